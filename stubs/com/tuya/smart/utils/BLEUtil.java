// Stand-in for the platform's Bluetooth helper (com.tuya.smart.utils.BLEUtil).
package com.tuya.smart.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

public class BLEUtil {
    /** Whether the phone's Bluetooth adapter is switched on. */
    public static boolean checkBLEEnabled(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
