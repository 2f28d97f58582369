/*
 * Checks that ENOverSea's commands reach the platform SDK and that the SDK's answers come back to
 * Unity, through the log lines the SDK and Unity leave. message() and lastLine() read back the
 * NativeCenter.OnMsg replies and the final line of one log tag. The tests cover sign-in, product
 * queries, payment, tracking, sharing, translation, lifecycle forwarding and commands that lack a
 * required field.
 */
package com.elledex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

public class PlatformSdkTest extends Hosted {

    /**
     * The prefix that sent() puts before each message addressed to NativeCenter.OnMsg; the JSON
     * follows it.
     */
    private static final String ON_MSG = "NativeCenter.OnMsg ";

    /**
     * Parses the index-th message sent since launch, which is why a later call can still reach the
     * first reply.
     */
    private JSONObject message(int index) throws JSONException {
        return new JSONObject(sent().get(index).substring(ON_MSG.length()));
    }

    /**
     * The final message logged under the tag; split drops the trailing empty piece, so the last
     * element is the last message.
     */
    private String lastLine(String tag) {
        String[] lines = logs(tag).split("\n");
        return lines[lines.length - 1];
    }

    @Test
    public void signInSendsTokenAndUidAndSignOutEndsTheSession() throws JSONException {
        // While signed in, opening the user center logs onOpenSuccess; after Logout, the same
        // command logs onOpenFail.
        activity.Login();
        JSONObject login = message(0);
        assertEquals("OnSDKLoginSuccess", login.getString("cmd"));
        assertFalse(login.getString("token").isEmpty());
        assertFalse(login.getString("uid").isEmpty());
        String openUserCenter = "{\"cmd\":\"openUserCenterBySdkView\"}";
        activity.CallAndroidNative(openUserCenter);
        assertEquals("onOpenSuccess", lastLine("Unity"));

        activity.Logout();
        activity.CallAndroidNative(openUserCenter);
        assertEquals("onOpenFail", lastLine("Unity"));
    }

    @Test
    public void productQuerySendsTheFoundProductsKeyedById() throws JSONException {
        // The reply puts the currency at the top level and keys the products in data by id,
        // whatever order they were asked in.
        activity.CallAndroidNative("{\"cmd\":\"getProductList\",\"tier_list\":[\"tier_2\",\"tier_1\"]}");
        JSONObject reply = message(0);
        assertEquals("OnProductCallback", reply.getString("cmd"));
        assertEquals("USD", reply.getString("currency"));
        JSONObject data = reply.getJSONObject("data");
        assertEquals(2, data.length());
        assertEquals("$4.99", data.getJSONObject("tier_2").getString("symbolPrice"));
        assertEquals("0.99", data.getJSONObject("tier_1").getString("price"));

        // A query that finds nothing sends no reply, so the total stays at the one message from
        // before.
        activity.CallAndroidNative("{\"cmd\":\"getProductList\",\"tier_list\":[\"unknown\"]}");
        assertEquals(1, sent().size());
    }

    @Test
    public void doCashReachesBillingAndComesBackUnpaid() {
        // Payment sends nothing to Unity. Its fields reach the SDK's gameAddCash in this order,
        // and that call ends unpaid.
        activity.doCash("{\"product_id\":\"tier_1\",\"gameOrderId\":\"o-1\",\"gameRoleId\":\"r1\",\"gameServerId\":\"s1\","
                + "\"gamePaySuccessUrl\":\"https://example.com/paid\",\"gameExtraInfo\":\"x\"}");
        assertTrue(sent().isEmpty());
        assertEquals("gameAddCash product:tier_1 order:o-1 role:r1 server:s1 url:https://example.com/paid extra:x -> unpaid",
                lastLine("GlobalSDK"));
    }

    @Test
    public void trackingCommandsCarryTheirFields() {
        // Each tracking command logs one line; the ad hash's number 3 arrives as the string "3",
        // and the role fields keep their order.
        activity.CallAndroidNative("{\"cmd\":\"trackEventRoleLogin\",\"roleId\":\"r1\",\"serverId\":\"s1\",\"vip\":\"2\","
                + "\"level\":\"30\",\"ip\":\"127.0.0.1\",\"port\":\"9000\"}");
        activity.CallAndroidNative("{\"cmd\":\"trackEventAD\",\"eventName\":\"ad_show\",\"hash\":{\"slot\":3}}");
        assertEquals("role_login {\"roleId\":\"r1\",\"serverId\":\"s1\",\"vip\":\"2\",\"level\":\"30\",\"ip\":\"127.0.0.1\","
                + "\"port\":\"9000\"}\nad_show {\"slot\":\"3\"}\n", logs("GlobalSDKTrack"));
    }

