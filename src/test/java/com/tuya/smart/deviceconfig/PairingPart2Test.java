/*
 * Drives the app end to end under Robolectric through AppDriver: each test opens a screen by a
 * deep link, taps labelled views and asserts which activity is in front, what text it shows and
 * which devices the project holds. Every test starts from a signed-in user with a freshly created
 * current project, whose id is kept in projectId and used by projectDevices to read the bound
 * devices. Gateways on the LAN, devices near a gateway, QR-code devices and the camera's image are
 * set up through the static LanStandIn, NearbyStandIn and CameraStandIn before a flow starts. The
 * @After method clears those shared statics and the clouds' records, so tests don't see each
 * other's devices.
 */
package com.tuya.smart.deviceconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.fensanor.lighting.control.AppDriver;
import com.fensanor.lighting.control.TestApp;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tuya.smart.android.camera.CameraStandIn;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.android.network.cloud.DeviceConfigCloud;
import com.tuya.smart.android.network.cloud.LightingCloud;
import com.tuya.smart.bleconfig.activity.BLEScanActivity;
import com.tuya.smart.deviceconfig.base.activity.DeviceGatewayChooseActivity;
import com.tuya.smart.deviceconfig.camera.activity.DeviceCameraConfigActivity;
import com.tuya.smart.deviceconfig.gprs.activity.DeviceScanActivity;
import com.tuya.smart.deviceconfig.nb.activity.DeviceNBConfigActivity;
import com.tuya.smart.deviceconfig.gprs.activity.GPRSTipActivity;
import com.tuya.smart.deviceconfig.lighting.ConnectedDevicesActivity;
import com.tuya.smart.deviceconfig.sub.activity.DeviceGWSubConfigActivity;
import com.tuya.smart.deviceconfig.wired.activity.GatewayListActivity;
import com.tuya.smart.deviceconfig.wired.activity.ScanGatewayActivity;
import com.tuya.smart.deviceconfig.utils.QrCodeUtils;
import com.tuya.smart.home.sdk.LanStandIn;
import com.tuya.smart.home.sdk.ActivatorStandIn;
import com.tuya.smart.home.sdk.NearbyStandIn;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.webview.activity.SmartDevicePanelActivity;
import com.tuya.smart.scan.activity.ScanActivity;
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

import java.util.Arrays;
import java.util.List;

/**
 * Wired gateways found on the LAN are activated; sub-devices join through a gateway of the
 * project (catalogue, gateway list, search screen and its help list); the Bluetooth entry; codes
 * read by the scanner pair a GPRS or NB device or lead to the pairing their cloud parse names.
 */
@RunWith(RobolectricTestRunner.class)
public class PairingPart2Test {
    /**
     * Id of the project made current in setup; every device check in this class reads this
     * project's list.
     */
    private long projectId;
    /**
     * A new driver per test, launched in setup before any test step uses it.
     */
    private AppDriver driver;

    @Before
    public void signInWithAProject() throws Exception {
        // The cloud singletons keep counters and lists across tests (clicks, unassigned devices);
        // clearing them first keeps exact counts such as one click per test true.
        LightingCloud.getInstance().clear();
        DeviceConfigCloud.getInstance().clear();
        // Stored before launch so the app starts with the privacy agreement already recorded.
        PreferencesGlobalUtil.set(SplashActivity.SP_PRIVACY_AGREED, true);
        TestApp.signIn("u1");
        driver = new AppDriver();
        driver.launch();
        // Created after launch; the returned id becomes projectId.
        projectId = TestApp.createCurrentProject("Office", "Ann", "1", "Main St");
    }

    @After
    public void resetRiskCheck() throws Exception {
        // Undoes, one static at a time, what a test set up: risk check, sign-in, project manager,
        // device lists, LAN gateways, the camera's image, event bus subscribers, devices and
        // nearby devices.
        TestApp.resetRiskCheck();
        TestApp.signOut();
        TestApp.resetProjectManager();
        ConfigDeviceListManager.clearAll();
        LanStandIn.clear();
        CameraStandIn.pointAt(null);
        TestApp.resetEventBus();
        TestApp.removeAllDevices();
        NearbyStandIn.clear();
    }

