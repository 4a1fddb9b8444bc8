/*
 * Opens the React Native panel screen through the panel caller and the "panel_rn" route, and calls
 * its native modules directly from Java in place of the panel's JS. The @Config shadows Arguments
 * with ShadowArguments and instruments the React bridge package, so maps and callbacks can be
 * built and read without a JS engine. Both tests sign in, add an RN plug with a bundle file on
 * disk, wait for BasePanelReactActivity and read the launch options handed to its ReactRootView. A
 * ReactApplicationContext built on the panel activity is resumed before any module is made, so the
 * modules see that activity as the host. Answers are read from Answer callbacks after idling the
 * main looper.
 */
package com.tuya.smart.panel.reactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ViewManager;
import com.fensanor.lighting.control.AppDriver;
import com.fensanor.lighting.control.TestApp;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.android.network.cloud.PanelCloud;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.activity.BasePanelReactActivity;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.DeviceStandIn;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.panel.reactnative.manager.TYRCTPanelManager;
import com.tuya.smart.panel.reactnative.manager.TYRCTPublicManager;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.UiInfo;
import com.tuya.smart.splash.activity.SplashActivity;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;
import com.tuyasmart.stencil.utils.TYRCTFileUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The React Native panel screen (route "panel_rn") opened from the device list, and its native side
 * called as the panel's JS would call it (the JS engine does not run here).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class, instrumentedPackages = "com.facebook.react.bridge")
public class RNPanelTest {

    /**
     * Only the user is cleared here; the added device, group and product stay in the data store.
     */
    @After
    public void resetRiskCheck() throws Exception {
        TestApp.resetRiskCheck();
        TuyaHomeSdk.getUserInstance().saveUser(null);
    }

