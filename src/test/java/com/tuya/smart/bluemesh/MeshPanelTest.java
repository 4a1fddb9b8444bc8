/*
 * Drives mesh React Native panels under Robolectric. meshLight builds a mesh device with a single
 * dp "1" (schema included) and writes a one-line JS bundle at the path its UI name and app RN
 * version point to. The tests open a panel through the panel caller service or the "panel_rn"
 * route, then poll with waitFor and idle until the expected activity is in front. The first test
 * runs one device panel from its firmware prompt to its alarm page, then a group panel. The second
 * test swaps the presenter's event manager by reflection to record sub-device events.
 */
package com.tuya.smart.bluemesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.fensanor.lighting.control.AppDriver;
import com.fensanor.lighting.control.TestApp;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.bluemesh.activity.MeshAlarmActivity;
import com.tuya.smart.bluemesh.activity.MeshOtaUpdateActivity;
import com.tuya.smart.android.network.cloud.PanelCloud;
import com.tuya.smart.bluemesh.presenter.BlueMeshPanelPresenter;
import com.tuya.smart.home.sdk.DeviceStandIn;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.activity.BasePanelReactActivity;
import com.tuya.smart.panel.base.presenter.RNPanelEventManager;
import com.tuya.smart.panel.base.presenter.RNPanelPresenter;
import com.tuya.smart.panel.reactnative.ShadowArguments;
import com.tuya.smart.panel.reactnative.manager.TYRCTPanelManager;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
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
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Mesh device and mesh group React Native panels (route "panel_rn", mesh presenters from the
 * BlueMeshService), driven as the panel's JS would drive them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class, instrumentedPackages = "com.facebook.react.bridge")
public class MeshPanelTest {

    @After
    public void resetRiskCheck() throws Exception {
        // The After method runs after every test, so each test starts signed out, with crash
        // timestamps cleared and no default uncaught handler left over.
        TestApp.resetRiskCheck();
        TuyaHomeSdk.getUserInstance().saveUser(null);
        // each panel's React start fails here (no native code) and counts as a crash, once for each
        // test's app whose handler is chained; a third within ten minutes would end the run
        PreferencesGlobalUtil.set("key_crash_time", "");
        // Clearing the default handler keeps the next test's app from chaining onto this test's
        // handler, which would make one failed React start count more than once.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /**
     * Every call writes the same bundle file, because all lights share UI "meshui_1.0" and app RN
     * version "5.0". Only the device id, name and node id differ, and the group panel's uiPath
     * reuses that directory name.
     */
    static DeviceBean meshLight(String devId, String nodeId) throws Exception {
        UiInfo uiInfo = new UiInfo();
        uiInfo.setType("RN");
        uiInfo.setUi("meshui_1.0");
        ProductBean product = new ProductBean();
        product.setId("pm");
        product.setCategory("dj");
        product.setUiInfo(uiInfo);
        DeviceBean device = new DeviceBean();
        device.setDevId(devId);
        device.setName("Mesh light " + nodeId);
        device.setProductId("pm");
        device.setProductBean(product);
        // The UI name is set both on the product's UiInfo and directly on the device's ui field.
        device.ui = "meshui_1.0";
        device.setAppRnVersion("5.0");
        device.setRnFind(true);
        device.setBleMesh(true);
        device.setMeshId("mesh1");
        device.setNodeId(nodeId);
        device.setCategory("1015");
        device.setIsOnline(true);
        Map<String, Object> dps = new HashMap<>();
        dps.put("1", true);
        device.setDps(dps);
        SchemaBean schema = new SchemaBean();
        schema.setId("1");
        Map<String, SchemaBean> schemas = new HashMap<>();
        schemas.put("1", schema);
        device.setSchemaMap(schemas);
        // The directory name comes from "meshui", "1.0" and "5.0", the same parts as the ui value
        // and app RN version set above, so the panel finds this file.
        File bundle = new File(TYRCTFileUtil.RNUIMainPath(TYRCTFileUtil.generateRNFileDirName("meshui", "1.0", "5.0")));
        // FileWriter throws FileNotFoundException when the parent directory is missing, so the
        // directories are created first.
        bundle.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(bundle)) {
            writer.write("// mesh light panel");
        }
        return device;
    }