    private List<DeviceBean> projectDevices() {
        // Tests read this list by index and expect devices in the order they were added: in the
        // sub-device tests the gateway is at 0 and the sub-device at 1.
        return TuyaHomeSdk.getDataInstance().getHomeDeviceList(projectId);
    }

    /** A Zigbee gateway already in the project. */
    private void gatewayInProject(String devId) {
        // The device is built from product key zgw; the gateway-choosing screens then list it by
        // the name Zigbee gateway.
        TuyaHomeSdk.getDataInstance().addDevice(projectId, ActivatorStandIn.deviceOf(devId, "zgw"));
    }

    @Test
    public void wiredGatewayOnTheLanIsListedAndActivated() throws Exception {
        HgwBean onLan = new HgwBean();
        onLan.gwId = "gw1";
        onLan.productKey = "wgw";
        // Puts gateway gw1 on the LAN before the search starts; it is not in the project, so the
        // search reports it.
        LanStandIn.plugIn(onLan);

        driver.link("tuyaSmart://device_gw_config");
        // the gateway answers the search, and the list opens 1 s after and fills 0.5 s later
        Activity front = driver.waitFor(2);
        assertTrue(String.valueOf(front), front instanceof GatewayListActivity);
        assertTrue(driver.texts().toString(), driver.texts().containsAll(Arrays.asList("Wired gateway", "Connect")));

        driver.tap("Connect");
        // the gateway is activated, and the app opens the added devices 0.5 s later
        front = driver.waitFor(1);
        assertTrue(String.valueOf(front), front instanceof ConnectedDevicesActivity);
        // Activation binds exactly this one gateway, named after its product and carrying its
        // product's capability value.
        assertEquals(1, projectDevices().size());
        assertEquals("gw1", projectDevices().get(0).getDevId());
        assertEquals("Wired gateway", projectDevices().get(0).getName());
        assertEquals(4097, projectDevices().get(0).getProductBean().getCapability());

        // The gateway is in the project now: a new search lists nothing and offers to search again;
        // a gateway plugged in since is found then.
        front = driver.link("tuyaSmart://device_gw_config");
        // With gw1 now bound, the same link stops on the search screen instead of opening the
        // list.
        assertTrue(String.valueOf(front), front instanceof ScanGatewayActivity);
        // the search runs for 90 s
        driver.waitFor(90);
        // After the full 90 s with nothing new found, the screen offers Search again.
        assertTrue(driver.texts().toString(), driver.texts().contains("Search again"));
        HgwBean later = new HgwBean();
        later.gwId = "gw2";
        later.productKey = "wgw";
        // gw2 is plugged in only after the first search has ended, so only the repeated search can
        // find it; its list opens within the same 2 s as before.
        LanStandIn.plugIn(later);
        driver.tap("Search again");
        front = driver.waitFor(2);
        assertTrue(String.valueOf(front), front instanceof GatewayListActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("Wired gateway"));
    }

    @Test
    public void subDevicePairsThroughTheChosenGateway() throws Exception {
        gatewayInProject("gw7");
        // Places sub-device zb1 of product zbulb next to gw7, so a search through that gateway
        // finds it.
        NearbyStandIn.nextTo("gw7", "zb1", "zbulb");

        driver.link("tuyaSmart://config_device");
        Activity front = driver.tap("Zigbee bulb");
        assertTrue(String.valueOf(front), front instanceof DeviceGatewayChooseActivity);
        // Picking the gateway opens the sub-device search bound to that gateway.
        front = driver.tap("Zigbee gateway");
        assertTrue(String.valueOf(front), front instanceof DeviceGWSubConfigActivity);
        driver.tap("Next");
        // the gateway adds the sub-device, and the app opens the added devices 0.5 s later
        front = driver.waitFor(1);

        assertTrue(String.valueOf(front), front instanceof ConnectedDevicesActivity);
        // Two devices: the gateway from setup at index 0 and the new sub-device at index 1.
        assertEquals(2, projectDevices().size());
        DeviceBean sub = projectDevices().get(1);
        assertEquals("zb1", sub.getDevId());
        // The sub-device records the gateway it joined through as its mesh id.
        assertEquals("gw7", sub.getMeshId());
        assertEquals("Zigbee bulb", sub.getName());
    }

