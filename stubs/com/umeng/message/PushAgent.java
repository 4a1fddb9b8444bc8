// Stand-in for the Umeng push SDK's agent (com.umeng.message.PushAgent). The push service is not rebuilt: register
// hands back a device token computed from the app key (UMConfigure.init), the app and the phone; aliases are kept
// per type; vendor-channel tokens registered by the agoo registrars are kept per vendor.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

/**
 * No push service runs here. register computes the device token locally through PushTokens instead
 * of getting it from Umeng's servers. Aliases and vendor tokens live only in in-memory maps. Each
 * callback is posted to the main thread, and no network call is made.
 */
public class PushAgent {
    public static boolean DEBUG = false;

    private static PushAgent instance;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> aliases = new HashMap<>();
    private final Map<String, String> vendorTokens = new HashMap<>();
    private String registrationId = "";
    private String resourcePackageName;
    private boolean pushCheck = true;
    private Class<? extends UmengMessageService> pushIntentServiceClass;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setResourcePackageName(String packageName) {
        resourcePackageName = packageName;
    }

    public String getResourcePackageName() {
        return resourcePackageName == null ? context.getPackageName() : resourcePackageName;
    }

    public void setPushCheck(boolean check) {
        pushCheck = check;
    }

    public <U extends UmengMessageService> void setPushIntentServiceClass(Class<U> clazz) {
        pushIntentServiceClass = clazz;
    }

    public Class<? extends UmengMessageService> getPushIntentServiceClass() {
        return pushIntentServiceClass;
    }

    /** The token needs the app key and push secret given to UMConfigure.init; without them registration fails. */
    public void register(final IUmengRegisterCallback callback) {
        final String appKey = UMConfigure.getAppKey();
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(UMConfigure.getPushSecret())) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure("-9", "appkey or message secret is empty, call UMConfigure.init first");
                }
            });
            return;
        }
        synchronized (this) {
            // The token depends only on the app key, the package and the phone, whereas Umeng's
            // service issues the token it hands back.
            registrationId = PushTokens.token(context, "umeng", appKey, 44);
        }
        final String token = registrationId;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(token);
            }
        });
    }

    public synchronized String getRegistrationId() {
        return registrationId;
    }

    public void setAlias(final String alias, final String type, final UTrack.ICallBack callback) {
        final boolean ok = checkAlias(alias, type);
        if (ok) {
            synchronized (this) {
                aliases.put(type, alias);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onMessage(ok, ok ? "alias " + alias + " set for " + type : failure(alias, type));
            }
        });
    }

    /**
     * Unlike Umeng's SDK, where addAlias adds another alias for the type, this replaces the stored
     * alias just as setAlias does.
     */
    public void addAlias(String alias, String type, UTrack.ICallBack callback) {
        setAlias(alias, type, callback);
    }

    public void deleteAlias(final String alias, final String type, final UTrack.ICallBack callback) {
        final boolean ok;
        synchronized (this) {
            ok = checkAlias(alias, type) && alias.equals(aliases.get(type));
            if (ok) {
                aliases.remove(type);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onMessage(ok, ok ? "alias " + alias + " deleted" : "alias " + alias + " is not set for " + type);
            }
        });
    }

    public synchronized String getAlias(String type) {
        return aliases.get(type);
    }

    /** Called by the vendor registrars (agoo) with the token their push service handed back. */
    public synchronized void setVendorToken(String vendor, String token) {
        vendorTokens.put(vendor, token);
    }

    public synchronized String getVendorToken(String vendor) {
        return vendorTokens.get(vendor);
    }

    private boolean checkAlias(String alias, String type) {
        return !TextUtils.isEmpty(alias) && !TextUtils.isEmpty(type) && !TextUtils.isEmpty(getRegistrationId());
    }

    private String failure(String alias, String type) {
        if (TextUtils.isEmpty(getRegistrationId())) {
            return "device is not registered";
        }
        return "alias or type is empty: " + alias + "/" + type;
    }

    private void post(Runnable runnable) {
        main.post(runnable);
    }
}