    /**
     * Runs at most 100 rounds of idle plus settle, about 10 s of real time at most. It returns
     * whatever activity is in front even when it is not the expected type, so callers assert the
     * type themselves.
     */
    private static Activity waitFor(AppDriver driver, Class<?> screen) throws Exception {
        for (int i = 0; i < 100 && !screen.isInstance(driver.front()); i++) {
            idle();
            driver.settle();
        }
        return driver.front();
    }

    /**
     * Five rounds of a 20 ms real sleep and a 20 ms advance of the main looper. This gives
     * background threads time to post and lets short delayed messages run. It does not reach a 2 s
     * delay, which the offline check below depends on.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Records only whether the React callback ran; the values passed to it are ignored.
     */
    private static class Answer implements Callback {
        boolean called;

        @Override
        public void invoke(Object... values) {
            called = true;
        }
    }

    @Test
    public void meshPanelsCommandTheNodeAndTheGroup() throws Exception {
        PreferencesGlobalUtil.set(SplashActivity.SP_PRIVACY_AGREED, true);
        User user = new User();
        user.setUid("u1");
        TuyaHomeSdk.getUserInstance().saveUser(user);
        AppDriver driver = new AppDriver();
        Activity home = driver.launch();
        DeviceBean first = meshLight("m1", "0a");
        DeviceBean second = meshLight("m2", "0b");
        TuyaHomeSdk.getDataInstance().addDevice(1, first);
        TuyaHomeSdk.getDataInstance().addDevice(1, second);

        // Only m1 gets a newer firmware, which makes the firmware check on m1's panel offer an
        // upgrade.
        PanelCloud.getInstance().publishFirmware("m1", 0, "Mesh module", "1.0", "1.1", "Faster dimming", 0);

        // The mesh device's panel starts with the mesh launch options (TYRCTMeshPanelPresenter)
        AbsPanelCallerService caller = MicroContext.findServiceByInterface(AbsPanelCallerService.class.getName());
        caller.goPanel(home, first);
        Activity panel = waitFor(driver, BasePanelReactActivity.class);
        // the panel's own firmware check offers the published upgrade; confirming opens the mesh OTA page
        assertTrue(driver.texts().toString(), driver.texts().contains("A firmware update is available"));
        driver.tap("Confirm");
        assertTrue(waitFor(driver, MeshOtaUpdateActivity.class) instanceof MeshOtaUpdateActivity);
        // Going back puts the panel in front again before its root view's launch properties are
        // read.
        driver.back();
        ReactRootView root = (ReactRootView) ((ViewGroup) panel.findViewById(android.R.id.content)).getChildAt(0);
        Bundle devInfo = root.getAppProperties().getBundle("devInfo");
        assertEquals("0a", devInfo.getString("nodeId"));
        assertEquals("mesh1", devInfo.getString("meshId"));

        // a dp from the JS goes to the node (BlueMeshPanelPresenter.send -> publishDps)
        ReactApplicationContext context = new ReactApplicationContext(panel);
        context.onHostResume(panel);
        TYRCTPanelManager panelManager = new TYRCTPanelManager(context);
        Answer sent = new Answer();
        Answer failed = new Answer();
        panelManager.putDpData(JavaOnlyMap.of("1", false), sent, failed);
        idle();
        assertTrue(sent.called);
        assertFalse(failed.called);
        // Only node m1 took the new value; m2 still holds true from meshLight, so the device
        // panel's send is not broadcast.
        assertEquals(false, TuyaHomeSdk.getDataInstance().getDeviceBean("m1").getDps().get("1"));
        assertEquals(true, TuyaHomeSdk.getDataInstance().getDeviceBean("m2").getDps().get("1"));


        // an offline report waits 2 s; an online report within that time cancels it
        Field presenterField = TYRCTPanelManager.class.getDeclaredField("mPresenter");
        presenterField.setAccessible(true);
        BlueMeshPanelPresenter presenter = (BlueMeshPanelPresenter) presenterField.get(panelManager);
        DeviceStandIn.report("m1", listener -> listener.onStatusChanged("m1", false));
        idle();
        // After about 100 ms of idling, message 241 is still queued because the offline handling
        // waits 2 s.
        assertTrue(presenter.mHandler.hasMessages(241));
        DeviceStandIn.report("m1", listener -> listener.onStatusChanged("m1", true));
        idle();
        // The online report arrived inside the 2 s window, so the queued message has been removed.
        assertFalse(presenter.mHandler.hasMessages(241));

        // a dp timer opens the mesh alarm page
        panelManager.gotoDpAlarm("1", "Switch", 0, 0xff00ff00);
        assertTrue(waitFor(driver, MeshAlarmActivity.class) instanceof MeshAlarmActivity);

        // A mesh group's panel multicasts to the group's local id
        GroupBean group = new GroupBean();
        group.setId(78);
        group.setName("Mesh lights");
        group.setProductId("pm");
        group.setMeshId("mesh1");
        group.setLocalId("8001");
        group.setDevIds(Arrays.asList("m1", "m2"));
        TuyaHomeSdk.getDataInstance().addGroup(group);
        Bundle extras = new Bundle();
        extras.putString("devId", "m1");
        extras.putLong("extra_group_id", 78);
        extras.putString("uiPath", TYRCTFileUtil.generateRNFileDirName("meshui", "1.0", "5.0"));
        UrlRouter.execute(UrlRouter.makeBuilder(home, "panel_rn").putExtras(extras));
        idle();
        // settle returns the activity in front, which is the group panel opened by the route.
        Activity groupPanel = driver.settle();
        ReactApplicationContext groupContext = new ReactApplicationContext(groupPanel);
        groupContext.onHostResume(groupPanel);
        TYRCTPanelManager groupManager = new TYRCTPanelManager(groupContext);
        Answer groupSent = new Answer();
        // The failed Answer is reused from the device panel and is not checked again for the
        // group.
        groupManager.putDpData(JavaOnlyMap.of("1", false), groupSent, failed);
        idle();
        assertTrue(groupSent.called);
        // m2 was left at true by the device panel, so false here shows that the group send reached
        // a member other than m1.
        assertEquals(false, TuyaHomeSdk.getDataInstance().getDeviceBean("m2").getDps().get("1"));
    }

