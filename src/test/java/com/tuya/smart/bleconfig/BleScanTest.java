/*
 * Robolectric tests of the bleScan route, using a BLE scanner whose nearby list each test fills.
 * The @Before step signs in, launches the app, creates a current project and turns on Bluetooth,
 * the location permission and GPS. The @After step clears the scanner, session, project manager,
 * config device list, event bus and devices. openScan opens the route and waits until each nearby
 * advert has a row. rows reads the row texts. bind taps a row, catches the single-BLE config page
 * through the activity lifecycle monitor and returns the result that page finished with. The tests
 * then check the bound device in the home data and the page shown next.
 */
package com.tuya.smart.bleconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensanor.lighting.control.AppDriver;
import com.fensanor.lighting.control.TestApp;
import com.tuya.sdk.blescan.BleAdvertisement;
import com.tuya.sdk.blescan.ScanLeBean;
import com.tuya.sdk.blescan.TuyaBleScanner;
import com.tuya.smart.android.network.cloud.LightingCloud;
import com.tuya.smart.bleconfig.activity.BLEScanActivity;
import com.tuya.smart.bleconfig.activity.BleConfigSuccessActivity;
import com.tuya.smart.bleconfig.activity.SingleBleConfigActivity;
import com.tuya.smart.deviceconfig.ConfigDeviceListManager;
import com.tuya.smart.deviceconfig.lighting.ConnectedDevicesActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.splash.activity.SplashActivity;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;

import androidx.test.runner.lifecycle.ActivityLifecycleCallback;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Route bleScan lists the nearby single-BLE and SIG-mesh devices
 * through the mesh and single-BLE filters; tapping the single device binds it and the scan page
 * opens the connected-devices page, or the already-bound details come back.
 */
@RunWith(RobolectricTestRunner.class)
public class BleScanTest {
    /**
     * Id of the project created before each test; the home device list is read under it.
     */
    private long projectId;
    private AppDriver driver;

