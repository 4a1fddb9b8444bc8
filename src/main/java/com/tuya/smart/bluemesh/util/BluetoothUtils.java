package com.tuya.smart.bluemesh.util;

import android.content.Context;

/**
 * The phone's Bluetooth: whether it has Bluetooth LE, and whether the adapter is on (the stencil's checks).
 */
public class BluetoothUtils {

    public static boolean isBleSupported(Context context) {
        return com.tuyasmart.stencil.utils.BluetoothUtils.isBleSupported(context);
    }

    public static boolean isBluetoothEnabled() {
        return com.tuyasmart.stencil.utils.BluetoothUtils.isBluetoothEnabled();
    }
}