    @Test
    public void gatewaySearchShowsFoundSubDevicesAndTheHelpListKeepsSubDeviceTypes() throws Exception {
        gatewayInProject("gw8");
        NearbyStandIn.nextTo("gw8", "zb2", "zbulb");

        // The help list offers sub-device types only: the bulb is listed, the gateway product is
        // not.
        driver.link("tuyaSmart://device_gw_sub_device_help_list");
        List<String> texts = driver.texts();
        assertTrue(texts.toString(), texts.contains("Zigbee bulb"));
        assertTrue(texts.toString(), !texts.contains("Zigbee gateway"));

        // The gateway_id query names the gateway to search through; zb2, next to gw8, is the one
        // device found.
        driver.link("tuyaSmart://device_only_search_config_gw_sub?gateway_id=gw8");
        assertTrue(driver.texts().toString(), driver.texts().contains("1 device(s) found"));
        Activity front = driver.tap("Complete");
        assertTrue(String.valueOf(front), front instanceof ConnectedDevicesActivity);
        assertEquals(2, projectDevices().size());
        // The second project device, the sub-device, can be read back by its id from the data
        // instance.
        assertNotNull(TuyaHomeSdk.getDataInstance().getDeviceBean(projectDevices().get(1).getDevId()));
    }

    @Test
    public void bluetoothEntryOpensTheBluetoothScan() throws Exception {
        driver.link("tuyaSmart://config_device");
        driver.tap("Bluetooth");
        driver.tap("Bluetooth bulb");
        Activity front = driver.tap("Next");
        assertTrue(String.valueOf(front), front instanceof BLEScanActivity);
    }

    /** The camera is pointed at a QR code of this text. */
    private static void pointCameraAt(String text) throws Exception {
        // Encodes the text as a QR image of size 200 and sets it as what the camera sees; the next
        // scan screen reads it.
        CameraStandIn.pointAt(QrCodeUtils.createQRCode(text, 200));
    }

