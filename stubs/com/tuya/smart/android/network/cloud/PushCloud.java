// Stand-in for the cloud's push-token API (not rebuilt): it keeps, per signed-in user, the token each push
// provider handed to the phone, as the app registered it.
package com.tuya.smart.android.network.cloud;

import android.text.TextUtils;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.CloudStandIn;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.util.HashMap;
import java.util.Map;

public class PushCloud {
    private static final Map<String, Map<String, String>> TOKENS = new HashMap<>();

    public static void register(CloudStandIn cloud) {
        cloud.register("tuya.m.push.token.register", new CloudStandIn.Api() {
            @Override
            public Object call(ApiParams params) throws CloudStandIn.CloudException {
                Object token = params.getPostData().get("deviceToken");
                Object provider = params.getPostData().get("provider");
                if (token == null || TextUtils.isEmpty(String.valueOf(token)) || provider == null
                        || TextUtils.isEmpty(String.valueOf(provider))) {
                    throw new CloudStandIn.CloudException("PARAM_ILLEGAL", "deviceToken and provider are required");
                }
                String uid = TuyaHomeSdk.getUserInstance().getUser().getUid();
                synchronized (TOKENS) {
                    Map<String, String> byProvider = TOKENS.get(uid);
                    if (byProvider == null) {
                        byProvider = new HashMap<>();
                        TOKENS.put(uid, byProvider);
                    }
                    byProvider.put(String.valueOf(provider), String.valueOf(token));
                }
                return Boolean.TRUE;
            }
        });
    }

    /** The tokens registered for a user, by provider ("umeng", "vivo", "oppo", "fcm"). */
    public static Map<String, String> tokens(String uid) {
        synchronized (TOKENS) {
            Map<String, String> byProvider = TOKENS.get(uid);
            return byProvider == null ? new HashMap<String, String>() : new HashMap<>(byProvider);
        }
    }
}
