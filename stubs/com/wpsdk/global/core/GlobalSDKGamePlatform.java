// Stand-in for the platform SDK's tracking and store queries (com.wpsdk), which no registry serves.
// Each tracking call writes one log line, the event's name and its fields as JSON, as a collector
// would receive them; getProductList looks prices up in a small catalogue.
package com.wpsdk.global.core;

import android.content.Context;
import android.util.Log;

import com.wpsdk.gateway.core.bean.Product;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GlobalSDKGamePlatform {

    private static final GlobalSDKGamePlatform INSTANCE = new GlobalSDKGamePlatform();

    /** The store's catalogue: product id, currency, price and price with its symbol. */
    private static final Product[] CATALOGUE = {
            new Product("tier_1", "USD", "0.99", "$0.99"),
            new Product("tier_2", "USD", "4.99", "$4.99"),
            new Product("tier_3", "USD", "19.99", "$19.99"),
            new Product("tier_4", "USD", "99.99", "$99.99"),
    };

    public static GlobalSDKGamePlatform getInstance() {
        return INSTANCE;
    }

    private void track(String event, Map<String, ?> fields) {
        Log.i("GlobalSDKTrack", event + " " + new JSONObject(fields));
    }

    private void track(String event, String... keysAndValues) {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            fields.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        track(event, fields);
    }

    public void trackEventRoleLogin(Context context, String roleId, String serverId, String vip, String level, String ip, String port) {
        track("role_login", "roleId", roleId, "serverId", serverId, "vip", vip, "level", level, "ip", ip, "port", port);
    }

    public void trackEventRoleLoginError(Context context, String roleId, String serverId, String vip, String level, String ip, String port) {
        track("role_login_error", "roleId", roleId, "serverId", serverId, "vip", vip, "level", level, "ip", ip, "port", port);
    }

    public void trackEventRoleUpdate(Context context, String roleId, String serverId, String vip, String level) {
        track("role_update", "roleId", roleId, "serverId", serverId, "vip", vip, "level", level);
    }

    public void trackEventRoleLogout(Context context, String roleId, String serverId, String vip, String level) {
        track("role_logout", "roleId", roleId, "serverId", serverId, "vip", vip, "level", level);
    }

    public void trackEventRoleCreate(Context context, String roleId, String serverId, String vip, String level, String ip, String port) {
        track("role_create", "roleId", roleId, "serverId", serverId, "vip", vip, "level", level, "ip", ip, "port", port);
    }

    public void trackEventAD(Context context, String eventName, Map<String, Object> hash) {
        track(eventName, hash);
    }

    public void sdkTrackEvent(Context context, String eventName, Map<String, String> hash) {
        track(eventName, hash);
    }

    public void trackGameResReqEvent(Context context, String state, String url, String errorMsg) {
        track("game_res_req", "state", state, "url", url, "errorMsg", errorMsg);
    }

    public void trackGameUpdateAssetEvent(Context context, String state, String url, String errorMsg) {
        track("game_update_asset", "state", state, "url", url, "errorMsg", errorMsg);
    }

    public void trackGameResDecEvent(Context context, String state, String errorMsg) {
        track("game_res_dec", "state", state, "errorMsg", errorMsg);
    }

    public void trackGameGetServerListEvent(Context context, String state, String url, String errorMsg) {
        track("game_get_server_list", "state", state, "url", url, "errorMsg", errorMsg);
    }

    public void getProductList(Context context, List<String> productIds, IGlobalSdkAPICallback.IGetProductsCallback callback) {
        List<Product> found = new ArrayList<Product>();
        for (String id : productIds) {
            for (Product product : CATALOGUE) {
                if (product.getProductId().equals(id)) {
                    found.add(product);
                }
            }
        }
        if (found.isEmpty()) {
            callback.onQueryFail();
        } else {
            callback.onQuerySuccess(found);
        }
    }
}