    @Test
    public void gprsDeviceBindsByTheUuidScannedFromItsCode() throws Exception {
        // Registers a device whose code is gp77, bound as meter1 of product gprsmeter.
        NearbyStandIn.qrDevice("gp77", "meter1", "gprsmeter");
        driver.link("tuyaSmart://config_device");
        driver.tap("Electrical");
        Activity front = driver.tap("GPRS meter");
        assertTrue(String.valueOf(front), front instanceof GPRSTipActivity);
        // the pick is reported to the cloud, off the main thread
        for (int i = 0; i < 100 && DeviceConfigCloud.getInstance().clicks("gprsmeter") == 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(1, DeviceConfigCloud.getInstance().clicks("gprsmeter"));
        front = driver.tap("Next");
        assertTrue(String.valueOf(front), front instanceof DeviceScanActivity);

        // The scanned text carries the code in its uuid query parameter, gp77, matching the
        // registered device.
        pointCameraAt("https://meter.example/code?uuid=gp77");
        front = driver.tap("Scan code");
        // Scanning doesn't leave the screen; it shows the read uuid and waits for Add device.
        assertTrue(front + " " + driver.texts(), front instanceof DeviceScanActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("gp77"));
        driver.tap("Add device");

        assertTrue(driver.texts().toString(), driver.texts().contains("Devices added"));
        // the meter whose label holds the code is bound, of its product
        assertEquals(1, projectDevices().size());
        assertEquals("meter1", projectDevices().get(0).getDevId());
        assertEquals("GPRS meter", projectDevices().get(0).getName());
        // The bound meter is in no area yet, so the cloud lists it as unassigned.
        assertEquals(Arrays.asList("meter1"), LightingCloud.getInstance().unassignedDevices(projectId));
    }

    @Test
    public void scannedCodesLeadToTheirPairingOrTheFailTip() throws Exception {
        NearbyStandIn.qrDevice("qr99", "vqr99", "wbulb");
        pointCameraAt("https://factory.example/qr?uuid=qr99");
        // Opening the scanner on a code that carries a registered uuid pairs at once, with no
        // further tap.
        driver.link("tuyaSmart://scan");
        // the device is paired, and the app opens the added devices 0.5 s later
        Activity front = driver.waitFor(1);
        assertTrue(String.valueOf(front), front instanceof ConnectedDevicesActivity);
        assertNotNull(TuyaHomeSdk.getDataInstance().getDeviceBean("vqr99"));

        NearbyStandIn.qrDevice("nb7", "nbs7", "nbsensor");
        // An nbToken parameter instead of uuid leads to the NB pairing screen, which shows the
        // token after adding.
        pointCameraAt("https://factory.example/qr?nbToken=nb7");
        front = driver.link("tuyaSmart://scan");
        assertTrue(String.valueOf(front), front instanceof DeviceNBConfigActivity);
        driver.tap("Add device");
        assertTrue(driver.texts().toString(), driver.texts().containsAll(Arrays.asList("Devices added", "nb7")));

        // Text that is neither a pairing code nor a link keeps the scanner open with the
        // unrecognised message.
        pointCameraAt("hello there");
        front = driver.link("tuyaSmart://scan");
        assertTrue(String.valueOf(front), front instanceof ScanActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("This code is not recognised."));

        // A plain web link that matches no pairing pattern is offered to the browser, with the
        // link shown in the question.
        pointCameraAt("http://example.com/page");
        driver.link("tuyaSmart://scan");
        assertTrue(driver.texts().toString(), driver.texts().contains("Open this link in the browser? http://example.com/page"));
    }

    /** A scanned virtual device's code adds the device, whose panel opens. */
    @Test
    public void aScannedVirtualDeviceOpensItsPanel() throws Exception {
        // A virtual-device code names only a product; the device is created without any radio
        // pairing.
        pointCameraAt("tuyaSmart--addVirtualDev?productId=wbulb");
        Activity front = driver.link("tuyaSmart://scan");
        assertTrue(String.valueOf(front), front instanceof SmartDevicePanelActivity);
        // The panel is opened for the device just added, the project's only one.
        assertEquals(projectDevices().get(0).getDevId(), front.getIntent().getStringExtra("devId"));
        assertTrue(driver.texts().toString(), driver.texts().contains("Wi-Fi bulb"));
    }

    @Test
    public void cameraReadsTheQrCodeWithTheWifiAndIsAdded() throws Exception {
        // The phone: location allowed and on, joined to the office Wi-Fi.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        Shadows.shadowOf(info).setSSID("Office-WiFi");
        Shadows.shadowOf(info).setSupplicantState(android.net.wifi.SupplicantState.COMPLETED);
        // The connection info reports SSID Office-WiFi with a completed supplicant state, and the
        // active network set below is a connected Wi-Fi one, so the phone reads as joined to that
        // network.
        Shadows.shadowOf(wifi).setConnectionInfo(info);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The camera joins only when the QR code carries this exact network name and password.
        NearbyStandIn.camera("cam1", "cam", "Office-WiFi", "a-password-of-25-letters!");

        driver.link("tuyaSmart://config_device");
        driver.tap("Security");
        Activity front = driver.tap("Camera");
        assertTrue(String.valueOf(front), front instanceof DeviceCameraConfigActivity);
        driver.tap("Next");
        // A password over 20 characters: the camera may not read it, which the app says first.
        driver.type("config_wifi_pwd", "a-password-of-25-letters!");
        // The password is 25 characters, over 20, so a warning comes before the QR code; OK
        // dismisses it and the flow continues.
        driver.tap("Next");
        assertTrue(driver.texts().toString(), driver.texts().contains("Long network name or password"));
        driver.tap("OK");
        driver.tap("The camera is ready");

        // The QR code on the screen holds the Wi-Fi and the pairing token.
        Bitmap code = ((BitmapDrawable) ((ImageView) front.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
        // One int per pixel: getPixels fills the array row by row with a stride of the bitmap
        // width, the layout RGBLuminanceSource takes.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // The luminance source is binarised and decoded by ZXing's QR reader; its text is parsed
        // as JSON.
        JSONObject read = JSONObject.parseObject(new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText());
        // Key s holds the network name and key p the password, both as typed, the long password
        // unshortened.
        assertEquals("Office-WiFi", read.getString("s"));
        assertEquals("a-password-of-25-letters!", read.getString("p"));

        driver.tap("I heard the prompt");
        // the camera joins, and the app opens the added devices 0.5 s later
        front = driver.waitFor(1);
        // waitFor(1) covers the 0.5 s delay after the camera joins.
        assertTrue(String.valueOf(front), front instanceof ConnectedDevicesActivity);
        assertEquals("cam1", projectDevices().get(0).getDevId());
        assertEquals("Camera", projectDevices().get(0).getName());
    }
}
