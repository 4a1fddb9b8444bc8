// Stand-in for the Mist engine's logger (com.tuya.android.mist.util.KbdLog): to the Config's logger, else android.util.Log.
package com.tuya.android.mist.util;

import android.util.Log;

import com.tuya.android.mist.api.Config;
import com.tuya.android.mist.api.MistCore;

public class KbdLog {
    private static final String TAG = "Mist";

    public static void e(String msg) {
        e(msg, null);
    }

    public static void e(String msg, Throwable t) {
        Config config = MistCore.getInstance().getConfig();
        if (config != null && config.logger != null) {
            config.logger.log(msg, t);
        } else {
            Log.e(TAG, String.valueOf(msg), t);
        }
    }
}
