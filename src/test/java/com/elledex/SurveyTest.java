/*
 * Drives the survey command and checks the replies that the survey page sends back to Unity.
 * open() runs the command and returns the dialog that the survey SDK shows with the page's
 * WebView.
 */
package com.elledex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebView;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SurveyTest extends Hosted {

    /**
     * Every user field is a string, and pms holds nested extra data.
     */
    private static final String SURVEY = "{\"cmd\":\"showServeyUrl\",\"url\":\"https://example.com/survey\",\"appId\":\"1\","
            + "\"uid\":\"u1\",\"token\":\"t\",\"serviceId\":\"s1\",\"serviceName\":\"S\",\"roleId\":\"r1\",\"roleName\":\"Hero\","
            + "\"roleLevel\":\"3\",\"roleVip\":\"0\",\"pms\":{\"guild\":{\"id\":7}}}";
    /**
     * The exact reply, spaces included, sent when the page closes.
     */
    private static final String CLOSED = "NativeCenter.OnMsg {\"cmd\":\"onSurverClose\"   }";

    private AlertDialog open() {
        activity.CallAndroidNative(SURVEY);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void surveyPageOpensOnItsUrl() {
        AlertDialog page = open();
        assertTrue(page.isShowing());
        assertEquals("https://example.com/survey", shadowOf((WebView) shadowOf(page).getView()).getLastLoadedUrl());
    }

    @Test
    public void submitFinishesWithTheAnswerIdThenCloses() throws Exception {
        // Submit sends onSurverFinish with a non-empty answerId first, then the close reply,
        // because dismissing follows the click.
        open().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        List<String> sent = sent();
        assertEquals(2, sent.size());
        JSONObject finish = new JSONObject(sent.get(0).substring("NativeCenter.OnMsg ".length()));
        assertEquals("onSurverFinish", finish.getString("cmd"));
        assertFalse(finish.getString("answerId").isEmpty());
        assertEquals(CLOSED, sent.get(1));
    }

    @Test
    public void closeOnlyCloses() {
        // Close sends only the close reply and no finish.
        open().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(List.of(CLOSED), sent());
    }

    @Test
    public void aSurveyWithoutUidOpensNothing() {
        // Renaming the uid key makes the command stop before any dialog is shown.
        activity.CallAndroidNative(SURVEY.replace("\"uid\"", "\"user\""));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
