/*
 * Tests the firmware check that BleConfigService provides for a BLE device, through the
 * FirmwareUpgradeBasePresenter it returns for a page and a device id. After signing in and
 * launching the app, the test adds device "ble-1" and moves through three states in order:
 * offline, online with a newer version published in BleOtaCloud, and online with equal versions.
 * Each check is followed by driver.settle() before the visible texts or the BLE manager are read.
 * Teardown removes the device, resets its local online flag and clears BleOtaCloud, so the next
 * test starts offline with nothing published.
 */
package com.tuya.smart.bleconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fensanor.lighting.control.AppDriver;
import com.fensanor.lighting.control.TestApp;
import com.tuya.smart.android.network.cloud.BleOtaCloud;
import com.tuya.smart.android.network.cloud.LightingCloud;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.ble.api.BleConfigService;
import com.tuya.smart.bleconfig.activity.BLEOTAActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.firmware.presenter.FirmwareUpgradeBasePresenter;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.splash.activity.SplashActivity;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The BLE config service's firmware check for a BLE device: offline, it asks for
 * the device to be linked; a forced update is offered and opens the OTA page; up to date, the
 * versions are listed.
 */
@RunWith(RobolectricTestRunner.class)
public class BleFirmwareCheckTest {

    @After
    public void resetRiskCheck() throws Exception {
        TestApp.resetRiskCheck();
        TestApp.signOut();
        TuyaHomeSdk.getDataInstance().removeDevice("ble-1");
        // The test sets the device online locally, so teardown turns that flag off again.
        TuyaHomeSdk.getBleManager().setBleLocalOnline("ble-1", false);
        BleOtaCloud.getInstance().clear();
    }

    @Test
    public void checkOffersTheUpdateTheCloudPublished() throws Exception {
        LightingCloud.getInstance().clear();
        PreferencesGlobalUtil.set(SplashActivity.SP_PRIVACY_AGREED, true);
        TestApp.signIn("u-ble-ota");
        AppDriver driver = new AppDriver();
        Activity home = driver.launch();
        DeviceBean lamp = new DeviceBean();
        lamp.setDevId("ble-1");
        lamp.setName("Desk lamp");
        lamp.setProductId("pidlamp1");
        TuyaHomeSdk.getDataInstance().addDevice(1, lamp);
        // The service is looked up from MicroContext by its interface name.
        BleConfigService service = MicroContext.findServiceByInterface(BleConfigService.class.getName());

        // not reachable over Bluetooth: no cloud request, the device is queued to be linked
        ((FirmwareUpgradeBasePresenter) service.getFirmwareUpgradeBlePresenter(home, "ble-1")).upgradeCheck();
        driver.settle();
        // While offline, the check only adds the device to the BLE manager's scan-and-link tasks.
        assertTrue(TuyaHomeSdk.getBleManager().getScanLinkTaskIds().contains("ble-1"));

        // Once the device is locally online, the checks that follow read the version published in
        // BleOtaCloud.
        TuyaHomeSdk.getBleManager().setBleLocalOnline("ble-1", true);
        // Publishes versions "1.0" and "1.2" for the "Bluetooth" module together with a release
        // note.
        BleOtaCloud.getInstance().publish("ble-1", "dev", "Bluetooth", "1.0", "1.2", "Faster dimming", 2);
        ((FirmwareUpgradeBasePresenter) service.getFirmwareUpgradeBlePresenter(home, "ble-1")).autoCheck();
        driver.settle();
        // The offer shows the module label followed by a colon, a line break and the note.
        assertTrue(driver.texts().toString(), driver.texts().contains("Bluetooth:\nFaster dimming"));
        // tap returns the page it opened, which must be the BLE OTA page showing the device's
        // name.
        Activity ota = driver.tap("Update now");
        assertTrue(String.valueOf(ota), ota instanceof BLEOTAActivity);
        assertTrue(driver.texts().contains("Desk lamp"));

        // With both versions now equal, a check started from the OTA page lists the module's
        // version instead of offering an update.
        BleOtaCloud.getInstance().publish("ble-1", "dev", "Bluetooth", "1.2", "1.2", "", 2);
        ((FirmwareUpgradeBasePresenter) service.getFirmwareUpgradeBlePresenter(ota, "ble-1")).upgradeCheck();
        driver.settle();
        assertTrue(driver.texts().toString(), driver.texts().contains("Bluetooth:1.2"));
        // The checks leave exactly one device in the data cache, the one the test added.
        assertEquals(1, TuyaHomeSdk.getDataInstance().getDeviceList().size());
    }
}
