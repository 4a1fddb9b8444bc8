/*
 * Walks pairing flows from the catalogue under Robolectric: a test joins the phone to a Wi-Fi
 * network, registers a device that answers only to the right network and password, taps through
 * the screens and checks the activity in front, its texts and the project's bound devices. Setup
 * signs in, launches the app, creates a current project and grants and enables location; teardown
 * clears the shared statics, including the new-interaction switch that two tests turn on. Timed
 * steps are passed with driver.waitFor in seconds, and work done off the main thread is polled for
 * before asserting.
 */
package com.tuya.smart.deviceconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

import com.fensanor.lighting.control.AppDriver;
import com.fensanor.lighting.control.TestApp;
import com.tuya.smart.android.network.cloud.DeviceConfigCloud;
import com.tuya.smart.android.network.cloud.LightingCloud;
import com.tuya.smart.deviceconfig.ap.activity.DeviceApConfigActivity;
import com.tuya.smart.deviceconfig.base.activity.ConfigAllDMSActivity;
import com.tuya.smart.deviceconfig.constant.ConfigConstant;
import com.tuya.smart.deviceconfig.wifi.activity.DeviceBaseBindSuccessActivity;
import com.tuya.smart.deviceconfig.wifi.activity.DeviceWifiConfigActivity;
import com.tuya.smart.deviceconfig.wifi.activity.WorkWifiChooseActivity;
import com.tuya.smart.deviceconfig.ez.activity.DeviceEzConfigActivity;
import com.tuya.smart.deviceconfig.base.activity.DeviceGatewayChooseActivity;
import com.tuya.smart.deviceconfig.result.activity.ConfigDeviceWebViewActivity;
import com.tuya.smart.deviceconfig.sub.activity.DeviceGWSubConfigActivity;
import com.tuya.smart.deviceconfig.wifi.activity.WifiHotspotTipActivity;
import com.tuyasmart.stencil.base.activity.BrowserActivity;
import com.tuyasmart.stencil.component.webview.jsbridge.PluginManager;
import com.tuya.smart.deviceconfig.lighting.BoundDevicesActivity;
import com.tuya.smart.deviceconfig.result.activity.ConfigFailureActivity;
import com.tuya.smart.deviceconfig.lighting.ConnectedDevicesActivity;
import com.tuya.smart.home.sdk.ActivatorStandIn;
import com.tuya.smart.home.sdk.NearbyStandIn;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.SimpleAreaBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.lighting.sdk.TuyaLightingKitSDK;
import com.tuya.smart.lighting.sdk.bean.AreaBean;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * From the app's start, the catalogue leads into the Wi-Fi EZ / AP and QR-code
 * pairings, which end on the connected-devices list; there devices are placed in an area and
 * taken out again from the placed list (the lighting device-list widget).
 */
@RunWith(RobolectricTestRunner.class)
public class PairingTest {
    /**
     * Current project's id; projectDevices and the home-id checks compare against it.
     */
    private long projectId;
    private AppDriver driver;

