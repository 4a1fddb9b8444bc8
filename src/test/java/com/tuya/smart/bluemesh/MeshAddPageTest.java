/*
 * One Robolectric test of adding a SIG-mesh bulb found by the BLE scan. It signs in, looks up the
 * mesh service, launches, creates a current project, turns on Bluetooth, the location permission
 * and GPS, and puts one SIG-mesh advert in the scanner's nearby list. Tapping the bulb's row opens
 * the mesh add page, and Done waits up to 5 s. The asserts then compare one mesh id across the
 * project's SIG mesh list, the device data, the device plugin's SIG mesh cache and the started
 * mesh client. The @After step clears the scanner, session, config device list and devices.
 */
package com.tuya.smart.bluemesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;

import com.fensanor.lighting.control.AppDriver;
import com.fensanor.lighting.control.TestApp;
import com.tuya.sdk.blescan.BleAdvertisement;
import com.tuya.sdk.blescan.ScanLeBean;
import com.tuya.sdk.blescan.TuyaBleScanner;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.network.cloud.LightingCloud;
import com.tuya.smart.bleconfig.activity.BLEScanActivity;
import com.tuya.smart.bluemesh.activity.AddMeshDeviceActivity;
import com.tuya.smart.deviceconfig.ConfigDeviceListManager;
import com.tuya.smart.deviceconfig.lighting.ConnectedDevicesActivity;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.mesh.BlueMeshService;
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

/**
 * The SIG-mesh bulb found by the BLE scan is tapped; route
 * meshConfig creates the project's SIG mesh, adds the bulb to it, and Done connects the mesh
 * client and shows the connected devices.
 */
@RunWith(RobolectricTestRunner.class)
public class MeshAddPageTest {

    @After
    public void resetRiskCheck() throws Exception {
        TestApp.resetRiskCheck();
        TuyaBleScanner.clearNearby();
        TestApp.signOut();
        ConfigDeviceListManager.clearAll();
        TestApp.removeAllDevices();
    }

    @Test
    public void scannedMeshBulbJoinsTheProjectMesh() throws Exception {
        // Cloud data lives in a static instance, so it is cleared before sign-in.
        LightingCloud.getInstance().clear();
        PreferencesGlobalUtil.set(SplashActivity.SP_PRIVACY_AGREED, true);
        TestApp.signIn("u-mesh-page");
        // the mesh module's service counts the started activities from the start of the app (the
        // service stand-in creates it when first looked up)
        MicroServiceManager.getInstance().findServiceByInterface(BlueMeshService.class.getName());
        AppDriver driver = new AppDriver();
        driver.launch();
        // One-element array holding the project id for the checks at the end.
        final long[] projectId = new long[1];
        projectId[0] = TestApp.createCurrentProject("Shop", "Ann", "1", "Main St");
        // Bluetooth on and enabled, fine location granted and GPS on: the same phone state
        // BleScanTest sets up.
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The MAC inside the advert matches the scan address apart from letter case.
        TuyaBleScanner.putNearby(new ScanLeBean("DC:23:4D:00:00:05", "Mesh bulb", -60,
                BleAdvertisement.sigMesh("dc:23:4d:00:00:05", 0x0108, "pidmesh1")));

        Activity scan = driver.link("tuyaSmart://bleScan");
        assertTrue(String.valueOf(scan), scan instanceof BLEScanActivity);
        // Up to 100 rounds of looper idle and a 20 ms sleep until the row shows; it does not fail
        // by itself if the row never appears.
        for (int i = 0; i < 100 && !driver.texts().contains("Mesh bulb"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        Activity page = driver.tap("Mesh bulb");
        assertTrue(String.valueOf(page), page instanceof AddMeshDeviceActivity);
        // One bulb found and one added.
        assertTrue(driver.texts().toString(), driver.texts().contains("Added 1/1"));

        driver.tap("Done");
        // the page gives the mesh clients 5 s to connect before it leaves
        Activity front = driver.waitFor(5);
        assertTrue(String.valueOf(front), front instanceof ConnectedDevicesActivity);
        // The bulb is the first entry of the config device list shown on the connected-devices
        // page.
        DeviceBean bulb = ConfigDeviceListManager.getDeviceList().get(0);
        // The project's first SIG mesh, created during the add, gives the mesh id the checks
        // compare against.
        String meshId = TuyaHomeSdk.getDataInstance().getSigMeshList(projectId[0]).get(0).getMeshId();
        assertEquals(meshId, TuyaHomeSdk.getDataInstance().getDeviceBean(bulb.getDevId()).getMeshId());
        assertTrue(TuyaHomeSdk.getDataInstance().getHomeDeviceList(projectId[0]).contains(bulb));
        // The device plugin's SIG mesh cache holds the bulb under the same mesh.
        assertEquals(meshId, PluginManager.service(ITuyaDevicePlugin.class).getTuyaSigMeshDevListCacheManager().getDev(bulb.getDevId()).getMeshId());
        // The mesh client was started on that mesh.
        assertEquals(meshId, TuyaHomeSdk.getTuyaSigMeshClient().getStartedMeshId());
    }
}
