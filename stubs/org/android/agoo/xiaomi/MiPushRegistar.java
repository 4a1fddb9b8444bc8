// Stand-in for Umeng's agoo Xiaomi channel registrar: the Mi push registration id is handed to the push agent.
package org.android.agoo.xiaomi;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.message.PushAgent;
import com.umeng.message.PushTokens;

public class MiPushRegistar {
    public static final String VENDOR = "xiaomi";

    public static void register(Context context, String appId, String appKey) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            return;
        }
        PushAgent.getInstance(context).setVendorToken(VENDOR, PushTokens.token(context, VENDOR, appId + ":" + appKey, 64));
    }
}