    /** A SIG mesh Wi-Fi gateway's panel hears of a SIG mesh light added under the gateway. */
    @Test
    public void gatewayPanelHearsOfALightAddedUnderIt() throws Exception {
        // The project id returned here is used as the home id when devices are added, so the
        // gateway and the light belong to the current project.
        AppDriver driver = TestApp.launchSignedIn();
        long projectId = TestApp.createCurrentProject("Studio", "Ann", "5550100", "Main St");
        Activity home = driver.settle();
        DeviceBean gateway = meshLight("gw", "00");
        gateway.setSigMeshWifi(true);
        TuyaHomeSdk.getDataInstance().addDevice(projectId, gateway);
        MicroContext.<AbsPanelCallerService>findServiceByInterface(AbsPanelCallerService.class.getName()).goPanel(home, gateway);
        Activity panel = waitFor(driver, BasePanelReactActivity.class);
        RNPanelPresenter presenter = ((BasePanelReactActivity) panel).getPanelPresenter();
        // the panel's JS side: the sub-device events that the presenter sends it
        List<String> heard = new ArrayList<>();
        // The recorder overrides only publishSubDevAddOrRemove; other events go to the base
        // RNPanelEventManager.
        Field managerField = RNPanelPresenter.class.getDeclaredField("mManager");
        managerField.setAccessible(true);
        managerField.set(presenter, new RNPanelEventManager() {
            @Override
            public void publishSubDevAddOrRemove(String devId, String type, WritableMap devInfo) {
                heard.add(type + " " + devId);
            }
        });

        DeviceBean light = meshLight("m3", "0c");
        light.setSigMesh(true);
        // The parent id ties the SIG mesh light to gateway "gw", whose panel is open.
        light.setParentId("gw");
        TuyaHomeSdk.getDataInstance().addDevice(projectId, light);
        idle();
        // Adding the light produces exactly one event, an add for m3.
        assertEquals(Arrays.asList("add m3"), heard);
    }
}
