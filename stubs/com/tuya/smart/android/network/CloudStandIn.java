// Stand-in for the cloud behind the network layer (a server that commands devices; not rebuilt).
// It answers each API from what the app wrote in this process; an API it does not hold answers
// with the network layer's error.
package com.tuya.smart.android.network;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudStandIn {
    public static final String SESSION_INVALID = "USER_SESSION_INVALID";
    public static final String API_NOT_FOUND = "API_OR_API_VERSION_WRONG";

    public interface Api {
        Object call(ApiParams params) throws CloudException;
    }

    public static class CloudException extends Exception {
        public final String code;

        public CloudException(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final CloudStandIn INSTANCE = new CloudStandIn();
    private final Map<String, Api> apis = new HashMap<>();
    /** Splash ads published to this cloud; none unless something adds one. */
    private final List<JSONObject> ads = new ArrayList<>();

    public static CloudStandIn getInstance() {
        return INSTANCE;
    }

    private CloudStandIn() {
        com.tuya.smart.android.network.cloud.LoginCloud.register(this);
        com.tuya.smart.android.network.cloud.PanelCloud.register(this);
        com.tuya.smart.android.network.cloud.PushCloud.register(this);
        com.tuya.smart.android.network.cloud.LocationCloud.register(this);
        com.tuya.smart.android.network.cloud.SceneCloud.register(this);
        com.tuya.smart.android.network.cloud.LightingCloud.register(this);
        com.tuya.smart.android.network.cloud.LightingDevicesCloud.register(this);
        com.tuya.smart.android.network.cloud.DeviceConfigCloud.register(this);
        com.tuya.smart.android.network.cloud.ScanCloud.register(this);
        com.tuya.smart.android.network.cloud.GroupCloud.register(this);
        com.tuya.smart.android.network.cloud.UserCenterCloud.register(this);
        com.tuya.smart.android.network.cloud.SharingCloud.register(this);
        com.tuya.smart.android.network.cloud.AlarmCloud.register(this);
        com.tuya.smart.android.network.cloud.ProductCloud.register(this);
        com.tuya.smart.android.network.cloud.LightingMeshCloud.register(this);
        com.tuya.smart.android.network.cloud.DeviceListCloud.register(this);
        com.tuya.smart.android.network.cloud.BleOtaCloud.register(this);
        com.tuya.smart.android.network.cloud.PowerCloud.register(this);
        com.tuya.smart.android.network.cloud.MeshGroupCloud.register(this);
        register("tuya.m.app.experience.get", new Api() {
            @Override
            public Object call(ApiParams params) {
                JSONObject json = new JSONObject();
                // The stand-in's accounts are all real accounts, never demo ones.
                json.put("experience", false);
                json.put("expire", false);
                return json;
            }
        });
        register("tuya.m.app.ad.list", new Api() {
            @Override
            public Object call(ApiParams params) {
                return new ArrayList<>(ads);
            }
        });
    }

    public synchronized void register(String apiName, Api api) {
        apis.put(apiName, api);
    }

    public BusinessResponse handle(ApiParams params) {
        // Unlike a real server, which can only judge the session sent with the request, this one
        // reads the app's own login state and calls TuyaSdk.needLogin in the app's process itself
        // before answering with SESSION_INVALID.
        if (params.isSessionRequire() && !TuyaHomeSdk.getUserInstance().isLogin()) {
            TuyaSdk.needLogin(TuyaSmartSdk.getApplication());
            return BusinessResponse.error(SESSION_INVALID, "session invalid");
        }
        Api api;
        synchronized (this) {
            api = apis.get(params.getApiName());
        }
        if (api == null) {
            return BusinessResponse.error(API_NOT_FOUND, "API or API version wrong: " + params.getApiName());
        }
        try {
            return BusinessResponse.ok(api.call(params));
        } catch (CloudException e) {
            return BusinessResponse.error(e.code, e.getMessage());
        }
    }
}
