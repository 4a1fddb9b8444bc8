/*
 * Lazily created process-wide singleton holding one mist Env, whose packageName is taken from the
 * running application at construction. getInstance uses double-checked locking on a volatile
 * field, so the Env is built once and shared; TuyaSmartSdk's application must exist before the
 * first call.
 */
package com.tuya.smart.mistbase.env;

import com.tuya.android.mist.api.Env;
import com.tuya.smart.android.base.TuyaSmartSdk;

public class TuyaSmartEnv {
    private static volatile TuyaSmartEnv mEnv = null;
    private Env env = new Env();

    public Env getEnv() {
        return env;
    }

    private TuyaSmartEnv() {
        env.packageName = TuyaSmartSdk.getApplication().getPackageName();
    }

    public static TuyaSmartEnv getInstance() {
        if (mEnv == null) {
            synchronized (TuyaSmartEnv.class) {
                if (mEnv == null) {
                    mEnv = new TuyaSmartEnv();
                }
            }
        }
        return mEnv;
    }
}
