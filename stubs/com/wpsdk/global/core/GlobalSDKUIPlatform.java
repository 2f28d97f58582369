// Stand-in for the platform SDK's screens (com.wpsdk), which no registry serves: sign-in, store,
// billing, share, user centre and translation are services that are not here. Guests sign in,
// billing always answers unpaid, sharing and links go to Android's own intents, and each other
// call is noted as a log line.
package com.wpsdk.global.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.wpsdk.global.share.factory.ShareObj;

import java.util.Locale;
import java.util.UUID;

public class GlobalSDKUIPlatform {

    private static final String TAG = "GlobalSDK";
    /** What gameAddCash answers: no billing service is here, so no order is ever paid. */
    private static final int PAY_UNPAID = -1;
    private static final GlobalSDKUIPlatform INSTANCE = new GlobalSDKUIPlatform();

    private IGlobalSdkAPICallback.ILoginCallback loginCallback;
    private IGlobalSdkAPICallback.ILogoutCallback logoutCallback;
    private String uid;
    private int guests;
    private Locale locale;

    public static GlobalSDKUIPlatform getInstance() {
        return INSTANCE;
    }

    private void note(String what) {
        Log.i(TAG, what);
    }

    public void initSdk(Activity activity, IGlobalSdkAPICallback.IInitCallback initCallback,
                        IGlobalSdkAPICallback.ILoginCallback loginCallback,
                        IGlobalSdkAPICallback.ILogoutCallback logoutCallback) {
        this.loginCallback = loginCallback;
        this.logoutCallback = logoutCallback;
        initCallback.finish();
    }

    public void loginBySdkView(Activity activity) {
        uid = String.valueOf(100000 + ++guests);
        loginCallback.onLoginSuccess(uid, UUID.randomUUID().toString(), "guest" + uid);
    }

    public void logout(Activity activity) {
        if (uid == null) {
            logoutCallback.onLogoutFail(1, "nobody is signed in");
            return;
        }
        note("logout uid:" + uid);
        String data = uid;
        uid = null;
        logoutCallback.onLogoutSuccess(data);
    }

    public void gameAddCash(Activity activity, String productId, String gameOrderId, String gameRoleId,
                            String gameServerId, String gamePaySuccessUrl, String gameExtraInfo,
                            IGlobalSdkAPICallback.IPayCallback callback) {
        note("gameAddCash product:" + productId + " order:" + gameOrderId + " role:" + gameRoleId
                + " server:" + gameServerId + " url:" + gamePaySuccessUrl + " extra:" + gameExtraInfo + " -> unpaid");
        callback.onPayFail(PAY_UNPAID, "unpaid: no billing service");
    }

    public void shareOtherPlatforms(Activity activity, ShareObj shareObj, IGlobalSdkAPICallback.IShareCallback callback) {
        note("share platform:" + shareObj.getSharePlatform() + " type:" + shareObj.getShareType() + " img:" + shareObj.getImgUri());
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/*");
        send.putExtra(Intent.EXTRA_STREAM, shareObj.getImgUri());
        try {
            activity.startActivity(send);
        } catch (ActivityNotFoundException e) {
            callback.onShareFail();
            return;
        }
        callback.onShareSuccess();
    }

    public void openUserCenterBySdkView(Activity activity, IGlobalSdkAPICallback.IOpenUserCenterCallback callback) {
        if (uid != null) {
            callback.onOpenSuccess();
        } else {
            callback.onOpenFail();
        }
    }

    public void openAIHelpElva(Activity activity, String roleId, String roleName, String serverId,
                               IGlobalSdkAPICallback.IOpenAIHelpCallback callback) {
        note("customer service role:" + roleId + " name:" + roleName + " server:" + serverId);
        callback.onOpenSuccess();
    }

    public void openUrlByGame(Activity activity, String url, boolean nav) {
        note("openUrlByGame " + url + " nav:" + nav);
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            note("no app opens " + url);
        }
    }

    public void openCommunityByGame(Activity activity) {
        note("openCommunityByGame");
    }

    public void registerSdkPush(Activity activity, String roleId, String serverId) {
        note("registerSdkPush role:" + roleId + " server:" + serverId);
    }

    public void setLanguage(Activity activity, Locale locale) {
        this.locale = locale;
        note("setLanguage " + locale);
    }

    public void translateBySdk(Activity activity, String text, IGlobalSdkAPICallback.ITranslateCallback callback) {
        if (text.isEmpty()) {
            callback.onFail("empty text");
        } else {
            callback.onSuccess(text);
        }
    }

    public void onCreate(Activity activity, Intent intent) {
        note("onCreate " + intent);
    }

    public void onResume(Activity activity) {
        note("onResume");
    }

    public void onPause(Activity activity) {
        note("onPause");
    }

    public void onRestart(Activity activity) {
        note("onRestart");
    }

    public void onDestroy(Activity activity) {
        note("onDestroy");
    }

    public void onNewIntent(Activity activity, Intent intent) {
        note("onNewIntent " + intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        note("onActivityResult request:" + requestCode + " result:" + resultCode);
    }
}
