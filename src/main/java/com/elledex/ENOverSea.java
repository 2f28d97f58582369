/*
 * Connects a Unity game to Android and to a global game SDK. onCreate initializes the SDK and
 * registers its login callbacks, and the lifecycle and activity-result overrides forward each
 * event to the SDK. Unity calls in through public methods such as CallAndroidNative,
 * CallStrAndroidNative, doCash and Login, which take JSON command strings. Replies are built as
 * JSON strings, posted to the main looper by sendToUnity and delivered to the "NativeCenter"
 * object's OnMsg method. The static static_mContext is set in onCreate and lets the static helpers
 * reach the activity. The class also requests storage permissions, mounts the OBB expansion file,
 * and shows a WebView overlay that a close button or Back removes.
 */
package com.elledex;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.storage.OnObbStateChangeListener;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.PermissionChecker;

import com.superprism.kingsense.R;
import com.twitter.sdk.android.core.Twitter;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.wanmei.activity.ActivityConfig;
import com.wanmei.activity.ActivitySDK;
import com.wanmei.activity.models.GameUserInfo;
import com.wpsdk.gateway.core.bean.Product;
import com.wpsdk.global.core.GlobalSDKGamePlatform;
import com.wpsdk.global.core.GlobalSDKUIPlatform;
import com.wpsdk.global.core.IGlobalSdkAPICallback;
import com.wpsdk.global.share.factory.ShareObj;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ENOverSea extends UnityPlayerActivity {


    private String app_id;

    private String server_id;
    private String merchant_id;

    /**
     * Built lazily by showPermissionDialog and reused on later calls, so the same dialog is shown
     * again rather than rebuilt.
     */
    AlertDialog mPermissionDialog;



    private String app_key;


    /**
     * Close button for the WebView overlay. OpenWebviewUrl creates it, and the button's own
     * listener or onKeyDown removes it from the decor view.
     */
    Button btn_close;

    /**
     * Built while the activity is constructed on the main thread, so posted Runnables and Unity
     * messages run on the main looper. handleMessage acts on nothing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };


    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The Twitter SDK is initialized right after the Unity activity's own onCreate and before
        // the global SDK is set up.
        Twitter.initialize(this);


        // Both references must be set before the SDK calls below. The callbacks and the static
        // helpers such as getObbPath and RestartApp read them, and any static helper called before
        // this point would dereference null.
        mContext = this;
        ENOverSea.static_mContext = this;
        submitPolicy();
        // The UI platform receives the launch intent through its onCreate before initSdk registers
        // the init, login and logout callback sets.
        GlobalSDKUIPlatform.getInstance().onCreate(this, getIntent());
        GlobalSDKUIPlatform.getInstance().initSdk(mContext,
                new IGlobalSdkAPICallback.IInitCallback() {
                    @Override
                    public void finish() {
                        Log.d("Unity", "init sdk finish ");
                    }
                },
                new IGlobalSdkAPICallback.ILoginCallback() {
                    @Override
                    public void onDisagreePrivacy(){
                        // 用户不同意隐私协议
                    }
                    @Override
                    public void onLoginSuccess(String uid, final String token, String account) {
                        Log.d("Unity", "onLoginSuccess "+ token +" uid:"+uid);
                        // The message is built by string concatenation. For example, uid 42 and
                        // token abc give {"cmd":"OnSDKLoginSuccess","token":"abc","uid":"42" }. It
                        // is the only login outcome that reaches Unity; failure and cancel are
                        // only logged.
                        sendToUnity("{\"cmd\":\"OnSDKLoginSuccess\",\"token\":\""+token+"\",\"uid\":\""+uid+"\" }");
                    }

                    @Override
                    public void onLoginFail(final int code, final String msg, String data) {
                        Log.d("Unity", "Login Fail" + msg);
                    }

                    @Override
                    public void onLoginCancel() {
                        Log.d("Unity", "Login onLoginCancel" );
                    }
                },
                new IGlobalSdkAPICallback.ILogoutCallback() {
                    @Override
                    public void onLogoutSuccess(String data) {
                    }

                    @Override
                    public void onLogoutFail(int code, String msg) {
                    }
                });

    }



    /**
     * The positive button asks again for both storage permissions with request code 100, which is
     * the code onRequestPermissionsResult handles. The negative button cancels the dialog and
     * finishes the activity.
     */
    private void showPermissionDialog()
    {
        if (mPermissionDialog == null) {
            mPermissionDialog = new AlertDialog.Builder(this)
                    .setMessage("已禁用存储权限，是否同意授予")
                    .setPositiveButton("授予", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(ENOverSea.this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 100 );

                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();
                            finish();
                        }
                    })
                    .create();
        }
        mPermissionDialog.show();
    }
    /**
     * Opens the system app-details screen for a fixed package string rather than getPackageName().
     * Any exception from startActivity, such as no matching activity, is printed and ignored.
     */
    private void goIntentSetting() {
        Uri packageURI = Uri.parse("package:" + "com.biligamekr.kingsenseios");
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * mPermissionDialog is read without a null check, so this must only run after
     * showPermissionDialog has built the dialog.
     */
    private void cancelPermissionDialog() {
        mPermissionDialog.cancel();
    }

    /**
     * Only logs its four arguments. The "NotyfyZone" command in CallAndroidNative also does
     * nothing.
     */
    public void NotyfyZone(final  String server_name, final String server_id, final String role_id, final String role_name)
    {
        Log.d("SDK", "NotyfyZone "+"server_name:"+server_name+"  server_id:"+server_id+"  role_id:"+role_id+" role_name:"+role_name);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the SDK after the Unity activity has handled it, whatever the
        // request code.
        GlobalSDKUIPlatform.getInstance().onActivityResult(mContext, requestCode, resultCode, data);
    }
    /**
     * Latest instance, assigned in onCreate. The static methods dereference it directly, so they
     * throw NullPointerException if called before the first onCreate.
     */
    public static ENOverSea static_mContext;
    /**
     * Return value that means yes in checkStoragePermission and checkNotiAllowPermission; 0 means
     * no.
     */
    public static final int OK = 1;
    /**
     * The same object as this, typed as Activity and passed to every SDK call.
     */
    private Activity mContext;
    /**
     * Non-null only while the overlay is attached. OpenWebviewUrl returns early when it is set, so
     * at most one overlay exists at a time.
     */
    private WebView _webView;


    /**
     * Returns OK only when both write and read storage are granted, else 0.
     */
    public int checkStoragePermission(){

        int writeGranted = PermissionChecker.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readGranted = PermissionChecker.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE);
        // A denial of either permission gives 0. For example, write granted and read denied
        // returns 0.
        if(writeGranted == PackageManager.PERMISSION_DENIED || readGranted == PackageManager.PERMISSION_DENIED) {
            return 0;
        }
        else
        {
            return OK;
        }

    }
    /**
     * Reset to 0 by requestStoragePermission and raised by onRequestPermissionsResult for each
     * granted callback. Any value of 1 or more sends OnPermissionAgreed to Unity.
     */
    private int permissionCount = 0;
    public void requestStoragePermission()
    {
        // The reset happens on the caller's thread before the request is posted, so a result
        // delivered for this request counts from 0.
        permissionCount = 0;


        // The request is posted to the main looper, so it runs on the main thread whichever thread
        // calls this.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                {

                    // Request code 100 must match the case in onRequestPermissionsResult, or the
                    // result is ignored.
                    ActivityCompat.requestPermissions(ENOverSea.this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 100 );
                }
            }
        });

    }

    /**
     * Only request code 100 is handled, and only permissions[0] is switched on. The count goes up
     * once per callback when grantResults[0] is granted, because one callback covers both requested
     * permissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,  String[] permissions,  int[] grantResults) {
        /*
        * grantResults: 0是同意 -1是未同意
        * */
        switch (requestCode) {
            case 100:
                // An interrupted request delivers empty arrays and matches no case.
                switch (permissions.length > 0 ? permissions[0] : "") {
                    // permissions[0] is the first permission in the request array, which is
                    // WRITE_EXTERNAL_STORAGE in both places that ask. grantResults[0] therefore
                    // reflects the write permission only.
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        if (grantResults.length > 0) {
                            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) permissionCount++;
                        }
                        break;
                    case Manifest.permission.READ_EXTERNAL_STORAGE:
                        if (grantResults.length > 0) {
                            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) permissionCount++;
                        }
                        break;

                }
                break;

        }

        // After requestStoragePermission sets the count to 0, the first granted callback makes it 1
        // and OnPermissionAgreed is sent. A later callback without a reset makes it 2 and sends the
        // message again.
        if(permissionCount >= 1)
        {
            // The message is posted so UnitySendMessage runs on the main looper, in order with
            // other posted messages.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    UnityPlayer.UnitySendMessage("NativeCenter", "OnPermissionAgreed", "");
                }
            });

        }


    }

    /**
     * Reads a manifest meta-data entry. It returns "" when the package lookup fails, and null when
     * the key is absent, because Bundle.get returns null. A non-string value, such as integer
     * meta-data, throws ClassCastException from the cast.
     */
    public String readMeta(String key)
    {
        ApplicationInfo appInfo = null;
        String rtnString = "";
        try {
            appInfo = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            if(appInfo != null && appInfo.metaData != null) {
                rtnString = (String) appInfo.metaData.get(key);
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return rtnString;
    }

    /**
     * Wraps showSharePF and prints any JSONException instead of passing it to the caller.
     */
    private void showShare(String json){
        try {
            showSharePF(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Static entry point for callers that have no instance. It relies on static_mContext having
     * been set in onCreate.
     */
    static public void StaticSendToUnity(final String message)
    {
        static_mContext.sendToUnity(message);
    }
    /**
     * Each message is posted to the main looper, so messages reach NativeCenter.OnMsg in the order
     * they were sent, whatever thread sends them.
     */
    public void sendToUnity(final String message) {

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                UnityPlayer.UnitySendMessage("NativeCenter", "OnMsg", message);
            }
        });

    }

    /**
     * Synchronous bridge. Only getObbPath returns data. Other commands, unknown commands and any
     * exception all yield "", and exceptions are printed.
     */
    public String CallStrAndroidNative(final String message) {
        Log.d("Unity", "CallAndroidNative:" + message);
        try
        {
            // Malformed JSON or a missing "cmd" key throws JSONException, which the catch below
            // turns into "".
            JSONObject jobj = new JSONObject(message);

            if(jobj.getString("cmd").equals("getObbPath"))
            {
                return getObbPath();
            }else if(jobj.getString("cmd").equals("RestartApp"))
            {
                // RestartApp kills the process, so this branch does not normally return to Unity.
                RestartApp();
            }else if(jobj.getString("cmd").equals("mount_obb"))
            {
                // Mounting is queued asynchronously. Its outcome is only logged by the listener
                // and is not reported to the caller.
                mountExpansion();
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds <external storage>/Android/obb/<package>/main.<versionCode>.<package>.obb. For
     * example, versionCode 61 and package a.b give .../Android/obb/a.b/main.61.a.b.obb. It returns
     * "" when external storage is not mounted or the package lookup fails.
     */
    private static String getObbPath() {
        final String packageName = static_mContext.getPackageName();
        int versionCode = 0;
        //first to caculate vesion code
        try {
            PackageInfo pi = static_mContext.getPackageManager().getPackageInfo(packageName, 0);
            // The version code is read from the installed package, so the expected file name
            // follows the installed build.
            versionCode = pi.versionCode;
            final String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                //the obb is in the internal shared memory
                return Environment.getExternalStorageDirectory() +  "/Android/obb/" + packageName + "/main." + versionCode + "." + packageName + ".obb";
            }
        } catch (PackageManager.NameNotFoundException ex) {
            return "";
        }

        return "";
    }

    public void mountExpansion() {
        Log.d("Unity", "开始挂载obb 文件");
        StorageManager sm = (StorageManager) static_mContext.getSystemService(Context.STORAGE_SERVICE);
        String path = getObbPath();
        Log.d("Unity","开始 obb path="+path);
        // The existence check here is only logged; the mount decision below checks again.
        File obbFile = new File(path);
        ///mnt/sdcard/Android/obb/YOUR.PACKAGE.NAME/main.61.YOUR.PACKAGE.NAME.obb

        if (obbFile.exists()) {
            Log.d("Unity", "FILE: " + path + " Exists");
        } else {
            Log.d("Unity", "FILE: " + path + " DOESNT EXIST");
        }
        OnObbStateChangeListener listener = new OnObbStateChangeListener() {
            @Override
            public void onObbStateChange(String path, int state) {
                // The listener only logs. MOUNTED is reported separately; every other state is
                // logged with its numeric value.
                super.onObbStateChange(path, state);
                Log.d("Unity", "开始 PATH = " + path);
                switch (state) {
                    case OnObbStateChangeListener.MOUNTED:
                        Log.d("Unity", "开始 STORAGE-->MOUNTED " + path);
                        break;
                    default:
                        Log.d("Unity", "开始 Path: " + path + "; state: " + state);
                }
            }

        };
        // Nothing happens if the file is already mounted. Otherwise it is mounted only if it
        // exists, with a null key, which StorageManager treats as an unencrypted OBB.
        if (!sm.isObbMounted(obbFile.getAbsolutePath())) {
            // file exists?
            if (obbFile.exists()) {
                // can we mount that thing?
                if (sm.mountObb(obbFile.getAbsolutePath(), null, listener)) {
                    Log.d("Unity", "SUCCESSFULLY QUEUED");
                } else {
                    // something wrong, check log for errors
                    Log.d("Unity","SUCCESSFULLY FAILED");
                }
            } else {
                Log.d("Unity", "Patch file not found");
            }
        }

    }
    /**
     * Schedules the app's launch intent through AlarmManager 200 ms ahead on the wall clock, then
     * finishes the activity and kills the process. The alarm is what relaunches the app, so it has
     * to be set before killProcess.
     */
    public static void RestartApp()
    {

        Intent intent = static_mContext.getPackageManager().getLaunchIntentForPackage(static_mContext.getPackageName());
        PendingIntent restartIntent = PendingIntent.getActivity(static_mContext, 0, intent, 0);
        AlarmManager mgr = (AlarmManager) static_mContext.getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 200, restartIntent);
        //,这里设置重启时间200毫秒
        static_mContext.finish();//关闭当前Activity
        android.os.Process.killProcess(android.os.Process.myPid());//关闭当前进程

    }

    /**
     * Dispatches on "cmd" through an if-else chain. Each branch reads its own keys, and a missing
     * key throws JSONException, which aborts that command and is printed at the bottom. Android's
     * getString also converts numbers, so "level":10 reads as "10". Unknown commands and the empty
     * branches do nothing. Results, where there are any, come back later through sendToUnity.
     */
    public void CallAndroidNative(final String message) {

        Log.d("Unity", "CallAndroidNative:" + message);
        try {
            JSONObject jobj = new JSONObject(message);

            if(jobj.getString("cmd").equals("NotyfyZone"))
            {
            }else if(jobj.getString("cmd").equals("trackEventRoleLogin"))
            {
                GlobalSDKGamePlatform.getInstance().trackEventRoleLogin(mContext, jobj.getString("roleId"),  jobj.getString("serverId"), jobj.getString("vip"), jobj.getString("level"),  jobj.getString("ip"), jobj.getString("port"));
            }else if(jobj.getString("cmd").equals("trackEventRoleLoginError"))
            {
                GlobalSDKGamePlatform.getInstance().trackEventRoleLoginError(mContext, jobj.getString("roleId"), jobj.getString("serverId"), jobj.getString("vip"), jobj.getString("level"), jobj.getString("ip"), jobj.getString("port"));
            }else if(jobj.getString("cmd").equals("trackEventRoleUpdate"))
            {
                GlobalSDKGamePlatform.getInstance().trackEventRoleUpdate(mContext, jobj.getString("roleId"), jobj.getString("serverId"), jobj.getString("vip"), jobj.getString("level"));
            }else if(jobj.getString("cmd").equals("trackEventRoleLogout"))
            {
                GlobalSDKGamePlatform.getInstance().trackEventRoleLogout(mContext, jobj.getString("roleId"), jobj.getString("serverId"), jobj.getString("vip"), jobj.getString("level"));
            }else if(jobj.getString("cmd").equals("trackEventRoleCreate"))
            {
                GlobalSDKGamePlatform.getInstance().trackEventRoleCreate(mContext, jobj.getString("roleId"),  jobj.getString("serverId"), jobj.getString("vip"), jobj.getString("level"), jobj.getString("ip"), jobj.getString("port"));
            }else if(jobj.getString("cmd").equals("trackEventAD"))
            {

                // Every value in "hash" is converted to a string before it is stored in the
                // Object-valued map that trackEventAD takes. For example, {"lv":5} becomes lv ->
                // "5".
                HashMap<String,Object> hash = new HashMap<String,Object>();
                JSONObject jhash = jobj.getJSONObject("hash");
                Iterator<String> iter = jhash.keys();
                while(iter.hasNext())  //通过iterator方法遍历
                {
                    String key = iter.next();    //取出键
                    hash.put(key,jhash.getString(key));  //存入键，值
                }
                Log.d("Unity", "trackEventAD");
                GlobalSDKGamePlatform.getInstance().trackEventAD(mContext, jobj.getString("eventName"),  hash);
            }else if(jobj.getString("cmd").equals("sdkTrackEvent"))
            {

                // Same conversion as trackEventAD, but into the String-valued map that
                // sdkTrackEvent expects.
                HashMap<String,String> hash = new HashMap<String,String>();
                JSONObject jhash = jobj.getJSONObject("hash");
                Iterator<String> iter = jhash.keys();
                while(iter.hasNext())  //通过iterator方法遍历
                {
                    String key = iter.next();    //取出键
                    hash.put(key,jhash.getString(key));  //存入键，值
                }
                GlobalSDKGamePlatform.getInstance().sdkTrackEvent(mContext, jobj.getString("eventName"),  hash);
            }else if(jobj.getString("cmd").equals("trackGameResReqEvent"))
            {
                GlobalSDKGamePlatform.getInstance().trackGameResReqEvent(mContext, jobj.getString("state"),  jobj.getString("url"), jobj.getString("errorMsg"));
            }else if(jobj.getString("cmd").equals("trackGameUpdateAssetEvent"))
            {
                GlobalSDKGamePlatform.getInstance().trackGameUpdateAssetEvent(mContext,  jobj.getString("state"), jobj.getString("url"), jobj.getString("errorMsg"));
            }else if(jobj.getString("cmd").equals("trackGameResDecEvent"))
            {
                GlobalSDKGamePlatform.getInstance().trackGameResDecEvent(mContext, jobj.getString("state"),jobj.getString("errorMsg"));
            }else if(jobj.getString("cmd").equals("trackGameGetServerListEvent"))
            {
                GlobalSDKGamePlatform.getInstance().trackGameGetServerListEvent(mContext,  jobj.getString("state"), jobj.getString("url"), jobj.getString("errorMsg"));
            }else if(jobj.getString("cmd").equals("getProductList"))
            {
                // Each element of "tier_list" is read as a string product id, in array order, and
                // the ids go to one asynchronous product query.
                ArrayList<String> productId = new ArrayList<String>();
                JSONArray array = jobj.getJSONArray("tier_list");
                for(int i=0;i<array.length();i++)
                {
                    productId.add(array.getString(i));
                }
                GlobalSDKGamePlatform.getInstance().getProductList(mContext,productId, new IGlobalSdkAPICallback.IGetProductsCallback() {
                    @Override
                    public void onQuerySuccess(List<Product> list) {
                        // The top-level currency comes from the first product, "" for an empty list.
                        String currency = list.isEmpty() ? "" : list.get(0).getCurrency();
                        // Maps each product id to its currency, price and symbolPrice, with a
                        // comma only before the second and later entries. For example, one product
                        // p1 at USD 0.99 gives { "p1":{ "currency":"USD" , "price":"0.99" ,
                        // "symbolPrice":"$0.99" } }, and an empty list gives {}.
                        String data = "{";
                        for(int i=0;i<list.size();i++)
                        {
                            Product product = list.get(i);
                            data+=  (i==0?"":",")+" \""+product.getProductId()+"\":{  \"currency\":\""+ product.getCurrency() +"\" ,   \"price\":\""+ product.getPrice() +"\" , \"symbolPrice\":\""+ product.getSymbolPrice()+"\"     } ";
                        }
                        data += "}";

                        String sendtxt = "{\"cmd\":\"OnProductCallback\" ,  " +
                                "\"currency\":\""+ currency +"\" , " +
                                "\"data\":" + data + "  " +
                                "}";
                        sendToUnity(sendtxt);
                    }
                    @Override
                    public void onQueryFail() {
                        // A failed query is only logged, so Unity receives no OnProductCallback.
                        Log.d("Unity", "onQueryFail" );
                    }
                });
            }else if(jobj.getString("cmd").equals("JoinQQGroup"))
            {
                // Builds a deep link from a fixed URI prefix followed by the "key" value. If no
                // installed app handles it, startActivity throws and the exception is dropped.
                Intent intent = new Intent();
                intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + jobj.getString("key")));
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    // 手Q未安装的处理逻辑
                }
            }
            else if(jobj.getString("cmd").equals("CashPay"))
            {
            }
            else if(jobj.getString("cmd").equals("RegisterSDKPush"))
            {
                Log.d("Unity", "RegisterSDKPush" );
                // Unlike the other commands, this one reads lowercase "roleid" and "serverid". It
                // passes static_mContext, which is the same object as mContext after onCreate.
                GlobalSDKUIPlatform.getInstance().registerSdkPush(ENOverSea.static_mContext,
                        jobj.getString("roleid"),
                        jobj.getString("serverid")
                );
            }
            else if(jobj.getString("cmd").equals("SetLan"))
            {
                // The "lan" string becomes the Locale's language, for example "ko".
                GlobalSDKUIPlatform.getInstance().setLanguage(mContext, new Locale(jobj.getString("lan")));
            }
            else if(jobj.getString("cmd").equals("Share"))
            {
                // sharePlatform and shareType are integers whose meaning is defined by the SDK,
                // and imgUri is parsed as given. Each of the three share outcomes is sent to Unity
                // as its own cmd.
                final ShareObj shareObj = new ShareObj.Builder()
                        .setSharePlatform(jobj.getInt("sharePlatform"))
                        .setShareType(jobj.getInt("shareType"))
                        .setImgUri(Uri.parse(jobj.getString("imgUri")))
                        .build();

                GlobalSDKUIPlatform.getInstance().shareOtherPlatforms(this,shareObj, new IGlobalSdkAPICallback.IShareCallback() {
                    @Override
                    public void onShareSuccess() {
                        Log.d("Unity", "onShareSuccess" );
                        sendToUnity("{\"cmd\":\"onShareSuccess\" }");
                    }

                    @Override
                    public void onShareCancel() {
                        sendToUnity("{\"cmd\":\"onShareCancel\" }");
                        Log.d("Unity", "onShareCancel" );
                    }

                    @Override
                    public void onShareFail() {
                        sendToUnity("{\"cmd\":\"onShareFail\" }");
                        Log.d("Unity", "onShareFail" );
                    }
                });
            }else if(jobj.getString("cmd").equals("openUserCenterBySdkView"))
            {
                // Both outcomes are only logged; Unity is not told whether the user center opened.
                GlobalSDKUIPlatform.getInstance().openUserCenterBySdkView(ENOverSea.static_mContext,new IGlobalSdkAPICallback.IOpenUserCenterCallback() {
                    @Override
                    public void onOpenSuccess() {
                        Log.d("Unity", "onOpenSuccess" );
                    }

                    @Override
                    public void onOpenFail() {
                        Log.d("Unity", "onOpenFail" );
                    }
                });
            }else if(jobj.getString("cmd").equals("openAIHelpElva"))
            {
                GlobalSDKUIPlatform.getInstance().openAIHelpElva(mContext,  jobj.getString("roleId"), jobj.getString("roleName"), jobj.getString("serverId"), new IGlobalSdkAPICallback.IOpenAIHelpCallback() {
                    @Override
                    public void onOpenSuccess() {
                    }

                    @Override
                    public void onOpenFail() {
                    }
                } );
            }
            else if(jobj.getString("cmd").equals("openUrlByGame"))
            {
                // "nav" must be a boolean. Android's getBoolean also accepts the strings "true"
                // and "false".
                GlobalSDKUIPlatform.getInstance().openUrlByGame(mContext, jobj.getString("url"), jobj.getBoolean("nav"));
            }
            else if(jobj.getString("cmd").equals("deleteAccount"))
            {
            }else if(jobj.getString("cmd").equals("openCommunity"))
            {
                GlobalSDKUIPlatform.getInstance().openCommunityByGame(mContext);
            }
            else if(jobj.getString("cmd").equals("showServeyUrl"))
            {
                // Each call initializes the activity SDK with a default config and then calls
                // setGameUserInfo and showSurveyUrl in that order, so the user info is in place
                // before the survey opens.
                ActivityConfig config =
                        new ActivityConfig.Builder()
                                .build();
                ActivitySDK.getInstance().init(config);
                HashMap<String, String> pms = new HashMap<String, String>();
                // "pms" is optional. Each of its values is stringified with toString, so {"a":1}
                // becomes a -> "1".
                if(jobj.has("pms"))
                {
                    JSONObject jpms = jobj.getJSONObject("pms");
                    Iterator it = jpms.keys();
                    while(it.hasNext()){
                        String key = it.next().toString();
                        pms.put(key,jpms.get(key).toString());
                    }
                }
                GameUserInfo gameUserInfo = new GameUserInfo.Builder()
                        .setAppId(jobj.getString("appId"))
                        .setUid(jobj.getString("uid"))
                        .setToken(jobj.getString("token"))
                        .setServiceId(jobj.getString("serviceId"))
                        .setServiceName(jobj.getString("serviceName"))
                        .setRoleId(jobj.getString("roleId"))
                        .setRoleName(jobj.getString("roleName"))
                        .setRoleLevel(jobj.getString("roleLevel"))
                        .setRoleVip(jobj.getString("roleVip"))
                        .setExtendMap(pms)
                        .build();

                ActivitySDK.getInstance().setGameUserInfo(mContext, gameUserInfo);
                ActivitySDK.getInstance().showSurveyUrl(mContext, jobj.getString("url"), new ActivitySDK.OnWebCloseListener() {
                    @Override
                    public void onWebClose() {
                         sendToUnity("{\"cmd\":\"onSurverClose\"   }");
                    }
                }, new ActivitySDK.OnSurveyFinishListener() {
                    @Override
                    public void onSurveyFinish(String s, String answerId) {
                        // Only answerId is forwarded. For example, answerId 9 gives
                        // {"cmd":"onSurverFinish"  ,  "answerId":"9"  }.
                        String sendtxt =  "{\"cmd\":\"onSurverFinish\"  ," +"  \"answerId\":\""+answerId+"\"  }";

                        Log.d("Unity", sendtxt);
                        sendToUnity(sendtxt);
                    }
                });
            }else if(jobj.getString("cmd").equals("trans"))
            {
                // trans_id is captured so each asynchronous reply can be matched to its request.
                // For example, id 7 failing with "x" sends {"cmd":"onTransFaild" , "trans_id":7 ,
                // "msg":"x" }. The success message carries only the id, not the returned text s.
                final int trans_id = jobj.getInt("trans_id");
                 GlobalSDKUIPlatform.getInstance().translateBySdk(
                        mContext,
                        jobj.getString("source"),
                        new IGlobalSdkAPICallback.ITranslateCallback() {
                            @Override
                            public void onSuccess(String s) {
                                sendToUnity("{\"cmd\":\"onTransSuccess\" , \"trans_id\":"+ trans_id + " }");
                            }

                            @Override
                            public void onFail(String msg) {
                                sendToUnity("{\"cmd\":\"onTransFaild\" , \"trans_id\":"+ trans_id +" , \"msg\":\""+msg+"\" }");
                            }
                        }
                );
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    boolean isSubmit = false;
    boolean isSDKInited = false;
    /**
     * Only Login writes this flag, setting it to true; nothing in this class clears it.
     */
    boolean isSDKLoading = false;
    private void submitPolicy() {
    }

    /**
     * Opens the SDK login view. The outcome arrives through the ILoginCallback registered in
     * onCreate, and only success is passed on to Unity.
     */
    void DoLogin()
    {
        Log.d("Unity", "DoLogin");
        GlobalSDKUIPlatform.getInstance().loginBySdkView(mContext);
    }

    /**
     * Opens the login view on every call, whatever the flag holds, and then marks isSDKLoading as
     * true.
     */
    public void Login()
    {
        Log.d("Unity", "native login  " );
        DoLogin();
        if (isSDKLoading)
            return;
        isSDKLoading = true;
    }

    /**
     * The payment call is posted to the main looper. The six keys are read inside the Runnable, so
     * a missing key prints a JSONException there and no payment starts. The pay callbacks have
     * empty bodies, so no payment result reaches Unity from here.
     */
    public void  doCash(final String json_str){
        Log.d("Unity", "DoCash");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try
                {
                    JSONObject jobj = new JSONObject(json_str);

                    GlobalSDKUIPlatform.getInstance().gameAddCash(mContext, jobj.getString("product_id"), jobj.getString("gameOrderId"), jobj.getString("gameRoleId"), jobj.getString("gameServerId"), jobj.getString("gamePaySuccessUrl"),jobj.getString("gameExtraInfo"), new IGlobalSdkAPICallback.IPayCallback() {
                        @Override
                        public void onPaySuccess() {

                        }

                        @Override
                        public void onPayCancel() {

                        }

                        @Override
                        public void onPayFail(int i, String s) {

                        }
                    });
                }catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The result comes through the ILogoutCallback registered in onCreate, whose methods have
     * empty bodies.
     */
    public void Logout()
    {
        Log.d("Unity", "Call Logout");
        GlobalSDKUIPlatform.getInstance().logout(mContext);
    }

    public void SwitchAccount(){
    }
    public void showToast(String msg)
    {
        Login();
    }
    public void makeToast(String msg) {
        makeToastMainThread(msg);
    }
    /**
     * The Toast is posted so it is created on the main thread; it uses the short duration.
     */
    public void makeToastMainThread(final String content) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ENOverSea.this, content, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void LoadCustomerPage()
    {
        mHandler.post(new Runnable() {
            @Override
            public void run() {

            }
        });
    }
    public void BindUser()
    {
        mHandler.post(new Runnable() {
            @Override
            public void run() {

            }
        });
    }
    public void SubmitExtraData(String message){}


    public void CreateRole(final String serverid,final String rolename){}


    /**
     * Runs on the UI thread. When an overlay is already open, the call returns without loading
     * _url. Otherwise a WebView is added to the window's decor view, inset by 5% of the real
     * screen size on each side, with a 72x72 px close button.
     */
    public  void OpenWebviewUrl(final String _url)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(_webView != null)
                {
                    return;
                }

                _webView = new WebView(ENOverSea.this.mContext);
                _webView.setWebViewClient(new WebViewClient());

                WebSettings mWebSettings = _webView.getSettings();
                mWebSettings.setJavaScriptEnabled(true);
                mWebSettings.setJavaScriptCanOpenWindowsAutomatically(false);
                mWebSettings.setAllowFileAccess(true);
                mWebSettings.setSupportZoom(false);
                mWebSettings.setBuiltInZoomControls(true);
                mWebSettings.setUseWideViewPort(true);
                mWebSettings.setSupportMultipleWindows(true);
                mWebSettings.setAppCacheEnabled(true);
                mWebSettings.setDomStorageEnabled(true);
                mWebSettings.setGeolocationEnabled(true);
                mWebSettings.setAppCacheMaxSize(Long.MAX_VALUE);
                mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
                // The decor view is cast to FrameLayout and the WebView is added with default
                // params. getLayoutParams is read after addView because the params exist only once
                // the view has been added.
                final FrameLayout view = (FrameLayout) ENOverSea.this.mContext.getWindow().getDecorView();
                view.addView(_webView);


                ViewGroup.LayoutParams p = _webView.getLayoutParams();

                WindowManager wm = ENOverSea.this.mContext.getWindowManager();

                DisplayMetrics metrics = new DisplayMetrics();
                // getRealMetrics measures the whole physical display including the system bars, so
                // the margins are based on the full screen.
                wm.getDefaultDisplay().getRealMetrics(metrics);

                int origin_width = metrics.widthPixels;
                int origin_height = metrics.heightPixels;
                // Half of 10% on each side. On 1920x1080 this gives l_margin 96 and t_margin 54,
                // so the WebView is 1728x972 placed at (96, 54).
                int l_margin = (int)(origin_width *0.1/2.0);
                int t_margin = (int)(origin_height *0.1/2.0);
                p.width = origin_width - l_margin - l_margin;
                p.height = origin_height - t_margin - t_margin;
                _webView.setX(l_margin);
                _webView.setY(t_margin);
                _webView.setLayoutParams(p);
                _webView.loadUrl(_url);
                btn_close = new Button(ENOverSea.this);
                btn_close.setBackgroundResource(R.mipmap.close);
                RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(72,72);
                // Subtracting half of 72 centres the button on the overlay's top-right corner. On
                // 1920x1080 the button's left is 1824-36=1788 and its top is 54-36=18.
                lay.leftMargin = (int)(origin_width*0.95) - 36;
                lay.topMargin = (int)(origin_height*0.05) - 36;

                view.addView(btn_close,lay);
                btn_close.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {
                        // Both views are removed and _webView is cleared, so the next
                        // OpenWebviewUrl call can open a new overlay.
                        view.removeView(btn_close);
                        view.removeView(_webView);
                        _webView = null;
                    }});
            }
        });


    }
    public  void trackEvent(final String message)
    {
        try
        {
            JSONObject jobj = new JSONObject(message);

            // The "pms" values are converted to strings the same way as in the showServeyUrl
            // command. Malformed JSON is printed.
            HashMap<String, String> pms = new HashMap<String, String>();
            if(jobj.has("pms"))
            {
                JSONObject jpms = jobj.getJSONObject("pms");
                Iterator it = jpms.keys();
                while(it.hasNext()){
                    String key = it.next().toString();
                    pms.put(key,jpms.get(key).toString());
                }
            }

        }catch (JSONException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Each lifecycle override calls super first and then forwards the same event to the SDK with
     * mContext.
     */
    @Override
    protected void onResume() {
        super.onResume();
        GlobalSDKUIPlatform.getInstance().onResume(mContext);

    }

    @Override
    protected void onPause() {
        super.onPause();
        GlobalSDKUIPlatform.getInstance().onPause(mContext);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GlobalSDKUIPlatform.getInstance().onDestroy(mContext);

    }

    @Override
    public void onRestart() {
        super.onRestart();
        GlobalSDKUIPlatform.getInstance().onRestart(mContext);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Forwards the new intent to the SDK with this, after the Unity activity's handling.
        GlobalSDKUIPlatform.getInstance().onNewIntent(this, intent);
    }

    long last_backclick = 0L;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the overlay is open, Back removes it the same way the close button does and
        // returns false without passing the key to super. Otherwise Back goes to the Unity
        // activity as usual.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            if(_webView!=null)
            {
                final FrameLayout view = (FrameLayout) ENOverSea.this.mContext.getWindow().getDecorView();
                view.removeView(btn_close);
                view.removeView(_webView);
                _webView = null;
                return  false;
            }
            last_backclick = 0L;
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * OK when notifications are enabled, else 0.
     */
    public int checkNotiAllowPermission()
    {
        if(isNotificationEnabled(mContext))
        {
            return OK;
        }
        return 0;
    }

    /**
     * Any exception from the notification check is printed and treated as disabled, so the method
     * returns false.
     */
    public static boolean isNotificationEnabled(Context context) {
        boolean isOpened = false;
        try {
            isOpened = NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpened;
    }

    private void showSharePF(String json) throws JSONException
    {

    }
}
