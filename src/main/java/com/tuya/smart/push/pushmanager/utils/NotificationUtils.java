/*
 * Creates the push notification channels on API 26 and later. It makes one IMPORTANCE_HIGH channel
 * per entry of TuyaPushChnnels.channelIds, each with a PlayMediaEnum sound, a fixed vibration
 * pattern, Do Not Disturb bypass and secret lock-screen visibility.
 */
package com.tuya.smart.push.pushmanager.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.push.api.TuyaPushChnnels;
import com.tuyasmart.stencil.component.media.PlayMediaEnum;

/**
 * 通知栏的工具类，管理通知栏的Channel
 *
 */
public class NotificationUtils {
    /**
     * Media type codes are matched to channels by index, so channel 0 gets the sound for code 100
     * and channel 1 the sound for code 12. The array needs at least as many entries as channelIds.
     */
    public static final int[] medialFileTypes = new int[]{100, 12, 13, 15};

    public static void createNotificationChannels() {
        if (Build.VERSION.SDK_INT >= 26) {
            L.i("NotificationUtils", "create notification");
            for (int i = 0; i < TuyaPushChnnels.channelIds.length; i++) {

                String SOUND_PATH = PlayMediaEnum.to(medialFileTypes[i]).
                        medialFile;

                createNotificationChannel(TuyaPushChnnels.channelIds[i],
                        TuyaPushChnnels.channelNames[i],
                        NotificationManager.IMPORTANCE_HIGH, SOUND_PATH);
            }

        }
    }

    /**
     * Has no version check of its own, so it relies on being called only from the API 26 branch.
     */
    private static void createNotificationChannel(String channelID, String channelNAME,
                                                  int level, String SOUND_PATH) {
        if (TextUtils.isEmpty(channelID)) {
            return;
        }
        NotificationChannel channel = new NotificationChannel(channelID, channelNAME, level);

        channel.setSound(Uri.parse(SOUND_PATH), Notification.AUDIO_ATTRIBUTES_DEFAULT);
        channel.setVibrationPattern(new long[]{300, 1000, 300, 1000});
        channel.canBypassDnd();
        channel.setBypassDnd(true);
        channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        NotificationManager notificationManager = (NotificationManager) MicroContext.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // If a channel with this id already exists, Android keeps most of its settings, so a
        // changed sound or vibration reaches only newly created channels.
        notificationManager.createNotificationChannel(channel);
    }

}
