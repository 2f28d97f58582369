// Stand-in for the platform SDK's callbacks (com.wpsdk), which no registry serves: the interfaces
// through which GlobalSDKUIPlatform and GlobalSDKGamePlatform answer the game.
package com.wpsdk.global.core;

import com.wpsdk.gateway.core.bean.Product;

import java.util.List;

public interface IGlobalSdkAPICallback {

    interface IInitCallback {
        void finish();
    }

    interface ILoginCallback {
        void onDisagreePrivacy();

        void onLoginSuccess(String uid, String token, String account);

        void onLoginFail(int code, String msg, String data);

        void onLoginCancel();
    }

    interface ILogoutCallback {
        void onLogoutSuccess(String data);

        void onLogoutFail(int code, String msg);
    }

    interface IGetProductsCallback {
        void onQuerySuccess(List<Product> list);

        void onQueryFail();
    }

    interface IShareCallback {
        void onShareSuccess();

        void onShareCancel();

        void onShareFail();
    }

    interface IOpenUserCenterCallback {
        void onOpenSuccess();

        void onOpenFail();
    }

    interface IOpenAIHelpCallback {
        void onOpenSuccess();

        void onOpenFail();
    }

    interface ITranslateCallback {
        void onSuccess(String s);

        void onFail(String s);
    }

    interface IPayCallback {
        void onPaySuccess();

        void onPayCancel();

        void onPayFail(int code, String msg);
    }
}
