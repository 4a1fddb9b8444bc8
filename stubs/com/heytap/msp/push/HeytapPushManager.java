// Stand-in for the Heytap (OPPO) push SDK's manager (not on Maven Central). The push service is not rebuilt: register
// hands back a registration id computed from the app key and secret, the app and the phone; a missing key or secret
// is refused as the service does.
package com.heytap.msp.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.heytap.msp.push.callback.ICallBackResultService;
import com.umeng.message.PushTokens;

public class HeytapPushManager {
    public static final int SUCCESS = 0;
    public static final int INVALID_APP_KEY = -2;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static ICallBackResultService callback;
    private static String registerId;

    public static void register(Context context, String appKey, String appSecret, final ICallBackResultService result) {
        callback = result;
        final int code;
        final String answer;
        synchronized (HeytapPushManager.class) {
            if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
                registerId = null;
                code = INVALID_APP_KEY;
                answer = "app key or app secret is empty";
            } else {
                registerId = PushTokens.token(context, "heytap", appKey + ":" + appSecret, 32);
                code = SUCCESS;
                answer = registerId;
            }
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (result != null) {
                    result.onRegister(code, answer);
                }
            }
        });
    }

    public static synchronized String getRegisterID() {
        return registerId;
    }

    public static void unRegister() {
        final ICallBackResultService result = callback;
        final int code;
        synchronized (HeytapPushManager.class) {
            code = registerId == null ? INVALID_APP_KEY : SUCCESS;
            registerId = null;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (result != null) {
                    result.onUnRegister(code);
                }
            }
        });
    }
}
