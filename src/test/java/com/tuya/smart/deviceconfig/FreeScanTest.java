package com.tuya.smart.deviceconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.fensanor.lighting.control.AppDriver;
import com.fensanor.lighting.control.TestApp;
import com.tuya.sdk.blescan.BleAdvertisement;
import com.tuya.sdk.blescan.ScanLeBean;
import com.tuya.sdk.blescan.TuyaBleScanner;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.android.network.cloud.DeviceConfigCloud;
import com.tuya.smart.android.network.cloud.LightingCloud;
import com.tuya.smart.deviceconfig.auto.activity.ScanConfigFindDeviceActivity;
import com.tuya.smart.deviceconfig.auto.activity.ScanConfigSubChooseGatewayActivity;
import com.tuya.smart.deviceconfig.auto.activity.ScanConfigWifiChooseActivity;
import com.tuya.smart.deviceconfig.lighting.ConnectedDevicesActivity;
import com.tuya.smart.home.sdk.LanStandIn;
import com.tuya.smart.home.sdk.NearbyStandIn;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.splash.activity.SplashActivity;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The free scan of the add-device catalogue shows the devices near the phone as
 * tiles (free-password pairing through a device of the project, a LAN gateway not yet in the
 * project, a Bluetooth device, the sub-devices of the chosen gateway, EZ devices of the chosen
 * Wi-Fi) and Next leads on; Start waits for location and a radio.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeScanTest {
    private long projectId;
    private AppDriver driver;

    @Before
    public void signInWithAProject() throws Exception {
        LightingCloud.getInstance().clear();
        DeviceConfigCloud.getInstance().clear();
        PreferencesGlobalUtil.set(SplashActivity.SP_PRIVACY_AGREED, true);
        TestApp.signIn("u-free");
        driver = new AppDriver();
        driver.launch();
        projectId = TestApp.createCurrentProject("Office", "Ann", "1", "Main St");
        // The phone: location allowed and on, Bluetooth LE present.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // A device of the project that hands the network on to new devices (free-password pairing).
        DeviceBean helper = device("helper1", "Ceiling light", 1);
        helper.setDevAttribute(1);
        TuyaHomeSdk.getDataInstance().addDevice(projectId, helper);
    }

    @After
    public void resetRiskCheck() throws Exception {
        TestApp.resetRiskCheck();
        TestApp.signOut();
        TestApp.resetProjectManager();
        ConfigDeviceListManager.clearAll();
        LanStandIn.clear();
        NearbyStandIn.clear();
        TuyaBleScanner.clearNearby();
        TestApp.resetEventBus();
        TestApp.removeAllDevices();
    }

    private static DeviceBean device(String devId, String name, int capability) {
        DeviceBean device = new DeviceBean();
        device.setDevId(devId);
        device.setName(name);
        device.setIsOnline(true);
        ProductBean product = new ProductBean();
        product.setCapability(capability);
        device.setProductBean(product);
        return device;
    }

    private static void bluetooth(boolean on) {
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF);
    }

    private void wifi(String ssid) throws Exception {
        driver.wifi(ssid, false);
    }

    /** The names on the tiles, once at least n are placed (they are placed from a worker thread). */
    private List<String> tiles(int n) throws Exception {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            driver.settle();
            names.clear();
            ViewGroup field = driver.front().findViewById(R.id.config_fl_free);
            for (int c = 0; c < field.getChildCount(); c++) {
                View tile = field.getChildAt(c).findViewById(R.id.config_scan_name);
                if (tile != null) {
                    names.add(((TextView) tile).getText().toString());
                }
            }
            if (names.size() >= n) {
                break;
            }
            Thread.sleep(20);
        }
        return names;
    }

    @Test
    public void nearbyDevicesBecomeTilesAndNextListsThem() throws Exception {
        bluetooth(true);
        wifi("Office-5");
        NearbyStandIn.nextTo("helper1", "vnew1", "wbulb");
        NearbyStandIn.nextTo("gw0", "vsub1", "zbulb");
        HgwBean onLan = new HgwBean();
        onLan.gwId = "gw1";
        onLan.productKey = "wgw";
        LanStandIn.plugIn(onLan);
        // A gateway of the project also answers on the LAN: it is no new device.
        TuyaHomeSdk.getDataInstance().addDevice(projectId, device("gw0", "Hall gateway", 4097));
        HgwBean inProject = new HgwBean();
        inProject.gwId = "gw0";
        inProject.productKey = "wgw";
        LanStandIn.plugIn(inProject);
        TuyaBleScanner.putNearby(new ScanLeBean("AA:00:00:00:00:01", "Desk lamp", -50,
                BleAdvertisement.singleBle("Desk lamp", "uuid-lamp-1", "pidlamp1", BleAdvertisement.KIND_SINGLE, 0)));

        TuyaHomeSdk.getDataInstance().addDevice(projectId, device("gw9", "Side gateway", 4097));

        driver.link("tuyaSmart://config_device");
        // the mesh search of the page's header asks for location
        driver.answer(true);
        driver.tap("Auto scan");
        // Everything is on: the scan starts at once.
        assertEquals(Arrays.asList("Desk lamp", "Wi-Fi bulb", "Wired gateway"), sorted(tiles(3)));
        // With two gateways in the project, the person picks the one whose sub-devices are searched.
        Activity front = driver.tap("Search a gateway's sub-devices");
        assertTrue(String.valueOf(front), front instanceof ScanConfigSubChooseGatewayActivity);
        driver.tap("Hall gateway");
        assertEquals(Arrays.asList("Desk lamp", "Wi-Fi bulb", "Wired gateway", "Zigbee bulb"), sorted(tiles(4)));
        assertTrue(driver.texts().contains("Gateway: Hall gateway"));

        // Several devices: Next lists them on the found-devices page.
        front = driver.tap("Next");
        assertTrue(String.valueOf(front), front instanceof ScanConfigFindDeviceActivity);
        JSONArray found = JSONArray.parseArray(front.getIntent().getStringExtra("scanFindBeansJson"));
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < found.size(); i++) {
            ids.add(found.getJSONObject(i).getString("deviceConfigId"));
        }
        assertEquals(Arrays.asList("uuid-lamp-1", "vnew1", "vsub1", "wgwWired gateway"), sorted(ids));
    }

    private static List<String> sorted(List<String> names) {
        names.sort(null);
        return names;
    }

    @Test
    public void startWaitsForARadioAndTheChosenWifiFindsAnEzDevice() throws Exception {
        bluetooth(false);
        NearbyStandIn.ezDevice("vez1", "wbulb", "Office-5", "secret1");

        driver.link("tuyaSmart://config_device");
        driver.tap("Auto scan");
        // Location is on, but neither Bluetooth nor Wi-Fi: Start stays off.
        View start = driver.front().findViewById(R.id.scan_config_device_button);
        assertFalse(start.isClickable());
        bluetooth(true);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        driver.settle();
        // with Bluetooth on, the mesh search of the page's header asks for location
        driver.answer(true);
        assertTrue(start.isClickable());

        wifi("Office-5");
        driver.tap("Start scanning");
        assertTrue(tiles(0).isEmpty());
        // The EZ device hears only the Wi-Fi network and password the person gives.
        Activity front = driver.tap("Search Wi-Fi devices");
        assertTrue(String.valueOf(front), front instanceof ScanConfigWifiChooseActivity);
        assertTrue(driver.texts().contains("Office-5"));
        driver.type("config_wifi_pwd", "secret1");
        driver.tap("Next");
        assertEquals(Arrays.asList("Wi-Fi bulb"), tiles(1));

        // One device goes straight into its flow: it is bound to the project.
        front = driver.tap("Next");
        assertTrue(String.valueOf(front), front instanceof ConnectedDevicesActivity);
        assertEquals(Long.valueOf(projectId), TuyaHomeSdk.getDataInstance().getDeviceHomeId("vez1"));
        assertEquals("Wi-Fi bulb", TuyaHomeSdk.getDataInstance().getDeviceBean("vez1").getName());

        // The next free scan on that Wi-Fi starts, though the stored password can't be read back.
        driver.link("tuyaSmart://config_device");
        driver.tap("Auto scan");
        assertTrue(driver.texts().toString(), driver.texts().contains("Change Wi-Fi"));
    }
}
