// Stand-in for the vivo push SDK's client (com.vivo.push.PushClient; not on Maven Central). The push service is not
// rebuilt: it needs the app id and key in the manifest's meta-data, hands back a registration id computed from
// them, the app and the phone, and keeps one bound alias.
package com.vivo.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.message.PushTokens;
import com.vivo.push.util.VivoPushException;

/**
 * No vivo server is contacted here. turnOnPush derives the registration id locally, but only after
 * initialize has found the app id and API key in the manifest's meta-data. The bound alias is a
 * single in-memory field. Every state code reaches the listener through a post to the main thread.
 */
public class PushClient {
    public static final String APP_ID = "com.vivo.push.app_id";
    public static final String API_KEY = "com.vivo.push.api_key";
    /** Codes the vivo service answers with. */
    public static final int SUCCESS = 0;
    public static final int NOT_INITIALIZED = 101;
    public static final int NOT_TURNED_ON = 102;
    public static final int BAD_ALIAS = 30001;

    private static PushClient instance;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean initialized;
    private String regId;
    private String alias;

    private PushClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient(context);
        }
        return instance;
    }

    public void checkManifest() throws VivoPushException {
        if (TextUtils.isEmpty(meta(APP_ID)) || TextUtils.isEmpty(meta(API_KEY))) {
            throw new VivoPushException(NOT_INITIALIZED, "the manifest lacks " + APP_ID + " or " + API_KEY);
        }
    }

    public synchronized void initialize() {
        initialized = !TextUtils.isEmpty(meta(APP_ID)) && !TextUtils.isEmpty(meta(API_KEY));
    }

    public void turnOnPush(final IPushActionListener listener) {
        final int state;
        synchronized (this) {
            if (initialized) {
                regId = PushTokens.token(context, "vivo", meta(APP_ID) + ":" + meta(API_KEY), 23);
                state = SUCCESS;
            } else {
                state = NOT_INITIALIZED;
            }
        }
        answer(listener, state);
    }

    public synchronized String getRegId() {
        return regId;
    }

    public void bindAlias(String newAlias, IPushActionListener listener) {
        int state;
        synchronized (this) {
            if (regId == null) {
                state = NOT_TURNED_ON;
            } else if (TextUtils.isEmpty(newAlias) || newAlias.length() > 70) {
                state = BAD_ALIAS;
            } else {
                alias = newAlias;
                state = SUCCESS;
            }
        }
        answer(listener, state);
    }

    public void unBindAlias(String oldAlias, IPushActionListener listener) {
        int state;
        synchronized (this) {
            if (regId == null) {
                state = NOT_TURNED_ON;
            } else if (TextUtils.isEmpty(oldAlias) || !oldAlias.equals(alias)) {
                state = BAD_ALIAS;
            } else {
                alias = null;
                state = SUCCESS;
            }
        }
        answer(listener, state);
    }

    public synchronized String getAlias() {
        return alias;
    }

    private void answer(final IPushActionListener listener, final int state) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStateChanged(state);
            }
        });
    }

    private String meta(String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
