// Stand-in for the activity and survey SDK (com.wanmei.activity), which no registry serves: the
// survey page is a dialog with a WebView on the survey's url, Submit and Close. Submit finishes the
// survey with a new answer id; the dialog closing, either way, closes the page.
package com.wanmei.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.webkit.WebView;

import com.wanmei.activity.models.GameUserInfo;

import java.util.UUID;

public class ActivitySDK {

    private static final ActivitySDK INSTANCE = new ActivitySDK();

    private ActivityConfig config;
    private GameUserInfo userInfo;

    public interface OnWebCloseListener {
        void onWebClose();
    }

    public interface OnSurveyFinishListener {
        void onSurveyFinish(String surveyUrl, String answerId);
    }

    public static ActivitySDK getInstance() {
        return INSTANCE;
    }

    public void init(ActivityConfig config) {
        this.config = config;
    }

    public void setGameUserInfo(Context context, GameUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void showSurveyUrl(Context context, final String url, final OnWebCloseListener closeListener,
                              final OnSurveyFinishListener finishListener) {
        WebView page = new WebView(context);
        page.loadUrl(url);
        new AlertDialog.Builder(context)
                .setView(page)
                .setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishListener.onSurveyFinish(url, UUID.randomUUID().toString());
                    }
                })
                .setNegativeButton("Close", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        closeListener.onWebClose();
                    }
                })
                .show();
        Log.i("ActivitySDK", "survey page opened on " + url + " for uid:" + userInfo.getUid());
    }
}
