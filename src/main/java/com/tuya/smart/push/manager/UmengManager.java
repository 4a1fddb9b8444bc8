/*
 * Configures the push SDK, registers the device with it, and ties the registration to the
 * logged-in user through an alias. initUmeng runs preInitUmeng and init on the calling thread,
 * then hands SDK registration and the vendor channel registrations to a Coordinator task. When SDK
 * registration succeeds while a user is logged in, the alias is registered with the home SDK
 * backend, then set on the PushAgent, and only then saved in global preferences under save_alias.
 * unUmengRegister later reads that saved alias to delete it, so the save step is what makes
 * unbinding possible.
 */
package com.tuya.smart.push.manager;

import android.text.TextUtils;

import com.tuya.smart.android.common.task.Coordinator;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.common.utils.PhoneUtil;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.push.R;
import com.tuya.smart.pushcenter.utils.PushUtil;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;
import com.tuyasmart.stencil.utils.UmengHelper;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class UmengManager {
    protected static final String ALIAS_TYPE = "TUYA_SMART";
    protected static final String TAG = "UmengManager";
    private static UmengManager umengManager;

    /**
     * Lazily creates the single shared instance; synchronized so two first calls cannot each build
     * one.
     */
    public static synchronized UmengManager getInstance() {
        if (umengManager == null) {
            umengManager = new UmengManager();
        }
        return umengManager;
    }

    /**
     * SDK configuration in preInitUmeng and PushAgent settings in init both come before
     * registration is started. Any exception inside the task is printed and reported through
     * UmengHelper.error, so it never reaches the caller.
     */
    public void initUmeng() {
        preInitUmeng();
        init();
        Coordinator.runTask(new Coordinator.TaggedRunnable("initUmengPush") {
            @Override
            public void run() {
                try {
                    registerUmeng();
                    registerSpecialChannel();
                } catch (Exception e) {
                    e.printStackTrace();
                    UmengHelper.error(TuyaSdk.getApplication(),e);
                }
            }
        });
    }

    /**
     * Mi and Meizu are registered only when both their id and key resources are non-empty. Huawei
     * is registered unconditionally, and its manifest app id is only logged.
     */
    private void registerSpecialChannel() {
        //mi
        String miId = MicroContext.getApplication().getString(R.string.mi_app_id);
        String miKey = MicroContext.getApplication().getString(R.string.mi_app_key);
        if (!TextUtils.isEmpty(miId) && !TextUtils.isEmpty(miKey)) {
            MiPushRegistar.register(MicroContext.getApplication(), miId, miKey);
        }

        //huawei
        HuaWeiRegister.register(MicroContext.getApplication());
        L.d(TAG, "huawei id : " + PushUtil.getMetaString("com.huawei.hms.client.appid", MicroContext.getApplication()));

        //meizu
        String meizuId = MicroContext.getApplication().getString(R.string.meizu_app_id);
        String meizuKey = MicroContext.getApplication().getString(R.string.meizu_app_key);
        if (!TextUtils.isEmpty(meizuId) && !TextUtils.isEmpty(meizuKey)) {
            MeizuRegister.register(MicroContext.getApplication(), meizuId, meizuKey);
        }
    }

    private void registerUmeng() {
        L.d(TAG, "initUmengPush---------");
        PushAgent pushAgent = PushAgent.getInstance(MicroContext.getApplication());
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                L.d(TAG, "device token: " + deviceToken);
                // The token itself is only logged; alias binding happens only if a user is already
                // logged in when registration succeeds.
                if (TuyaHomeSdk.getUserInstance().isLogin()) {
                    initUmengHelper();
                }
            }

            @Override
            public void onFailure(String s, String s1) {
                L.d(TAG, "register failed: " + s + " " + s1);
            }
        });
    }

    public void init() {
        L.d(TAG, "init push");
        L.i(TAG, "PushAgent.DEBUG: " + PushAgent.DEBUG);
        PushAgent pushAgent = PushAgent.getInstance(MicroContext.getApplication());
        // The resource package name is a fixed string, and incoming push intents are routed to
        // TuyaNotifyService.
        pushAgent.setResourcePackageName("com.tuyasmart.sample");
        PushAgent.getInstance(MicroContext.getApplication()).setPushCheck(false);
        pushAgent.setPushIntentServiceClass(TuyaNotifyService.class);
    }

    /**
     * Rechecks login because the callback can arrive later, and an empty alias stops the chain.
     * Backend registration must succeed before the alias is bound; an error is only logged and
     * leaves no alias saved.
     */
    private synchronized void initUmengHelper() {
        if (TuyaHomeSdk.getUserInstance().isLogin()) {
            final String aliasId = getAliasId();
            L.d(TAG, "alias id: " + aliasId);
            if (TextUtils.isEmpty(aliasId)) {
                return;
            }
            TuyaHomeSdk.getPushInstance().registerDevice(aliasId, "umeng", new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    L.d(TAG, "register device error:" + code);
                }

                @Override
                public void onSuccess() {
                    L.d(TAG, "register device success");
                    bindUmengUser(aliasId);
                }
            });
        }
    }

    private String getDeviceId() {
        PushAgent mPushAgent = PushAgent.getInstance(MicroContext.getApplication());
        String id = mPushAgent.getRegistrationId();
        L.d(TAG, "umeng getDeviceId " + id);
        return id;
    }

    private void bindUmengUser(final String mAliasId) {
        PushAgent.getInstance(MicroContext.getApplication()).setAlias(mAliasId, ALIAS_TYPE, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                L.d(TAG, "umeng addAlias:" + isSuccess + ";      msg:   " + message);
                // Saved only on success, so the cached alias is one the PushAgent reported as set.
                if (isSuccess) {
                    saveAlias(mAliasId);
                }
            }
        });
    }

    private String getAliasId() {
        // The alias is the device id, a hyphen, then the MD5Util digest of the user's uid; for
        // example, device id abc and digest Xy12 give abc-Xy12. getUser() is only reached after
        // the isLogin check in initUmengHelper.
        return PhoneUtil.getDeviceID(TuyaSmartNetWork.mAppContext) + "-" + MD5Util.md5AsBase64For16(TuyaHomeSdk.getUserInstance().getUser().getUid());
    }

    private void saveAlias(String alias) {
        L.d(TAG, "saveAlias: " + alias);
        // Single preference slot: a later successful bind overwrites the previous alias.
        PreferencesGlobalUtil.set("save_alias", alias);
    }

    private String getCacheAlias() {
        return PreferencesGlobalUtil.getString("save_alias");
    }

    public void unUmengRegister() {
        // Unbinding is skipped when isRegistered reports no usable registration id.
        if (isRegistered()) {
            L.e(TAG, "umeng unRegister ");
            unBindUmengUser();
        }
    }

    private void unBindUmengUser() {
        final String cacheAliasId = getCacheAlias();
        L.d(TAG, "unBindUmengUser cacheAliasId: " + cacheAliasId);
        // Deletion needs the alias saved by bindUmengUser; without one, only the preference below
        // is cleared. The delete result is only logged.
        if (!TextUtils.isEmpty(cacheAliasId)) {
            PushAgent.getInstance(MicroContext.getApplication()).deleteAlias(cacheAliasId, ALIAS_TYPE, new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean isSuccess, String messgae) {
                    L.d(TAG, "umeng unBindUser " + isSuccess + " msg " + messgae);
                }
            });
        }
        // Removed whether or not an alias was cached.
        PreferencesGlobalUtil.remove("push_chanel_select");
    }

    private boolean isRegistered() {
        String id = PushAgent.getInstance(MicroContext.getApplication()).getRegistrationId();
        // True only if the registration id contains a non-digit character; an empty id counts as
        // digits only, so "" yields false.
        return !TextUtils.isDigitsOnly(id);
    }


    /**
     * Registers with the SDK without any alias step; both outcomes are only logged.
     */
    public void initUmengChannel() {
        PushAgent.getInstance(MicroContext.getApplication()).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                L.d(TAG, "device token: " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                L.d(TAG, "register failed: " + s + " " + s1);
            }
        });
    }


    public void preInitUmeng() {
        // The app key and secret come from string resources, while the channel is read from the
        // manifest meta-data UMENG_CHANNEL. The device type is fixed to phone.
        UMConfigure.setLogEnabled(false);
        String appkey = MicroContext.getApplication().getResources().getString(R.string.umeng_key);
        String secret = MicroContext.getApplication().getResources().getString(R.string.umeng_secret);
        String channels = PushUtil.getMetaString("UMENG_CHANNEL", MicroContext.getApplication());
        L.d(TAG, "initUmeng()  " + channels);
        UMConfigure.init(MicroContext.getApplication(), appkey, channels, UMConfigure.DEVICE_TYPE_PHONE, secret);
        L.d(TAG, "PROCESS_NAME: " + MicroContext.getLauncherApplicationAgent().getPackageName());

    }
}