    @Before
    public void signInWithAProject() throws Exception {
        // Clearing the clouds first drops feedbacks and unassigned lists left by an earlier test,
        // so counts like feedbacks().size() start at 0.
        LightingCloud.getInstance().clear();
        DeviceConfigCloud.getInstance().clear();
        PreferencesGlobalUtil.set(SplashActivity.SP_PRIVACY_AGREED, true);
        TestApp.signIn("u1");
        driver = new AppDriver();
        driver.launch();
        projectId = TestApp.createCurrentProject("Office", "Ann", "1", "Main St");
        // The phone: location allowed and on.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Location permission granted and the GPS provider on, for every test of this class.
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void resetRiskCheck() throws Exception {
        TestApp.resetRiskCheck();
        TestApp.signOut();
        TestApp.resetProjectManager();
        ConfigDeviceListManager.clearAll();
        // The switch is static; left on, a later test's tap on Wi-Fi bulb would open the Wi-Fi
        // choosing page instead of the EZ page.
        ConfigConstant.setIsUseNewInterAction(false);
        // Screens of this test stay subscribed to the shared event bus: start the next test without them.
        TestApp.resetEventBus();
        TestApp.removeAllDevices();
        NearbyStandIn.clear();
    }

    /** The phone joins a Wi-Fi network. */
    private void joinWifi(String ssid) throws Exception {
        driver.wifi(ssid, false);
    }

    private List<DeviceBean> projectDevices() {
        // Devices bound to the current project; empty until a pairing ends.
        return TuyaHomeSdk.getDataInstance().getHomeDeviceList(projectId);
    }

    @Test
    public void catalogueTypeLeadsIntoEzPairingAndTheConnectedList() throws Exception {
        joinWifi("Office-WiFi");
        // The device joins only when given network Office-WiFi with password secret123.
        NearbyStandIn.ezDevice("vez1", "wbulb", "Office-WiFi", "secret123");
        Activity front = driver.link("tuyaSmart://config_device");
        assertTrue(front instanceof ConfigAllDMSActivity);
        // The catalogue shows the category, the Wi-Fi method and the product tile.
        assertTrue(driver.texts().containsAll(Arrays.asList("Lighting", "Wi-Fi", "Wi-Fi bulb")));

        front = driver.tap("Wi-Fi bulb");
        assertTrue(front instanceof DeviceEzConfigActivity);
        driver.tap("Next");
        // The Wi-Fi step fills in the network the phone is joined to.
        assertTrue(driver.texts().contains("Office-WiFi"));
        driver.type("config_wifi_pwd", "secret123");
        driver.tap("Next");
        // The bulb answers after a second, and the list opens half a second later.
        front = driver.waitFor(1);

        assertTrue(front instanceof ConnectedDevicesActivity);
        // The list shows its count and the new device by product name.
        assertTrue(driver.texts().toString(), driver.texts().containsAll(Arrays.asList("Connected devices (1)", "Wi-Fi bulb")));
        // The device in EZ mode joined, as a device of its product.
        DeviceBean bulb = TuyaHomeSdk.getDataInstance().getDeviceBean("vez1");
        assertEquals(Long.valueOf(projectId), TuyaHomeSdk.getDataInstance().getDeviceHomeId("vez1"));
        // The bound device carries its product's category and UI type and is online both locally
        // and in the cloud.
        assertEquals("zm", bulb.getParentCategory());
        assertEquals("H5", bulb.getProductBean().getUiInfo().getType());
        assertTrue(bulb.getIsOnline() && bulb.isCloudOnline());
    }

    @Test
    public void ezPairingRefusesAnEmptyPasswordAndAPasswordWithASpace() throws Exception {
        joinWifi("Office-WiFi");
        driver.link("tuyaSmart://config_device");
        driver.tap("Wi-Fi bulb");
        driver.tap("Next");
        driver.tap("Next");
        // Next with no password typed shows a message instead of pairing; Back closes it.
        assertTrue(driver.texts().contains("The password is empty."));
        driver.tap("Back");
        driver.type("config_wifi_pwd", "my secret");
        driver.tap("Next");
        // A space is refused too, and the page stays on EZ with nothing bound.
        assertTrue(driver.texts().contains("The password contains a space."));
        assertTrue(driver.front() instanceof DeviceEzConfigActivity);
        assertEquals(0, projectDevices().size());
    }

    @Test
    public void apPairingWaitsForTheDeviceHotspot() throws Exception {
        joinWifi("Office-WiFi");
        // Registers an AP device: it opens hotspot SmartLife_1234 and joins Office-WiFi only with
        // secret123.
        NearbyStandIn.apDevice("vap1", "wdown", "SmartLife_1234", "Office-WiFi", "secret123");
        driver.link("tuyaSmart://config_device");
        Activity front = driver.tap("Wi-Fi downlight");
        assertTrue(front instanceof DeviceApConfigActivity);
        driver.tap("Next");
        driver.type("config_wifi_pwd", "secret123");
        driver.tap("Next");
        // The page names the hotspot by pattern, its last four characters masked.
        assertTrue(driver.texts().containsAll(Arrays.asList("Join the device hotspot named like:", "SmartLife_XXXX")));
        // Joins the device's hotspot before confirming, in the order a person follows.
        joinWifi("SmartLife_1234");
        driver.tap("I have joined it");
        front = driver.waitFor(1);
        assertTrue(front + " " + driver.texts(), front instanceof ConnectedDevicesActivity);
        assertEquals("vap1", projectDevices().get(0).getDevId());
    }

    @Test
    public void otherMethodsOpenTheChosenWay() throws Exception {
        joinWifi("Office-WiFi");
        driver.link("tuyaSmart://config_device");
        Activity front = driver.tap("Wi-Fi bulb");
        assertTrue(front instanceof DeviceEzConfigActivity);
        driver.tap("Other methods");
        // Other methods lists both ways; choosing AP opens the hotspot pairing instead.
        assertTrue(driver.texts().containsAll(Arrays.asList("Quick mode (EZ)", "Hotspot mode (AP)")));
        front = driver.tap("Hotspot mode (AP)");
        assertTrue(front instanceof DeviceApConfigActivity);
    }

    @Test
    public void failedActivationOpensTheFailurePageWhoseFeedbackReachesTheCloud() throws Exception {
        joinWifi("Office-WiFi");
        NearbyStandIn.apDevice("vap1", "wdown", "SmartLife_1234", "Office-WiFi", "secret123");
        driver.link("tuyaSmart://config_device");
        driver.tap("Wi-Fi downlight");
        driver.tap("Next");
        driver.type("config_wifi_pwd", "wrong-password");
        driver.tap("Next");
        joinWifi("SmartLife_1234");
        // Given a wrong password the device never joins: the pairing times out after two minutes.
        driver.tap("I have joined it");
        // The device never gets the right password, so only the 120 s timeout ends the wait, on
        // the failure page.
        Activity front = driver.waitFor(120);
        assertTrue(front instanceof ConfigFailureActivity);
        assertEquals(0, projectDevices().size());

        driver.tap("Feedback");
        driver.type("config_input_et", "x");
        driver.tap("Done");
        // A one-character feedback is not sent: nothing reaches the cloud.
        assertEquals(0, DeviceConfigCloud.getInstance().feedbacks().size());
        driver.type("config_input_et", "It never blinks");
        driver.tap("Done");
        // The feedback goes out on a background thread.
        for (int i = 0; i < 30 && DeviceConfigCloud.getInstance().feedbacks().isEmpty(); i++) {
            Thread.sleep(100);
            driver.settle();
        }
        assertEquals(1, DeviceConfigCloud.getInstance().feedbacks().size());
        // The sent record's content field holds the typed text.
        assertTrue(DeviceConfigCloud.getInstance().feedbacks().get(0).getString("content").contains("It never blinks"));
    }

    /** "Try again" on the failure page starts the EZ pairing again at its Wi-Fi step. */
    @Test
    public void tryAgainAfterAWrongPasswordPairsAtTheWifiStep() throws Exception {
        joinWifi("Office-WiFi");
        NearbyStandIn.ezDevice("vez1", "wbulb", "Office-WiFi", "secret123");
        driver.link("tuyaSmart://config_device");
        driver.tap("Wi-Fi bulb");
        driver.tap("Next");
        driver.type("config_wifi_pwd", "wrong-password");
        driver.tap("Next");
        // EZ with the wrong password also ends on the failure page after 120 s.
        assertTrue(driver.waitFor(120) instanceof ConfigFailureActivity);

        Activity front = driver.tap("Try again");
        assertTrue(front instanceof DeviceEzConfigActivity);
        // The retried page opens on the Wi-Fi step with the same network filled in.
        assertTrue(driver.texts().toString(), driver.texts().containsAll(Arrays.asList("Office-WiFi", "Next")));
        driver.type("config_wifi_pwd", "secret123");
        driver.tap("Next");
        front = driver.waitFor(1);
        assertTrue(front + " " + driver.texts(), front instanceof ConnectedDevicesActivity);
        assertEquals("vez1", projectDevices().get(0).getDevId());
    }

    @Test
    public void newFlowPairsByTheLightStateAndTheSuccessListRenames() throws Exception {
        // The app's switch for the new interaction (set from the remote config in the product).
        ConfigConstant.setIsUseNewInterAction(true);
        joinWifi("Office-WiFi");
        NearbyStandIn.ezDevice("vez1", "wbulb", "Office-WiFi", "secret123");
        driver.link("tuyaSmart://config_device");
        Activity front = driver.tap("Wi-Fi bulb");
        // With the switch on, the product tile opens the Wi-Fi choosing page, whose password field
        // has the id mEtWifiPassword.
        assertTrue(front instanceof WorkWifiChooseActivity);
        assertTrue(driver.texts().contains("Office-WiFi"));
        driver.type("mEtWifiPassword", "secret123");
        front = driver.tap("Confirm");
        assertTrue(front instanceof DeviceWifiConfigActivity);
        // The person reports the light's state; quick blinking pairs the EZ device registered
        // above.
        driver.tap("Blinking quickly");
        front = driver.waitFor(1);
        assertTrue(front instanceof DeviceBaseBindSuccessActivity);
        assertTrue(driver.texts().containsAll(Arrays.asList("Devices added", "Wi-Fi bulb", "Added")));
        assertEquals(1, projectDevices().size());

        // The success list renames the added device; an empty name is refused.
        driver.tap("Wi-Fi bulb");
        driver.type("et_input", "");
        driver.tap("Save");
        // An empty name is refused with a toast.
        assertEquals("The name is empty", ShadowToast.getTextOfLatestToast());
        driver.type("et_input", "Desk lamp");
        driver.tap("Save");
        // Saving writes the new name to the bound device and to the list row.
        assertEquals("Desk lamp", projectDevices().get(0).getName());
        assertTrue(driver.texts().contains("Desk lamp"));
    }

    @Test
    public void helpPageBridgeOpensTheHotspotFlow() throws Exception {
        ConfigConstant.setIsUseNewInterAction(true);
        joinWifi("Office-WiFi");
        driver.link("tuyaSmart://config_device");
        driver.tap("Wi-Fi bulb");
        driver.type("mEtWifiPassword", "secret123");
        driver.tap("Confirm");
        Activity front = driver.tap("Help");
        assertTrue(front instanceof ConfigDeviceWebViewActivity);
        // The page's script asks the bridge for the hotspot (AP) way.
        PluginManager.call("TYSmartConfig", "pushActivatorAPModeView", "{}", null);
        // settle returns the activity now in front.
        front = driver.settle();
        assertTrue(front instanceof WifiHotspotTipActivity);
        // The hotspot tip receives the chosen network in its extras.
        assertTrue(front.getIntent().getExtras().toString().contains("Office-WiFi"));
    }

    @Test
    public void wifiPageOpensThe5GExplanation() throws Exception {
        joinWifi("Office-WiFi");
        driver.link("tuyaSmart://config_device");
        driver.tap("Wi-Fi bulb");
        driver.tap("Next");
        Activity front = driver.tap("Why not 5G Wi-Fi?");
        assertTrue(front instanceof BrowserActivity);
        // The explanation opens in the in-app browser on a page whose Uri ends in /judge.
        assertTrue(front.getIntent().getStringExtra("Uri").endsWith("/judge"));
    }

    @Test
    public void activeGatewayOpensItsSubDevicePairing() throws Exception {
        // A gateway of product zgw in the project is what the Zigbee bulb's gateway choice lists.
        TuyaHomeSdk.getDataInstance().addDevice(projectId, ActivatorStandIn.deviceOf("gw1", "zgw"));
        driver.link("tuyaSmart://config_device");
        Activity front = driver.tap("Zigbee bulb");
        assertTrue(front instanceof DeviceGatewayChooseActivity);
        front = driver.tap("Zigbee gateway");
        assertTrue(front instanceof DeviceGWSubConfigActivity);
        // The chosen gateway's id is passed on in the devid extra.
        assertEquals("gw1", front.getIntent().getStringExtra("devid"));
    }

    @Test
    public void qrCodeUuidPairsTheDevice() throws Exception {
        NearbyStandIn.qrDevice("qr42", "vqr1", "wbulb");
        // The uuid comes as the extra_device_qrcode_uuid query parameter; qr42 is registered above
        // as vqr1, which pairs without a tap.
        driver.link("tuyaSmart://device_qrcode_config_new?extra_device_qrcode_uuid=qr42");
        Activity front = driver.waitFor(1);
        assertTrue(front instanceof ConnectedDevicesActivity);
        assertTrue(driver.texts().containsAll(Arrays.asList("Connected devices (1)", "Wi-Fi bulb")));
        assertNotNull(TuyaHomeSdk.getDataInstance().getDeviceBean("vqr1"));
    }

    @Test
    public void qrCodeWithoutUuidShowsTheActivatorsMessage() throws Exception {
        // Without the parameter the activator's message is shown and nothing is bound.
        driver.link("tuyaSmart://device_qrcode_config_new");
        assertTrue(driver.texts().contains("no device uuid given"));
        assertEquals(0, projectDevices().size());
    }

    @Test
    public void connectedDevicePlacedInAnAreaThenTakenOutFromThePlacedList() throws Exception {
        // Creates area Hall in the project; the callbacks are left empty, as the area is checked
        // through the screens.
        TuyaLightingKitSDK.getInstance().getLightingAreaManager().createArea(projectId, 0, "Hall", 1, new ITuyaResultCallback<SimpleAreaBean>() {
            @Override
            public void onSuccess(SimpleAreaBean result) {
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
        // The home page has loaded the project's top areas (among them the unassigned one).
        TuyaLightingKitSDK.getInstance().newAreaInstance(projectId, 0).querySubAreaBeanList(false, new ITuyaResultCallback<List<AreaBean>>() {
            @Override
            public void onSuccess(List<AreaBean> result) {
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
        // Runs what is posted to the main looper, so the results of both requests are delivered
        // before pairing starts.
        ShadowLooper.idleMainLooper();
        // Code and device id are both qr7.
        NearbyStandIn.qrDevice("qr7", "qr7", "wbulb");
        driver.link("tuyaSmart://device_qrcode_config_new?extra_device_qrcode_uuid=qr7");
        driver.waitFor(1);
        // The choose-all control is clicked by view id, as it carries no text; with the one device
        // chosen the button reads Next(1).
        driver.screen().findViewById(R.id.config_connected_devices_choose_all_iv).performClick();
        driver.settle();
        driver.tap("Next(1)");
        driver.tap("Hall");
        driver.tap("Confirm");
        assertTrue(driver.texts().contains("Devices placed (1)"));
        // Placing writes the area name onto the device.
        assertEquals("Hall", TuyaHomeSdk.getDataInstance().getDeviceBean("qr7").getAreaName());

        Activity front = driver.tap("Devices placed (1)");
        assertTrue(front instanceof BoundDevicesActivity);
        assertTrue(driver.texts().containsAll(Arrays.asList("Wi-Fi bulb", "Hall", "Remove")));
        // The list gives its row room on the screen
        assertTrue(TestApp.drawn(driver.screen(), "Wi-Fi bulb"));
        driver.tap("Remove");
        driver.tap("Confirm");
        // Waits 1.2 s of real time, then settles, before the toast and the return to the connected
        // list are checked.
        Thread.sleep(1200);
        front = driver.settle();
        assertEquals("Device removed from its area", ShadowToast.getTextOfLatestToast());
        assertTrue(front instanceof ConnectedDevicesActivity);
        // Taken out of Hall, the device is back on the project's unassigned list.
        assertTrue(LightingCloud.getInstance().unassignedDevices(projectId).contains("qr7"));
    }
}
