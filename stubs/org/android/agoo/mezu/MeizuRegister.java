// Stand-in for Umeng's agoo Meizu channel registrar: the Meizu push id is handed to the push agent.
package org.android.agoo.mezu;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.message.PushAgent;
import com.umeng.message.PushTokens;

public class MeizuRegister {
    public static final String VENDOR = "meizu";

    public static void register(Context context, String appId, String appKey) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            return;
        }
        PushAgent.getInstance(context).setVendorToken(VENDOR, PushTokens.token(context, VENDOR, appId + ":" + appKey, 35));
    }
}