    /**
     * Builds a plug with an RN UI "plugui_2.1", app RN version "5.0", dp "1" on, and writes a main
     * bundle file where the panel looks for it.
     */
    private static DeviceBean rnDevice() throws Exception {
        UiInfo uiInfo = new UiInfo();
        uiInfo.setType("RN");
        uiInfo.setUi("plugui_2.1");
        ProductBean product = new ProductBean();
        product.setId("p2");
        product.setCategory("cz");
        product.setUiInfo(uiInfo);
        DeviceBean device = new DeviceBean();
        device.setDevId("plug1");
        device.setName("Hall plug");
        device.setProductId("p2");
        device.setProductBean(product);
        // The ui and RN fields here are the ones the bundle path below is built from, so they must
        // stay in step with it.
        device.ui = "plugui_2.1";
        device.setAppRnVersion("5.0");
        device.setRnFind(true);
        device.setIsOnline(true);
        Map<String, Object> dps = new HashMap<>();
        dps.put("1", true);
        device.setDps(dps);
        // the UI package the panel caller would have downloaded
        File bundle = new File(TYRCTFileUtil.RNUIMainPath(TYRCTFileUtil.generateRNFileDirName("plugui", "2.1", "5.0")));
        bundle.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(bundle)) {
            writer.write("// plug panel");
        }
        return device;
    }

    /**
     * Polls up to 100 times, 20 ms apart, until the front activity is of the wanted class, and
     * returns whatever is in front when it stops.
     */
    private static Activity waitFor(AppDriver driver, Class<?> screen) throws Exception {
        for (int i = 0; i < 100 && !screen.isInstance(driver.front()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            driver.settle();
        }
        return driver.front();
    }

    /** A JS callback: keeps what the native side answered. */
    private static class Answer implements Callback {
        final List<Object> args = new ArrayList<>();
        boolean called;

        @Override
        public void invoke(Object... values) {
            called = true;
            for (Object value : values) {
                args.add(value);
            }
        }
    }

    /**
     * Five rounds of 20 ms sleep and main-looper idling, giving asynchronous answers time to be
     * posted and run.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void deviceRnPanelOpensWithItsLaunchOptionsAndCommandsTheDevice() throws Exception {
        PreferencesGlobalUtil.set(SplashActivity.SP_PRIVACY_AGREED, true);
        User user = new User();
        user.setUid("u1");
        TuyaHomeSdk.getUserInstance().saveUser(user);
        AppDriver driver = new AppDriver();
        Activity home = driver.launch();
        DeviceBean device = rnDevice();
        TuyaHomeSdk.getDataInstance().addDevice(1, device);

        AbsPanelCallerService caller = MicroContext.findServiceByInterface(AbsPanelCallerService.class.getName());
        // Set before goPanel, together with firmware 1.0 to 1.1 offered for "plug1", so the
        // panel's own check finds an upgrade.
        device.setCloudOnline(true);
        PanelCloud.getInstance().publishFirmware("plug1", 0, "Wi-Fi module", "1.0", "1.1", "Fixes", 0);
        caller.goPanel(home, device);
        Activity panel = waitFor(driver, BasePanelReactActivity.class);
        // the panel's own firmware check offers the published upgrade
        assertTrue(driver.texts().toString(), driver.texts().contains("A firmware update is available"));

        // The panel screen hosts a React root view started with the device's launch options
        assertTrue(panel instanceof BasePanelReactActivity);
        // The root view is the first child of the activity's content view.
        ReactRootView root = (ReactRootView) ((ViewGroup) panel.findViewById(android.R.id.content)).getChildAt(0);
        Bundle devInfo = root.getAppProperties().getBundle("devInfo");
        assertEquals("plug1", devInfo.getString("devId"));
        assertEquals("Hall plug", devInfo.getString("name"));
        // The uiId is the UI name without its version: "plugui_2.1" gives "plugui".
        assertEquals("plugui", devInfo.getString("uiId"));
        // The device's dps go in as a nested bundle, where dp "1" is true.
        assertTrue(devInfo.getBundle("dps").getBoolean("1"));

        // the panel's packages: modules and view managers the JS can use
        ReactApplicationContext context = new ReactApplicationContext(panel);
        List<String> names = new ArrayList<>();
        for (NativeModule module : new TYRCTPanelReactPackage().createNativeModules(context)) {
            names.add(module.getName());
        }
        for (ViewManager manager : new TYRCTPanelReactPackage().createViewManagers(context)) {
            names.add(manager.getName());
        }
        // Both packages' module names and view manager names go in one list, and the check only
        // asks that these six be among them.
        assertTrue(names.containsAll(java.util.Arrays.asList("TYRCTPanelManager", "TYRCTPublicManager",
                "TYRCTScenePanelManager", "TYRCTLaserManager", "TYRCTLaserMap", "TYRCTTopBar")));

        // The JS sends a dp, reads the device info and saves a device property
        context.onHostResume(panel);
        TYRCTPanelManager panelManager = new TYRCTPanelManager(context);
        Answer sent = new Answer();
        Answer failed = new Answer();
        // Sends dp "1" as false; after idling, the success callback has run and the device in the
        // data store reads false.
        panelManager.putDpData(JavaOnlyMap.of("1", false), sent, failed);
        idle();
        assertTrue(sent.called);
        assertEquals(false, TuyaHomeSdk.getDataInstance().getDeviceBean("plug1").getDps().get("1"));

        Answer info = new Answer();
        // No idle follows this call, so its answer is read straight away, already showing dp "1"
        // as false.
        panelManager.getDevInfo(info, failed);
        ReadableMap infoMap = (ReadableMap) info.args.get(0);
        assertEquals("plug1", infoMap.getString("devId"));
        assertEquals(false, infoMap.getMap("dps").getBoolean("1"));

        Answer saved = new Answer();
        // The property "powerOnState" saved as "memory" is read back by getDeviceProperty after
        // idling.
        panelManager.saveDeviceProperty("powerOnState", "memory", saved, failed);
        idle();
        Answer properties = new Answer();
        panelManager.getDeviceProperty(properties, failed);
        idle();
        assertTrue(saved.called);
        assertEquals("memory", ((ReadableMap) properties.args.get(0)).getString("powerOnState"));
        // The same failure callback was passed to every call above, so this one check covers all
        // of them.
        assertTrue(!failed.called);

        // a device removed elsewhere is told with a dialog; the JS opens the more page
        TuyaHomeSdk.getDataInstance().removeDevice("plug1");
        DeviceStandIn.report("plug1", listener -> listener.onRemoved("plug1"));
        idle();
        // a frame draws the dialog
        driver.settle();
        assertTrue(driver.texts().contains(panel.getString(com.tuya.smart.panel.R.string.device_has_unbinded)));
        // The more page opens after the dialog, as the JS would ask for it.
        panelManager.gotoDeviceMore();
        assertTrue(driver.settle() instanceof PanelMoreActivity);
    }

    @Test
    public void groupRnPanelStartsWithTheGroupAndThePhoneHelpersWork() throws Exception {
        PreferencesGlobalUtil.set(SplashActivity.SP_PRIVACY_AGREED, true);
        User user = new User();
        user.setUid("u1");
        TuyaHomeSdk.getUserInstance().saveUser(user);
        AppDriver driver = new AppDriver();
        Activity home = driver.launch();
        DeviceBean device = rnDevice();
        TuyaHomeSdk.getDataInstance().addDevice(1, device);
        // The product is added on its own because the group names only the product id "p2".
        TuyaHomeSdk.getDataInstance().addProduct(device.getProductBean());
        GroupBean group = new GroupBean();
        group.setId(77);
        group.setName("Hall plugs");
        group.setProductId("p2");
        group.setDevIds(java.util.Collections.singletonList("plug1"));
        TuyaHomeSdk.getDataInstance().addGroup(group);

        // The panel caller's route for a group panel (RCTIntentDataCheck)
        Bundle extras = new Bundle();
        extras.putString("devId", "77");
        extras.putLong("extra_group_id", 77);
        extras.putString("uiPath", TYRCTFileUtil.generateRNFileDirName("plugui", "2.1", "5.0"));
        UrlRouter.execute(UrlRouter.makeBuilder(home, "panel_rn").putExtras(extras));
        Activity panel = waitFor(driver, BasePanelReactActivity.class);
        ReactRootView root = (ReactRootView) ((ViewGroup) panel.findViewById(android.R.id.content)).getChildAt(0);
        Bundle devInfo = root.getAppProperties().getBundle("devInfo");
        // The launch options carry the group's name and id instead of the plug's, with the same
        // uiId "plugui".
        assertEquals("Hall plugs", devInfo.getString("name"));
        assertEquals("77", devInfo.getString("groupId"));
        assertEquals("plugui", devInfo.getString("uiId"));
        assertTrue(devInfo.getBoolean("isOnline"));
        // the splash covers the panel while its JS loads
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // the phone helpers as the JS calls them: battery state and keeping the CPU awake
        ReactApplicationContext context = new ReactApplicationContext(panel);
        context.onHostResume(panel);
        TYRCTPublicManager publicManager = new TYRCTPublicManager(context);
        // Registering "receiver_battery" lets the battery broadcast below reach the module.
        publicManager.registerReceiver("receiver_battery");
        // The broadcast reports level 42 of a scale of 100 and a charging status, which
        // getBatteryInfo then answers with.
        panel.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        idle();
        Answer battery = new Answer();
        publicManager.getBatteryInfo(battery);
        assertEquals(42, ((ReadableMap) battery.args.get(0)).getInt("level"));
        assertTrue(((ReadableMap) battery.args.get(0)).getBoolean("charging"));
        // Holding the CPU awake takes a wake lock, and onHostDestroy releases it.
        publicManager.cpuAlwaysOn(true);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        publicManager.onHostDestroy();
        assertTrue(!ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
