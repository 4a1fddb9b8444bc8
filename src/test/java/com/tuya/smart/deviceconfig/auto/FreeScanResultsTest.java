package com.tuya.smart.deviceconfig.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.fensanor.lighting.control.AppDriver;
import com.fensanor.lighting.control.TestApp;
import com.tuya.sdk.blescan.BleAdvertisement;
import com.tuya.sdk.blescan.ScanLeBean;
import com.tuya.sdk.blescan.TuyaBleScanner;
import com.tuya.smart.android.config.bean.ConfigErrorRespBean;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.android.network.CloudStandIn;
import com.tuya.smart.android.network.cloud.DeviceConfigCloud;
import com.tuya.smart.android.network.cloud.LightingCloud;
import com.tuya.smart.bleconfig.activity.FreeBleWifiConfigActivity;
import com.tuya.smart.deviceconfig.ConfigDeviceListManager;
import com.tuya.smart.deviceconfig.auto.activity.FreeScanBindSuccessActivity;
import com.tuya.smart.deviceconfig.auto.activity.FreeScanDeviceBindActivity;
import com.tuya.smart.deviceconfig.auto.activity.ScanConfigFindDeviceActivity;
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean;
import com.tuya.smart.deviceconfig.base.bean.GwInfoBean;
import com.tuya.smart.deviceconfig.lighting.ConnectedDevicesActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.splash.activity.SplashActivity;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * After the free scan: the found-devices list binds the picked devices, activates a LAN
 * gateway (result 10011 back to the list) and pairs a BLE+Wi-Fi device with the Wi-Fi entered;
 * the result page shows successes and failures from its JSON extras.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeScanResultsTest {
    /**
     * Id of the project created in setup; bound devices are expected to report it as their home
     * id, while unbound ones report 0.
     */
    private long projectId;
    private AppDriver driver;
    /** The last activity of each kind the app created. */
    private final List<Activity> created = new ArrayList<>();

    @Before
    public void signInWithAProject() throws Exception {
        LightingCloud.getInstance().clear();
        DeviceConfigCloud.getInstance().clear();
        TuyaBleScanner.clearNearby();
        PreferencesGlobalUtil.set(SplashActivity.SP_PRIVACY_AGREED, true);
        TestApp.signIn("u-free");
        driver = new AppDriver();
        driver.launch();
        projectId = TestApp.createCurrentProject("Office", "Ann", "1", "Main St");
        // Registered after launch, so the launch's own activities are not recorded. Only creation
        // is tracked; the other callbacks stay empty because the tests only need to find
        // activities after they finish.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                created.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    @After
    public void resetRiskCheck() throws Exception {
        TestApp.resetRiskCheck();
        TestApp.signOut();
        TestApp.resetProjectManager();
        ConfigDeviceListManager.clearAll();
        TuyaBleScanner.clearNearby();
        DeviceConfigCloud.register(CloudStandIn.getInstance());
        TestApp.resetEventBus();
        TestApp.removeAllDevices();
    }

    /**
     * The type code decides which flow the list runs for a bean, as the gateway and BLE tests
     * show. The config id is what the bind page later returns as "configId".
     */
    private static DeviceScanConfigBean found(int type, String configId, String name) {
        DeviceScanConfigBean bean = new DeviceScanConfigBean();
        bean.setDeviceType(type);
        bean.setDeviceConfigId(configId);
        bean.setDeviceConfigName(name);
        return bean;
    }

    /** A device the free-password search activated: known to the cloud, in no home yet. */
    private static DeviceBean activated(String devId, String name) {
        DeviceBean device = new DeviceBean();
        device.setDevId(devId);
        device.setName(name);
        // Adds the device under home id 0; the tests later read 0 as "known to the SDK but never
        // bound to the project".
        TuyaHomeSdk.getDataInstance().addDevice(0, device);
        return device;
    }

    private static ConfigErrorRespBean failure(String id, String name, String message) {
        ConfigErrorRespBean error = new ConfigErrorRespBean();
        error.setId(id);
        error.setName(name);
        // Every failure carries the same code; only id, name and message vary. The message is the
        // text the result page shows for that device.
        error.setErrorCode("DEVICE_ALREADY_BIND");
        error.setErrorMsg(message);
        return error;
    }

    /** Opens the found-devices list as the free scan does for several devices. */
    private Activity openFound(DeviceScanConfigBean... beans) throws Exception {
        Intent intent = new Intent(driver.front(), ScanConfigFindDeviceActivity.class);
        // Without DisableCircularReferenceDetect, fastjson writes a repeated object as a "$ref"
        // path. Here each bean is written out in full, as the list expects to parse it.
        intent.putExtra("scanFindBeansJson", JSON.toJSONString(Arrays.asList(beans), SerializerFeature.DisableCircularReferenceDetect));
        driver.front().startActivity(intent);
        // Returns the activity in front once the start has been processed.
        return driver.settle();
    }

    private <T extends Activity> T last(Class<T> kind) {
        // Walks backwards so the newest activity of the kind wins when a screen was opened more
        // than once, as in the gateway test.
        for (int i = created.size() - 1; i >= 0; i--) {
            if (kind.isInstance(created.get(i))) {
                return kind.cast(created.get(i));
            }
        }
        // Fails the test with the screen's name instead of returning null and failing later on a
        // cast or a call.
        throw new AssertionError("no " + kind.getSimpleName() + " was opened");
    }

    @Test
    public void pickedDevicesAreBoundAndOnlyASuccessOpensConnectedDevices() throws Exception {
        // Lamp and plug start picked, and the strip does not. The plug already carries a bind
        // error, so it counts as a failure when added.
        DeviceScanConfigBean lamp = found(1, "c1", "Ceiling light");
        lamp.setDeviceBean(activated("vd1", "Ceiling light"));
        lamp.setSelected(true);
        DeviceScanConfigBean plug = found(1, "c2", "Plug");
        plug.setDeviceBean(activated("vd2", "Plug"));
        plug.setErrorRespBean(failure("vd2", "Plug", "Bound to another account"));
        plug.setSelected(true);
        DeviceScanConfigBean strip = found(1, "c3", "Strip");
        strip.setDeviceBean(activated("vd3", "Strip"));
        Activity front = openFound(lamp, plug, strip);
        assertTrue(driver.texts().toString(), driver.texts().containsAll(Arrays.asList("Ceiling light", "Plug", "Strip")));

        // With the light unpicked only the failed plug is left: nothing is bound and the failure shows.
        driver.tap("Ceiling light");
        front = driver.tap("Add selected devices");
        assertTrue(String.valueOf(front), front instanceof ScanConfigFindDeviceActivity);
        // The project must still be empty because the only picked device had failed.
        assertTrue(TuyaHomeSdk.getDataInstance().getHomeDeviceList(projectId).isEmpty());
        assertTrue(driver.texts().toString(), driver.texts().contains("Help"));
        driver.tap("OK");

        driver.tap("Ceiling light");
        front = driver.tap("Add selected devices");
        // With the lamp picked, adding moves on to the connected-devices page.
        assertTrue(String.valueOf(front), front instanceof ConnectedDevicesActivity);
        assertEquals(Long.valueOf(projectId), TuyaHomeSdk.getDataInstance().getDeviceHomeId("vd1"));
        // The failed plug and the never-picked strip stay at home 0, so only picked devices
        // without an error are bound.
        assertEquals(Long.valueOf(0), TuyaHomeSdk.getDataInstance().getDeviceHomeId("vd2"));
        assertEquals(Long.valueOf(0), TuyaHomeSdk.getDataInstance().getDeviceHomeId("vd3"));
        // Only the bound lamp is handed to the connected-devices list.
        assertEquals(1, ConfigDeviceListManager.getDeviceList().size());
        assertEquals("vd1", ConfigDeviceListManager.getDeviceList().get(0).getDevId());
    }

    private static DeviceScanConfigBean gateway(String gwId, String name) {
        // The LAN bean carries the gateway id, and the config bean reuses that id as its config
        // id. Product key and info id share the same value.
        HgwBean lan = new HgwBean();
        lan.gwId = gwId;
        lan.productKey = "wgw";
        GwInfoBean info = new GwInfoBean();
        info.setId("wgw");
        info.setName(name);
        info.setHgwBean(lan);
        DeviceScanConfigBean bean = found(3, gwId, name);
        bean.setGwInfoBean(info);
        return bean;
    }

    @Test
    public void lanGatewayIsActivatedAndAnEmptyTokenComesBackAsAFailure() throws Exception {
        // Two gateways are listed; only the tapped one is activated.
        openFound(gateway("gw1", "Hall gateway"), gateway("gw2", "Lab gateway"));

        driver.tap("Hall gateway");
        // The activation finishes asynchronously, so the test waits before reading the front page.
        Activity front = driver.waitFor(1);
        assertTrue(String.valueOf(front), front instanceof ConnectedDevicesActivity);
        List<DeviceBean> inProject = TuyaHomeSdk.getDataInstance().getHomeDeviceList(projectId);
        assertEquals(1, inProject.size());
        assertEquals("gw1", inProject.get(0).getDevId());
        assertEquals(4097, inProject.get(0).getProductBean().getCapability());

        // The cloud answers a token that is empty: the activation fails without asking the gateway.
        CloudStandIn.getInstance().register(DeviceConfigCloud.API_TOKEN, p -> new JSONObject(java.util.Collections.singletonMap("token", "")));
        // A fresh list is opened; gw1 from the first half is still in the project.
        ScanConfigFindDeviceActivity list = (ScanConfigFindDeviceActivity) openFound(gateway("gw1", "Hall gateway"), gateway("gw2", "Lab gateway"));
        driver.tap("Lab gateway");
        // The bind page has already finished, so it is found through the lifecycle record rather
        // than as the front activity.
        FreeScanDeviceBindActivity bind = last(FreeScanDeviceBindActivity.class);
        assertTrue(bind.isFinishing());
        // Result code 10011 together with "configId" and "configStatus" is how the bind page
        // reports one gateway's outcome back to the list.
        assertEquals(10011, Shadows.shadowOf(bind).getResultCode());
        Intent result = Shadows.shadowOf(bind).getResultIntent();
        assertEquals("gw2", result.getStringExtra("configId"));
        // The default of true means a missing extra fails this check instead of passing it.
        assertFalse(result.getBooleanExtra("configStatus", true));
        // Still one device: the failed gw2 was not added next to gw1.
        assertEquals(1, TuyaHomeSdk.getDataInstance().getHomeDeviceList(projectId).size());

        driver.settle();
        assertTrue(driver.texts().toString(), driver.texts().containsAll(Arrays.asList("Help", "OK")));
        // The failure dialog appears on the same list instance, so the list was not recreated when
        // the result came back.
        assertTrue(String.valueOf(driver.front()), driver.front() == list);
    }

    @Test
    public void bleWifiDeviceJoinsWithTheWifiEnteredAfterTheEmptyPasswordIsConfirmed() throws Exception {
        // The phone: location allowed and on, joined to the office Wi-Fi.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        Shadows.shadowOf(info).setSSID("Office-WiFi");
        Shadows.shadowOf(info).setSupplicantState(android.net.wifi.SupplicantState.COMPLETED);
        Shadows.shadowOf(wifi).setConnectionInfo(info);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The advertised uuid equals the config id of the first found bean below; this is how the
        // tapped entry is matched to a nearby BLE device.
        TuyaBleScanner.putNearby(new ScanLeBean("AA:00:00:00:00:09", "Fan", -50,
                BleAdvertisement.singleBle("Fan", "uuid-fan-1", "pidfan01", BleAdvertisement.KIND_WIFI, 0)));

        // The second bean is a different type and is never tapped; it only shows that the list
        // holds mixed kinds.
        ScanConfigFindDeviceActivity list = (ScanConfigFindDeviceActivity) openFound(found(6, "uuid-fan-1", "Fan"), found(2, "uuid-x", "Sensor"));
        Activity front = driver.tap("Fan");
        assertTrue(String.valueOf(front), front instanceof FreeBleWifiConfigActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("Office-WiFi"));
        // No password was typed, so Next first asks for confirmation of the empty password, and
        // Continue proceeds with it.
        driver.tap("Next");
        assertTrue(driver.texts().toString(), driver.texts().contains("The password is empty."));
        driver.tap("Continue");
        // Pairing runs asynchronously; the test waits before checking the result.
        driver.waitFor(3);

        FreeBleWifiConfigActivity page = last(FreeBleWifiConfigActivity.class);
        assertTrue(page.isFinishing());
        Intent result = Shadows.shadowOf(page).getResultIntent();
        // The page returns the new device id, and the SDK knows that device under the advertised
        // uuid.
        String devId = result.getStringExtra("key_deviceId");
        assertEquals("uuid-fan-1", TuyaHomeSdk.getDataInstance().getDeviceBean(devId).getUuid());
        // The paired device is bound to the current project, not left at home 0.
        assertEquals(Long.valueOf(projectId), TuyaHomeSdk.getDataInstance().getDeviceHomeId(devId));

        front = driver.settle();
        assertTrue(String.valueOf(front), front instanceof ConnectedDevicesActivity);
        assertEquals(devId, ConfigDeviceListManager.getDeviceList().get(0).getDevId());
    }

    @Test
    public void resultPageShowsEachDeviceOnceWithSuccessWinning() throws Exception {
        // The lamp is listed twice among the successes, and the strip appears both as a success
        // and as a failure.
        DeviceBean lamp = new DeviceBean();
        lamp.setDevId("vd1");
        lamp.setName("Lamp");
        DeviceBean strip = new DeviceBean();
        strip.setDevId("vd2");
        strip.setName("Strip");
        Intent intent = new Intent(driver.front(), FreeScanBindSuccessActivity.class);
        intent.putExtra("activedBeansJson", JSON.toJSONString(Arrays.asList(lamp, strip, lamp)));
        intent.putExtra("unBindBeansJson", JSON.toJSONString(Arrays.asList(
                failure("vd2", "Strip", "Timed out"), failure("vd3", "Plug", "Bound to another account"))));
        driver.front().startActivity(intent);
        Activity page = driver.settle();

        // Expected: each id shows once in first-seen order. Lamp shows once despite the duplicate,
        // Strip shows as "Added" because a success outranks its failure, and only Plug shows its
        // failure message.
        assertEquals(Arrays.asList("Lamp", "Added", "Strip", "Added", "Plug", "Bound to another account"),
                driver.texts().subList(driver.texts().indexOf("Lamp"), driver.texts().indexOf("Lamp") + 6));
        driver.tap("Done");
        assertTrue(page.isFinishing());
        // The returned success ids are deduplicated too: vd1 and vd2, in that order.
        assertEquals(Arrays.asList("vd1", "vd2"), Shadows.shadowOf(page).getResultIntent().getStringArrayListExtra("config_success_id_list"));
    }
}