    @Before
    public void signInWithAProject() throws Exception {
        // The cloud and the scanner's nearby list are static and outlast a test, so both are
        // cleared first.
        LightingCloud.getInstance().clear();
        TuyaBleScanner.clearNearby();
        PreferencesGlobalUtil.set(SplashActivity.SP_PRIVACY_AGREED, true);
        TestApp.signIn("u-ble");
        driver = new AppDriver();
        driver.launch();
        // Created after launch and made current, so bound devices land in it.
        projectId = TestApp.createCurrentProject("Office", "Ann", "1", "Main St");
        // The phone: Bluetooth on, location allowed and on.
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Fine location is granted at the application level.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void resetRiskCheck() throws Exception {
        TestApp.resetRiskCheck();
        TuyaBleScanner.clearNearby();
        TestApp.signOut();
        TestApp.resetProjectManager();
        // The list of devices bound during a test is cleared, so get(0) in the next test reads
        // that test's device.
        ConfigDeviceListManager.clearAll();
        TestApp.resetEventBus();
        TestApp.removeAllDevices();
    }

    @Test
    public void scanListsNearbyDevicesAndAddsTheTappedOne() throws Exception {
        // A single-BLE advert of KIND_SINGLE with flag 0, and below it a SIG-mesh advert with
        // category 0x0108.
        TuyaBleScanner.putNearby(new ScanLeBean("AA:00:00:00:00:01", "Desk lamp", -50,
                BleAdvertisement.singleBle("Desk lamp", "uuid-lamp-1", "pidlamp1", BleAdvertisement.KIND_SINGLE, 0)));
        TuyaBleScanner.putNearby(new ScanLeBean("AA:00:00:00:00:02", "Mesh bulb", -60,
                BleAdvertisement.sigMesh("dc:23:4d:00:00:02", 0x0108, "pidmesh1")));
        BLEScanActivity scan = openScan();
        List<String> rows = rows(scan);
        // Two adverts give two rows, so neither filter drops or repeats a device.
        assertEquals(rows.toString(), 2, rows.size());
        assertTrue(rows.contains("Desk lamp"));
        assertTrue(rows.contains("Mesh bulb"));

        // key_deviceId carries the id of the newly bound device.
        Intent result = bind(scan, "Desk lamp");
        String devId = result.getStringExtra("key_deviceId");
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        assertEquals("uuid-lamp-1", device.getUuid());
        // The new device is in the current project's device list.
        assertTrue(TuyaHomeSdk.getDataInstance().getHomeDeviceList(projectId).contains(device));

        // Once the driver hands the answer to the scan page, the connected-devices page opens with
        // the bound device first in the list.
        Activity front = driver.settle();
        assertTrue(String.valueOf(front), front instanceof ConnectedDevicesActivity);
        assertEquals(devId, ConfigDeviceListManager.getDeviceList().get(0).getDevId());
        assertTrue(driver.texts().toString(), driver.texts().contains("Desk lamp"));
    }

    @Test
    public void aDeviceBoundBeforeIsShownAddedAndAnswersWithItsDetails() throws Exception {
        TuyaBleScanner.putNearby(new ScanLeBean("AA:00:00:00:00:03", "Strip", -50,
                BleAdvertisement.singleBle("Strip", "uuid-strip-1", "pidstrp1", BleAdvertisement.KIND_SINGLE, 0)));
        // The first bind; launch then brings the app back before the second scan.
        String firstId = bind(openScan(), "Strip").getStringExtra("key_deviceId");
        driver.launch();

        BLEScanActivity scan = openScan();
        // A device bound before gets the " (added)" suffix, so the row to tap carries it.
        assertEquals("Strip (added)", rows(scan).get(0));
        Intent result = bind(scan, "Strip (added)");
        // No new device id. Instead the result holds the uuid, the code DEVICE_ALREADY_BIND, and
        // the id and name from the first bind.
        assertNull(result.getStringExtra("key_deviceId"));
        assertEquals("uuid-strip-1", result.getStringExtra("key_uuid"));
        assertEquals("DEVICE_ALREADY_BIND", result.getStringExtra("key_error_code"));
        assertEquals(firstId, result.getStringExtra("key_error_devId"));
        assertEquals("Strip", result.getStringExtra("key_error_name"));
        // Counts the project's devices with the strip's uuid; exactly one means the second tap did
        // not bind again.
        int strips = 0;
        for (DeviceBean device : TuyaHomeSdk.getDataInstance().getHomeDeviceList(projectId)) {
            strips += "uuid-strip-1".equals(device.getUuid()) ? 1 : 0;
        }
        assertEquals(1, strips);
        // The scan page then shows the result page with the device that was bound before.
        Activity front = driver.settle();
        // The result page shows the device from the first bind.
        assertTrue(String.valueOf(front), front instanceof BleConfigSuccessActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("Strip"));
    }

    /** Opens route bleScan from the app; the scan runs (90 s) and its adverts are parsed on the scanner's thread. */
    private BLEScanActivity openScan() throws Exception {
        Activity front = driver.link("tuyaSmart://bleScan");
        assertTrue(String.valueOf(front), front instanceof BLEScanActivity);
        BLEScanActivity scan = (BLEScanActivity) front;
        // Up to 100 rounds of idling the main looper and sleeping 20 ms, until there are as many
        // rows as nearby adverts. It does not fail by itself if they never appear; the caller's
        // asserts do.
        for (int i = 0; i < 100 && rows(scan).size() < TuyaBleScanner.getNearby().size(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return scan;
    }

    /** Taps the row; the single-BLE page binds the device, answers, and the driver hands the answer to the scan page. */
    private Intent bind(BLEScanActivity scan, String row) throws Exception {
        // Filled by the callback with the single-BLE pages created after the tap.
        List<Activity> pages = new ArrayList<>();
        // the monitor holds its callbacks weakly: this one is kept until the page is found
        ActivityLifecycleCallback callback = (activity, stage) -> {
            // Only creation is recorded; whether the page has finished is read later through
            // isFinishing.
            if (activity instanceof SingleBleConfigActivity && stage == Stage.CREATED) {
                pages.add(activity);
            }
        };
        ActivityLifecycleMonitorRegistry.getInstance().addLifecycleCallback(callback);
        driver.tap(row);
        // the check and the bind run on the app's threads: give them real time too
        for (int i = 0; i < 100 && (pages.isEmpty() || !pages.get(0).isFinishing()); i++) {
            driver.waitFor(0.1);
            Thread.sleep(20);
        }
        // Removed before the asserts, so the callback does not stay registered after this call.
        ActivityLifecycleMonitorRegistry.getInstance().removeLifecycleCallback(callback);
        // get(0) throws if no page was created, which fails the test.
        Activity page = pages.get(0);
        assertTrue(page.isFinishing());
        // The shadow keeps the code and intent the page passed to setResult, so both can be read
        // after it finished.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(page).getResultCode());
        return Shadows.shadowOf(page).getResultIntent();
    }

    private static List<String> rows(BLEScanActivity scan) {
        // Each child of ll_scan_devices is one row and is read as a TextView.
        ViewGroup list = scan.findViewById(com.tuya.bleconfig.R.id.ll_scan_devices);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return rows;
    }
}
