/*
 * Checks whether opening the panel of a Bluetooth device adds the device's id to the BLE manager's
 * scan-and-link task ids, based on the manager's local-online flag. Each test builds a bare
 * DeviceBean marked as Bluetooth and looks up the panel caller through MicroContext by its
 * interface name. It calls goPanel on the activity prepared in setUp, then reads the task-id set
 * straight from TuyaHomeSdk's BLE manager. setUp must run first, so that the BLE feature, an
 * enabled adapter and the coarse-location permission are in place before any panel opens.
 */
package com.tuya.smart.panelcaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;

import com.fensanor.lighting.control.TestApp;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Opening the panel of a Bluetooth device that is not connected queues it to be found and
 * linked; a connected one is not queued again.
 */
@RunWith(RobolectricTestRunner.class)
public class BleOnlineCheckTest {
    private Activity activity;

    @Before
    public void setUp() {
        // Declares Bluetooth LE present, since Robolectric reports no system features unless they
        // are set.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void resetRiskCheck() throws Exception {
        // Clears the risk-check state kept by TestApp, so one test's outcome does not carry into
        // the next.
        TestApp.resetRiskCheck();
    }

    @Test
    public void offlineBluetoothDeviceIsQueuedForLinking() {
        goPanel(bleDevice("vdevble-offline"));
        assertTrue(TuyaHomeSdk.getBleManager().getScanLinkTaskIds().contains("vdevble-offline"));
    }

    @Test
    public void connectedBluetoothDeviceIsNotQueued() {
        // Marks this id as locally connected before the panel opens; the offline test sets no
        // flag, and that is the only difference between the two cases.
        TuyaHomeSdk.getBleManager().setBleLocalOnline("vdevble-online", true);
        goPanel(bleDevice("vdevble-online"));
        assertFalse(TuyaHomeSdk.getBleManager().getScanLinkTaskIds().contains("vdevble-online"));
    }

    private void goPanel(DeviceBean device) {
        // The caller is looked up by its interface's class name, so the test runs whichever
        // implementation the service registry has bound.
        AbsPanelCallerService caller = MicroContext.findServiceByInterface(AbsPanelCallerService.class.getName());
        caller.goPanel(activity, device);
    }

    private static DeviceBean bleDevice(String devId) {
        DeviceBean device = new DeviceBean();
        device.setDevId(devId);
        device.setName(devId);
        // The Bluetooth flag is the only capability set; the id and name share one value, so the
        // queued id can be matched back to the device.
        device.setBluetooth(true);
        return device;
    }
}
