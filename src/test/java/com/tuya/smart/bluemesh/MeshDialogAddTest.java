/*
 * One Robolectric test of the free-scan flow that adds SIG-mesh devices from the found-devices
 * list. near puts a "Mesh bulb" SIG-mesh advert for a MAC into the scanner's nearby list, and
 * waitFor polls the screen texts. The scan finds two bulbs and a single-BLE lamp. The second bulb
 * is taken out of reach before the add and retried once it is back. The ids in the page's result
 * are then checked against the project's SIG mesh, the device data and the device plugin's cache.
 * Finally the test hands the result to the list page itself and follows the flow to the result
 * page.
 */
package com.tuya.smart.bluemesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import com.alibaba.fastjson.JSON;
import com.fensanor.lighting.control.AppDriver;
import com.fensanor.lighting.control.TestApp;
import com.tuya.sdk.blescan.BleAdvertisement;
import com.tuya.sdk.blescan.ScanLeBean;
import com.tuya.sdk.blescan.TuyaBleScanner;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.network.cloud.LightingCloud;
import com.tuya.smart.bluemesh.activity.AddMeshDeviceDialogActivity;
import com.tuya.smart.deviceconfig.auto.activity.FreeScanBindSuccessActivity;
import com.tuya.smart.deviceconfig.auto.activity.ScanConfigFindDeviceActivity;
import com.tuya.smart.deviceconfig.lighting.ConnectedDevicesActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.splash.activity.SplashActivity;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The SIG-mesh devices the free scan found are added
 * to the project's SIG mesh (created on the way) from the found-devices list; the one out of reach
 * fails, is retried once it is near, Done answers the ids of the added devices, and the flow ends
 * on the pages of the added devices.
 */
@RunWith(RobolectricTestRunner.class)
public class MeshDialogAddTest {

    @After
    public void resetRiskCheck() throws Exception {
        TestApp.resetRiskCheck();
        TuyaBleScanner.clearNearby();
        TestApp.signOut();
        TestApp.resetEventBus();
        TestApp.removeAllDevices();
    }

    private static void near(String mac) {
        // Every bulb gets the same name, RSSI -50 and category 0x0108; only the MAC differs, used
        // both as the scan address and inside the advert.
        TuyaBleScanner.putNearby(new ScanLeBean(mac, "Mesh bulb", -50, BleAdvertisement.sigMesh(mac, 0x0108, "pidmesh1")));
    }

    private static void waitFor(AppDriver driver, String text) throws Exception {
        // Up to 100 rounds of a 20 ms sleep and a settle. It returns without failing if the text
        // never shows, leaving that to later asserts.
        for (int i = 0; i < 100 && !driver.texts().contains(text); i++) {
            Thread.sleep(20);
            driver.settle();
        }
    }

    @Test
    public void foundMeshDevicesAreAddedAndTheOneOutOfReachIsRetried() throws Exception {
        LightingCloud.getInstance().clear();
        PreferencesGlobalUtil.set(SplashActivity.SP_PRIVACY_AGREED, true);
        TestApp.signIn("u-mesh-add");
        AppDriver driver = new AppDriver();
        driver.launch();
        long projectId = TestApp.createCurrentProject("Hall", "Ann", "1", "Main St");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The BLE system feature is also declared on the package manager.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        near("DC:23:4D:00:00:01");
        near("DC:23:4D:00:00:02");
        TuyaBleScanner.putNearby(new ScanLeBean("AA:00:00:00:00:01", "Desk lamp", -50,
                BleAdvertisement.singleBle("Desk lamp", "uuid-lamp-1", "pidlamp1", BleAdvertisement.KIND_SINGLE, 0)));

        driver.link("tuyaSmart://config_device");
        // Answers yes to the dialog the config route shows.
        driver.answer(true);
        driver.tap("Auto scan");
        driver.tap("Start scanning");
        // Both bulbs share one name and show as one row with their count; the lamp has its own
        // row.
        waitFor(driver, "Mesh bulb (2)");
        waitFor(driver, "Desk lamp");
        // The second bulb leaves the nearby list after the scan and before the add, so its add
        // fails.
        TuyaBleScanner.removeNearby("DC:23:4D:00:00:02");
        Activity list = driver.tap("Next");
        assertTrue(String.valueOf(list), list instanceof ScanConfigFindDeviceActivity);
        Activity page = driver.tap("Mesh bulb (2)");
        // One second of looper time for adding the bulb still in reach.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(String.valueOf(page), page instanceof AddMeshDeviceDialogActivity);
        List<String> texts = driver.texts();
        assertTrue(texts.toString(), texts.contains("2 found, 1 added"));
        // Each row names the device by the last two bytes of its MAC: DC:23:4D:00:00:01 shows as
        // "Mesh device 00:01".
        assertTrue(texts.toString(), texts.contains("Mesh device 00:01") && texts.contains("Failed, tap to retry"));

        near("DC:23:4D:00:00:02");
        // Back in range, the retry adds it: 2 found, 2 added.
        driver.tap("Failed, tap to retry");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(driver.texts().toString(), driver.texts().contains("2 found, 2 added"));

        driver.tap("Done");
        Intent result = Shadows.shadowOf(page).getResultIntent();
        // success_data is a JSON array of the added device ids, one per bulb.
        List<String> added = JSON.parseArray(result.getStringExtra("success_data"), String.class);
        assertEquals(2, added.size());
        // The project's first SIG mesh, created during the add, is the mesh each device must be
        // in.
        String meshId = TuyaHomeSdk.getDataInstance().getSigMeshList(projectId).get(0).getMeshId();
        for (String devId : added) {
            DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            assertEquals(meshId, device.getMeshId());
            assertTrue(TuyaHomeSdk.getDataInstance().getHomeDeviceList(projectId).contains(device));
            assertEquals(meshId, PluginManager.service(ITuyaDevicePlugin.class).getTuyaSigMeshDevListCacheManager().getDev(devId).getMeshId());
        }

        // the system's part: the list gets the page's result; the areas page, then the result page
        Shadows.shadowOf(list).receiveResult(page.getIntent(), Shadows.shadowOf(page).getResultCode(), result);
        // After the list handles the result, settle returns the connected-devices page in front.
        assertTrue(String.valueOf(driver.front()), driver.settle() instanceof ConnectedDevicesActivity);
        assertTrue(driver.tap("Complete") instanceof FreeScanBindSuccessActivity);
        // The result page lists both bulbs by name and marks them as added.
        assertTrue(driver.texts().toString(), driver.texts().containsAll(Arrays.asList("Mesh device 00:01", "Mesh device 00:02", "Added")));
    }
}
