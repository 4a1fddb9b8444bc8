// Stand-in for the Bluetooth library's helpers (com.tuya.sdk.blelib.utils.BluetoothUtils): reads the
// device's Bluetooth adapter.
package com.tuya.sdk.blelib.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;

import com.tuya.smart.android.base.TuyaSmartSdk;

public class BluetoothUtils {

    public static boolean isBleSupported() {
        return TuyaSmartSdk.getApplication() != null
                && TuyaSmartSdk.getApplication().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
                && BluetoothAdapter.getDefaultAdapter() != null;
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
