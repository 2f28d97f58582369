/*
 * Checks ENOverSea's side of the bridge to Unity on a launched activity: storage and notification
 * permissions, manifest meta-data, messages to NativeCenter, the commands taken by
 * CallStrAndroidNative and CallAndroidNative, toasts and the in-game WebView. Hosted builds the
 * activity before each test, and sent() idles the main looper before it reads the UnityPlayer log,
 * so a test sees only what has run by then. Each sent() call returns every line since launch, not
 * only the new ones.
 */
package com.elledex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ENOverSeaTest extends Hosted {

    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    /**
     * The command whose answer is the expansion file's path; the mount tests reuse it to find
     * where that file must be.
     */
    private static final String OBB_PATH = "{\"cmd\":\"getObbPath\"}";

    @Test
    public void launchInitialisesTheSdkAndTheStaticHost() {
        // Launching stores the activity as the static host that the static sender relies on.
        assertSame(activity, ENOverSea.static_mContext);
        assertTrue(logs("Unity").contains("init sdk finish"));
    }

    @Test
    public void storagePermissionNeedsBothWriteAndRead() {
        // The answer is 1 only when both permissions are granted; with neither, or with only
        // WRITE, it stays 0.
        assertEquals(0, activity.checkStoragePermission());
        shadowOf(activity.getApplication()).grantPermissions(WRITE);
        assertEquals(0, activity.checkStoragePermission());
        shadowOf(activity.getApplication()).grantPermissions(READ);
        assertEquals(1, activity.checkStoragePermission());
    }

    @Test
    public void storageRequestUsesCode100AndItsResultTellsUnity() {
        // A result under any request code other than 100, here 7, is ignored, so nothing reaches
        // Unity.
        activity.onRequestPermissionsResult(7, new String[] {WRITE}, new int[] {0});
        assertTrue(sent().isEmpty());

        activity.requestStoragePermission();
        // Runs whatever the request posted to the main thread before the recorded request is read.
        sent();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertEquals(List.of(WRITE, READ), List.of(request.requestedPermissions));
        // -1 is PERMISSION_DENIED and 0 is PERMISSION_GRANTED; only the all-granted result tells
        // Unity, with an empty message after the space.
        activity.onRequestPermissionsResult(100, request.requestedPermissions, new int[] {-1, -1});
        assertTrue(sent().isEmpty());
        activity.onRequestPermissionsResult(100, request.requestedPermissions, new int[] {0, 0});
        assertEquals(List.of("NativeCenter.OnPermissionAgreed "), sent());
    }

    @Test
    public void notificationCheckFollowsTheSystemSetting() {
        // Robolectric starts with notifications enabled, so the first answer is 1.
        assertEquals(1, activity.checkNotiAllowPermission());
        shadowOf(activity.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        assertEquals(0, activity.checkNotiAllowPermission());
    }

    @Test
    public void readMetaGivesTheStringOrNullOrEmptyWithoutMetaData() {
        // Without any meta-data bundle the answer is the empty string; once a bundle exists, a
        // missing key gives null instead.
        assertEquals("", activity.readMeta("channel"));
        Bundle meta = new Bundle();
        meta.putString("channel", "store");
        // Puts the bundle on the package info that the shadow package manager reports for this
        // app.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData = meta;
        assertEquals("store", activity.readMeta("channel"));
        assertNull(activity.readMeta("absent"));
    }

    @Test
    public void messagesReachNativeCenterOnTheMainLooper() {
        activity.sendToUnity("{\"cmd\":\"a\"}");
        ENOverSea.StaticSendToUnity("{\"cmd\":\"b\"}");
        // Nothing is logged before the looper runs, so both senders post their message and it
        // arrives in call order.
        assertTrue(logs("UnityPlayer").isEmpty());
        assertEquals(List.of("NativeCenter.OnMsg {\"cmd\":\"a\"}", "NativeCenter.OnMsg {\"cmd\":\"b\"}"), sent());
    }

    @Test
    public void obbPathNeedsMountedStorageAndOtherCommandsGiveEmpty() {
        // The path is the external storage directory, then
        // Android/obb/<package>/main.1.<package>.obb.
        assertEquals(Environment.getExternalStorageDirectory()
                        + "/Android/obb/com.superprism.kingsense/main.1.com.superprism.kingsense.obb",
                activity.CallStrAndroidNative(OBB_PATH));
        assertEquals("", activity.CallStrAndroidNative("{\"cmd\":\"unknown\"}"));
        // Input that is not JSON gives the empty string rather than an exception.
        assertEquals("", activity.CallStrAndroidNative("not json"));
        // Storage mounted read-only counts as not mounted, so no path is given.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        assertEquals("", activity.CallStrAndroidNative(OBB_PATH));
    }

    @Test
    public void mountObbQueuesOnlyAnExistingExpansionFile() throws Exception {
        activity.CallStrAndroidNative("{\"cmd\":\"mount_obb\"}");
        assertTrue(logs("Unity").contains("Patch file not found"));
        // Creates an empty file at the reported path; both calls must succeed, so the folders must
        // not exist yet.
        File obb = new File(activity.CallStrAndroidNative(OBB_PATH));
        assertTrue(obb.getParentFile().mkdirs() && obb.createNewFile());
        activity.CallStrAndroidNative("{\"cmd\":\"mount_obb\"}");
        assertTrue(logs("Unity").contains("SUCCESSFULLY QUEUED"));
    }

    @Test
    public void restartSetsTheRelaunchAlarmAndFinishes() {
        activity.CallStrAndroidNative("{\"cmd\":\"RestartApp\"}");
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf(activity.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // The relaunch alarm uses wall-clock time, and its PendingIntent targets ENOverSea itself.
        assertEquals(AlarmManager.RTC, alarm.getType());
        Intent relaunch = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(ENOverSea.class.getName(), relaunch.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void joinQQGroupOpensTheGroupLinkAndSwallowsAMissingApp() {
        String join = "{\"cmd\":\"JoinQQGroup\",\"key\":\"abc\"}";
        activity.CallAndroidNative(join);
        // The key "abc" ends up as the k parameter inside the URL-encoded group link.
        assertEquals("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp"
                        + "%26p%3Dandroid%26jump_from%3Dwebapi%26k%3Dabc",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // From here, starting an activity that nothing resolves throws ActivityNotFoundException;
        // the command must absorb it and leave no started activity.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.CallAndroidNative(join);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void makeToastShowsTheText() {
        activity.makeToast("hello");
        // The toast is posted, so the looper must run before its text can be read.
        sent();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Collects the decor children that are a WebView or the close button, in child order, so index
     * 0 is whichever was added first.
     */
    private List<View> webViewAndButton() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        List<View> added = new ArrayList<View>();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof WebView || decor.getChildAt(i) == activity.btn_close) {
                added.add(decor.getChildAt(i));
            }
        }
        return added;
    }

    @Test
    public void webViewCoversNinetyPercentOneAtATimeUntilClosed() {
        activity.OpenWebviewUrl("https://example.com/a");
        // A second open while a page is showing adds nothing; only the first url is loaded.
        activity.OpenWebviewUrl("https://example.com/b");
        List<View> added = webViewAndButton();
        assertEquals(2, added.size());
        WebView web = (WebView) added.get(0);
        assertEquals("https://example.com/a", shadowOf(web).getLastLoadedUrl());
        DisplayMetrics screen = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(screen);
        // The margin is 5% of the real screen width on each side; for a width of 1080 it is 54, so
        // the WebView is 972 wide at x 54.
        int margin = (int) (screen.widthPixels * 0.05);
        assertEquals(screen.widthPixels - 2 * margin, web.getLayoutParams().width);
        assertEquals(margin, (int) web.getX());
        // The close button is added after the WebView.
        assertSame(activity.btn_close, added.get(1));

        // Clicking it removes both views, after which a new page can be opened again.
        activity.btn_close.performClick();
        assertTrue(webViewAndButton().isEmpty());
        activity.OpenWebviewUrl("https://example.com/b");
        assertEquals(2, webViewAndButton().size());
    }

    @Test
    public void backClosesAnOpenWebViewAndStaysInTheGame() {
        activity.OpenWebviewUrl("https://example.com/a");
        // Back returns false while a page is open; it only closes the page and does not finish the
        // activity.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(webViewAndButton().isEmpty());
        assertFalse(activity.isFinishing());
    }
}