    @Test
    public void shareHandsTheImageToAndroidAndTellsUnity() {
        // The image URI becomes an ACTION_SEND stream extra. A success and then a failure each
        // send their own reply, in that order.
        String share = "{\"cmd\":\"Share\",\"sharePlatform\":1,\"shareType\":2,\"imgUri\":\"content://pics/1.png\"}";
        activity.CallAndroidNative(share);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(Uri.parse("content://pics/1.png"), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.CallAndroidNative(share);
        assertEquals(List.of(ON_MSG + "{\"cmd\":\"onShareSuccess\" }", ON_MSG + "{\"cmd\":\"onShareFail\" }"), sent());
    }

    @Test
    public void translationAnswersWithItsTransId() {
        // An empty source fails with the message "empty text", and each reply carries its own
        // trans_id.
        activity.CallAndroidNative("{\"cmd\":\"trans\",\"trans_id\":3,\"source\":\"hi\"}");
        activity.CallAndroidNative("{\"cmd\":\"trans\",\"trans_id\":4,\"source\":\"\"}");
        assertEquals(List.of(ON_MSG + "{\"cmd\":\"onTransSuccess\" , \"trans_id\":3 }",
                ON_MSG + "{\"cmd\":\"onTransFaild\" , \"trans_id\":4 , \"msg\":\"empty text\" }"), sent());
    }

    @Test
    public void languagePushAndOpenCommandsReachTheSdk() {
        // Each of these commands adds one GlobalSDK line in call order, and openUrlByGame also
        // starts an ACTION_VIEW on its url.
        activity.CallAndroidNative("{\"cmd\":\"SetLan\",\"lan\":\"ko\"}");
        activity.CallAndroidNative("{\"cmd\":\"RegisterSDKPush\",\"roleid\":\"r1\",\"serverid\":\"s1\"}");
        activity.CallAndroidNative("{\"cmd\":\"openAIHelpElva\",\"roleId\":\"r1\",\"roleName\":\"Hero\",\"serverId\":\"s1\"}");
        activity.CallAndroidNative("{\"cmd\":\"openCommunity\"}");
        activity.CallAndroidNative("{\"cmd\":\"openUrlByGame\",\"url\":\"https://example.com/news\",\"nav\":true}");
        assertTrue(logs("GlobalSDK").endsWith("setLanguage ko\nregisterSdkPush role:r1 server:s1\n"
                + "customer service role:r1 name:Hero server:s1\nopenCommunityByGame\nopenUrlByGame https://example.com/news nav:true\n"));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/news", view.getDataString());
    }

    @Test
    public void lifecycleIsForwardedToTheSdk() {
        // The expected log has no onStop or onStart lines; pause, restart, resume, newIntent,
        // activity results and destroy each leave one.
        controller.pause().stop().restart().start().resume().newIntent(new Intent("again"));
        activity.onActivityResult(5, -1, null);
        controller.pause().stop().destroy();
        assertTrue(logs("GlobalSDK").endsWith("onPause\nonRestart\nonResume\nonNewIntent Intent { act=again }\n"
                + "onActivityResult request:5 result:-1\nonPause\nonDestroy\n"));
    }

    @Test
    public void aCommandMissingARequiredFieldStopsAndSendsNothing() {
        // Here trans lacks trans_id, the role update lacks level, sharePlatform is not a number
        // and doCash lacks most fields.
        activity.CallAndroidNative("{\"cmd\":\"trans\",\"source\":\"hi\"}");
        activity.CallAndroidNative("{\"cmd\":\"trackEventRoleUpdate\",\"roleId\":\"r1\",\"serverId\":\"s1\",\"vip\":\"2\"}");
        activity.CallAndroidNative("{\"cmd\":\"Share\",\"sharePlatform\":\"one\",\"shareType\":2,\"imgUri\":\"content://p\"}");
        activity.doCash("{\"product_id\":\"tier_1\",\"gameOrderId\":\"o-1\"}");
        assertTrue(sent().isEmpty());
        assertEquals("", logs("GlobalSDKTrack"));
        assertFalse(logs("GlobalSDK").contains("gameAddCash"));
        assertFalse(logs("GlobalSDK").contains("share"));
    }
}
