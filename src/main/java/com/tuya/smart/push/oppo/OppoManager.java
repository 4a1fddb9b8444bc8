/*
 * Registers the device for Heytap push and passes the resulting registration id to the TuyaHomeSdk
 * push backend under the channel tag "oppo". checkOppoChannelIsOk starts registration with
 * mPushCallback. On success, its onRegister forwards the id to registerAilasToTuya. If the Heytap
 * step or the backend step fails, initChinaOtherChannel registers whichever umeng or xg fallback
 * has both its package and its key present.
 */
package com.tuya.smart.push.oppo;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.push.api.CheckPackageExistUtils;
import com.tuya.smart.push.api.RegisterChannels;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.test.service.oppo_push.R;

public class OppoManager {
    /**
     * Lazily created shared instance; getInstance is synchronized, so concurrent first calls still
     * create only one.
     */
    private static OppoManager oppoManager;
    private static final String TAG = "Push  OppoManager";
    private static final String PUSH_OPPO_ALIAS_ID = "push_oppo_alias_id";
    private static final String OPPO_CHANNEL_ID_1 = "1";
    /**
     * Channel tag sent with the registration id to the backend's registerDevice.
     */
    private static final String OPPO_CHANNEL_ID_OPPO = "oppo";

    public synchronized static OppoManager getInstance() {
        if (oppoManager == null) {
            oppoManager = new OppoManager();
        }
        return oppoManager;
    }

    public void checkOppoChannelIsOk(Context context) {
        context.getString(R.string.oppo_app_id);
        // The app key and secret come from string resources, and the registration outcome is
        // delivered to mPushCallback rather than returned.
        HeytapPushManager.register(context,context.getString(R.string.oppo_app_key),context.getString(
                R.string.oppo_app_secret), mPushCallback);
    }

    /**
     * Only onRegister drives further work; the other callbacks just log the codes they receive.
     */
    private ICallBackResultService mPushCallback = new ICallBackResultService() {

        @Override
        public void onRegister(int responseCode, String registerID) {
            // A response code of 0 means success, in which case registerID carries the id to hand
            // to the backend.
            if (responseCode == 0) {
                L.d(TAG, "register success : registerId:" + registerID);

                registerAilasToTuya(registerID);
            } else {
                L.d(TAG, "register fail : code= " + responseCode + ",  msg= " + registerID);

                // Any non-zero code falls back to the other channels, so the device can still get
                // pushes without Heytap.
                initChinaOtherChannel();
            }
        }

        @Override
        public void onUnRegister(int responseCode) {
            if (responseCode == 0) {
                L.d(TAG, "onUnRegister success, ucode=" + responseCode);
            } else {
                L.d(TAG, "onUnRegister fail : code= " + responseCode);
            }
        }

        @Override
        public void onGetPushStatus(int code, int status) {
            // Both values must be 0 to count as healthy; for example, code 0 with status 1 is
            // logged as an error.
            if (code == 0 && status == 0) {
                L.d(TAG, "Push status ok! code=" + code + ",status=" + status);
            } else {
                L.e(TAG, "Push status error! code=" + code + ",status=" + status);
            }
        }

        @Override
        public void onGetNotificationStatus(int code, int status) {
            if (code == 0 && status == 0) {
                L.d(TAG, "onGetNotificationStatus success code=" + code + ",status=" + status);
            } else {
                L.e(TAG, "onGetNotificationStatus fali code=" + code + ",status=" + status);
            }
        }

        @Override
        public void onSetPushTime(int code, String result) {
            L.d(TAG, "SetPushTime code=" + code + ",result:" + result);
        }
    };

    /**
     * The two checks are independent, so both, one or neither fallback may register; for example,
     * an umeng package with a key plus no xg package registers only umeng.
     */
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
     * The Heytap registration id is sent as the alias, and a backend error triggers the same
     * fallback as a failed Heytap registration.
     */
    private void registerAilasToTuya(String aliasId) {
        TuyaHomeSdk.getPushInstance().registerDevice(aliasId, OPPO_CHANNEL_ID_OPPO, new IResultCallback() {
            @Override
            public void onError(String errorCode, String error) {
                L.e(TAG, "register device failed" + errorCode + "   " + error);
                L.e(TAG, "registerDevice error, use other channel");
                initChinaOtherChannel();
            }

            @Override
            public void onSuccess() {
                L.d(TAG, "------ register device to tuya success --");
            }

        });
    }

    private void saveVivoAliasId(String aliasId) {
        PreferencesUtil.set(PUSH_OPPO_ALIAS_ID, aliasId);
    }

    private String getVivoAliasId() {
        return PreferencesUtil.getString(PUSH_OPPO_ALIAS_ID);
    }

    /**
     * Releases only the Heytap registration; it does not touch the fallback channels or any stored
     * alias.
     */
    public void unRegister(Context context) {
        HeytapPushManager.unRegister();
    }

    /**
     * Returns without doing anything for a null or empty id, or below API 26, where
     * NotificationChannel does not exist.
     */
    private static void createNotificationChannel(String channelID, String channelNAME, int level, String
            SOUND_PATH) {
        if (TextUtils.isEmpty(channelID)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(channelID, channelNAME, level);
            channel.setSound(Uri.parse(SOUND_PATH), Notification.AUDIO_ATTRIBUTES_DEFAULT);
            // Read as a 300 ms delay, 1000 ms on, 300 ms off, then 1000 ms on, so one alert's
            // pattern lasts 2.6 s.
            channel.setVibrationPattern(new long[]{300, 1000, 300, 1000});
            channel.canBypassDnd();
            channel.setBypassDnd(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            NotificationManager notificationManager = (NotificationManager) MicroContext.getApplication()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
