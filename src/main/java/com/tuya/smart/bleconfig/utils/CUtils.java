/*
 * Reports whether Bluetooth is on, using a default adapter cached in a static field.
 */
package com.tuya.smart.bleconfig.utils;

import android.bluetooth.BluetoothAdapter;

public class CUtils {

    private static BluetoothAdapter mBluetoothAdapter;

    public static boolean isBluetoothEnabled() {
        return getBluetoothState() == BluetoothAdapter.STATE_ON;
    }

    private static int getBluetoothState() {
        try {
            BluetoothAdapter bluetoothAdapter = getBluetoothAdapter();
            // A missing adapter or any exception yields 0, which is not STATE_ON, so Bluetooth
            // then counts as off.
            return bluetoothAdapter != null ? bluetoothAdapter.getState(): 0;
        } catch (Exception ep) {
            ep.printStackTrace();
        }
        return 0;
    }


    public static BluetoothAdapter getBluetoothAdapter() {
        // A null result is not kept for good: the lookup runs again on the next call.
        if (mBluetoothAdapter == null) {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        return mBluetoothAdapter;
    }

}
