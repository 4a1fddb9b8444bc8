/*
 * Reacts only to battery-change broadcasts and turns their extras into one BatteryEventModel on
 * the SDK event bus, so listeners get the raw level and scale rather than a percentage.
 */
package com.tuya.smart.panel.reactnative.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuyasmart.stencil.event.type.BatteryEventModel;

/**
 * Posts the phone's battery level, scale and charging state on the event bus at each battery change.
 */
public class BatteryReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            return;
        }
        // A missing extra reads as -1, so a listener can see a level or scale of -1; otherwise the
        // percentage is level / scale, e.g. 45 / 100.
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // Full counts as charging, so a phone left on the charger at 100% still reports true.
        boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        TuyaSmartSdk.getEventBus().post(new BatteryEventModel(level, scale, charging));
    }
}
