/*
 * Turns on vivo push through PushClient, binds the returned regId as an alias and registers it
 * with the TuyaHomeSdk push backend under the tag "vivo". The alias is saved in preferences after
 * binding, so unRegister can later unbind it and clear the stored value. When turning push on
 * fails, or the backend registration fails, initChinaOtherChannel registers whichever umeng or xg
 * fallback has both its package and its key present. unRegister also tries to undo those
 * fallbacks.
 */
package com.tuya.smart.push.vivo;

import android.content.Context;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.push.api.CheckPackageExistUtils;
import com.tuya.smart.push.api.RegisterChannels;
import com.tuya.smart.sdk.api.IResultCallback;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.util.VivoPushException;

public class VivoManager {
    private static VivoManager vivoManager;
    private static final String TAG = "VivoManager";
    private static final String PUSH_VIVO_ALIAS_ID = "push_vivo_alias_id";

    /**
     * Lazily created shared instance; synchronized, so concurrent first calls create only one.
     */
    public synchronized static VivoManager getInstance() {
        if (vivoManager == null) {
            vivoManager = new VivoManager();
        }
        return vivoManager;
    }

    /**
     * Runs checkManifest, initialize and turnOnPush in that order. If any of them throws
     * VivoPushException, the rest are skipped and the message is only logged, with no fallback
     * registration.
     */
    public void checkVivoChannelIsOk(final Context context) {
        try {
            PushClient.getInstance(context).checkManifest();
            L.i(TAG, "checkManifest ok");
            PushClient.getInstance(context).initialize();
            PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
                @Override
                public void onStateChanged(int resultCode) {

                    // Result code 0 means push was turned on, and the regId is read only after
                    // that.
                    if (resultCode == 0) {
                        L.i(TAG, "open vivo push success " + resultCode);
                        final String regid = PushClient.getInstance(context).getRegId();
                        L.d(TAG, "regid : " + regid);
                        // The regId doubles as the alias bound to this device.
                        registerDevice(context, regid);
                    } else {
                        L.e(TAG, "open vivo push error [" + resultCode + "]");
                        initChinaOtherChannel();
                    }
                }
            });
        } catch (VivoPushException e) {
            L.e(TAG, e.getMessage());
        }

    }

    private void initChinaOtherChannel() {
        boolean isNotDowngradeUmeng = CheckPackageExistUtils.umengPackageExist();
        boolean isNotDowngradeXG = CheckPackageExistUtils.xgPackageExist();

        if (!CheckPackageExistUtils.umengKeyEmpty() && isNotDowngradeUmeng) {
            L.i(TAG, "------------Downgrade select umeng ---------");
            RegisterChannels.registUmeng();
        }

        if (!CheckPackageExistUtils.xgKeyEmpty() && isNotDowngradeXG) {
            L.i(TAG, "------------Downgrade select xg ---------");
            RegisterChannels.registXG();
        }
    }

    private void unRegisterChinaOtherChannel() {
        boolean isNotDowngradeUmeng = CheckPackageExistUtils.umengPackageExist();
        boolean isNotDowngradeXG = CheckPackageExistUtils.xgPackageExist();

        if (!CheckPackageExistUtils.umengKeyEmpty() && isNotDowngradeUmeng) {
            L.i(TAG, "------------Downgrade select unRegistUmeng ---------");
            RegisterChannels.unRegistUmeng();
        }

        if (!CheckPackageExistUtils.xgKeyEmpty() && isNotDowngradeXG) {
            L.i(TAG, "------------Downgrade select unRegistXG ---------");
            RegisterChannels.unRegistXG();
        }
    }

    /**
     * The alias is saved and sent to the backend only after bindAlias reports 0; a failed bind is
     * just logged, with no fallback and nothing stored.
     */
    public void registerDevice(final Context context,final String aliasId) {
        PushClient.getInstance(context).bindAlias(aliasId, new IPushActionListener() {
            @Override
            public void onStateChanged(int resultCode) {
                if (resultCode != 0) {
                    L.d(TAG, "set alias error [" + resultCode + "]");
                } else {
                    //设置成功
                    saveVivoAliasId(aliasId);
                    // Runs after the alias has been saved, so unRegister can still unbind it even
                    // if this backend registration fails.
                    registerAilasToTuya(aliasId);
                    L.i(TAG, "set alias success");
                }
            }
        });
    }

    /**
     * A backend error triggers the same umeng/xg fallback as a failed turnOnPush.
     */
    private void registerAilasToTuya(String aliasId) {
        TuyaHomeSdk.getPushInstance().registerDevice(aliasId, "vivo", new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.e(TAG, "register device failed" + code + "   " + error);
                L.e(TAG, "registerDevice error, use other channel");
                initChinaOtherChannel();
            }

            @Override
            public void onSuccess() {
                L.d(TAG, "register device success");
            }
        });
    }
    private void saveVivoAliasId(String aliasId) {
        PreferencesUtil.set(PUSH_VIVO_ALIAS_ID,aliasId);
    }
    private String getVivoAliasId() {
        return PreferencesUtil.getString(PUSH_VIVO_ALIAS_ID);
    }

    public void unRegister(final Context context) {
        // Unbinds the alias that registerDevice saved; the outcome arrives later in the listener.
        PushClient.getInstance(context).unBindAlias(getVivoAliasId(), new IPushActionListener() {
            @Override
            public void onStateChanged(int resultCode) {
                if (resultCode != 0) {
                    L.d(TAG, "unRegister error [" + resultCode + "]");
                } else {
                    L.i(TAG, "unRegister success");
                    // Clears the stored alias by overwriting it with an empty string.
                    saveVivoAliasId("");
                }
            }
        });
        // Runs right after unBindAlias is requested, without waiting for its result. Exceptions
        // from the fallback unregistration are printed rather than passed to the caller.
        try {
            unRegisterChinaOtherChannel();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
