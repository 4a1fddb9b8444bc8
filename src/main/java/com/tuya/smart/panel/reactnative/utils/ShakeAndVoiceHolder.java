/*
 * Turns a bit mask into vibration and sound, and one call can set both bits, e.g. option 3
 * vibrates and plays. The ringtone is created on first use and reused until destroy() stops it and
 * drops it.
 */
package com.tuya.smart.panel.reactnative.utils;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;

import com.tuya.smart.api.MicroContext;

/**
 * Feedback a panel asks for with a command: option bit 0 shakes the phone, bit 1 plays a sound.
 */
public class ShakeAndVoiceHolder {

    private static final int OPTION_SHAKE = 1;
    private static final int OPTION_VOICE = 1 << 1;
    private static final long SHAKE_MS = 100;

    private Ringtone mRingtone;

    public void action(int option) {
        Context context = MicroContext.getApplication();
        if ((option & OPTION_SHAKE) != 0) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            // Phones with no vibrator are skipped without error.
            if (vibrator != null && vibrator.hasVibrator()) {
                vibrator.vibrate(SHAKE_MS);
            }
        }
        if ((option & OPTION_VOICE) != 0) {
            // Looked up from the default notification sound on first use; if that gives null, the
            // sound is skipped and the lookup is tried again on the next call.
            if (mRingtone == null) {
                mRingtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            }
            if (mRingtone != null) {
                mRingtone.play();
            }
        }
    }

    public void destroy() {
        if (mRingtone != null) {
            // Stopped before it is cleared so that a sound still playing ends with the holder.
            mRingtone.stop();
            mRingtone = null;
        }
    }
}
