/*
 * Launches the app into its home page and checks the current project's name, its top-level areas
 * and their count, and then area control. It also covers the light dialog, moving to area
 * management and to another project, the mesh permission prompts, and the empty-project dialog.
 * Setup clears the cloud, marks privacy as agreed, signs in "u1" and creates the "Plant" project.
 * Teardown resets the risk check, signs out and removes every device. Tests make areas and put a
 * bulb in them through the lighting SDK before launch. They read what was sent to an area's lights
 * from LightingDevicesCloud, parsed with fastjson. Bluetooth, location and GPS states are set
 * through Robolectric shadows.
 */
package com.tuya.smart.lighting.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fensanor.lighting.control.AppDriver;
import com.fensanor.lighting.control.TestApp;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.cloud.LightingCloud;
import com.tuya.smart.android.network.cloud.LightingDevicesCloud;
import com.tuya.smart.home.sdk.ActivatorStandIn;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.SimpleAreaBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.deviceconfig.base.activity.ConfigAllDMSActivity;
import com.tuya.smart.lighting.homepage.ui.activity.AreaControlListActivity;
import com.tuya.smart.lighting.project.activity.CreateProjectActivity;
import com.tuya.smart.lighting.sdk.TuyaLightingKitSDK;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.login.LoginTest;
import com.tuya.smart.login.base.activity.LoginActivity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import com.tuya.smart.home.sdk.bean.AreaSetting;
import com.tuya.smart.lighting.area.activity.AreaManageActivity;
import com.tuya.smart.lighting.sdk.area.LightingGroupManager;
import com.tuya.smart.lighting.sdk.impl.DefaultDeviceTransferListener;
import com.tuya.smart.lighting.sdk.bean.ComplexDeviceBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import org.robolectric.RuntimeEnvironment;
import com.tuya.smart.splash.activity.SplashActivity;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import android.widget.SeekBar;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The home's first tab is the project home page: the current project's name, its
 * top-level areas (the unassigned one last) and their count; area control, the light dialog,
 * navigation, mesh permission prompts and the empty-project dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class HomepageTest {
    private AppDriver driver;
    private long projectId;

    @Before
    public void signInWithAProject() throws Exception {
        LightingCloud.getInstance().clear();
        PreferencesGlobalUtil.set(SplashActivity.SP_PRIVACY_AGREED, true);
        TestApp.signIn("u1");
        projectId = TestApp.createProject("Plant", "Ann", "5550100", "Main St");
        driver = new AppDriver();
    }

    @After
    public void resetRiskCheck() throws Exception {
        TestApp.resetRiskCheck();
        TestApp.signOut();
        TestApp.removeAllDevices();
    }

    private long createArea(String name) {
        // A one-element array holds the id the callback reports; idling the main looper lets that
        // callback run, and the id stays 0 on error.
        final long[] id = new long[1];
        TuyaLightingKitSDK.getInstance().getLightingAreaManager().createArea(projectId, 0, name, 1, new ITuyaResultCallback<SimpleAreaBean>() {
            @Override
            public void onSuccess(SimpleAreaBean result) {
                id[0] = result.getAreaId();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
        ShadowLooper.idleMainLooper();
        return id[0];
    }

    /** A bulb of the project put in the area. */
    private void bulbIn(long areaId) {
        // Always adds device id "L1" as a "wbulb". It does not idle the looper itself, and every
        // caller launches the app right after.
        TuyaHomeSdk.getDataInstance().addDevice(projectId, ActivatorStandIn.deviceOf("L1", "wbulb"));
        TuyaLightingKitSDK.getInstance().newAreaInstance(projectId, areaId).transferDevices(Arrays.asList("L1"), new DefaultDeviceTransferListener());
    }

    @Test
    public void homeTabShowsTheProjectAndItsAreas() throws Exception {
        createArea("Hall");
        driver.launch();

        List<String> texts = driver.texts();
        assertTrue(texts.toString(), texts.contains("Plant"));
        // Only Hall was created, yet the list also shows "Not assigned", so the count of 1 leaves
        // the unassigned entry out.
        assertTrue(texts.toString(), texts.contains("Areas (1)"));
        // Hall must come before "Not assigned" in screen text order, which keeps the unassigned
        // entry last.
        assertTrue(texts.toString(), texts.indexOf("Hall") < texts.indexOf("Not assigned"));
    }

    /** The list's switch turns the area's lights on; its slider sets their brightness in white mode. */
    @Test
    public void theListSwitchesAnAreaAndSetsItsBrightness() throws Exception {
        long hall = createArea("Hall");
        bulbIn(hall);
        driver.launch();

        // The area starts off, so its switch reads "Off". The tap stores switch_led true, and the
        // switch text, two entries after "Hall", reads "On".
        driver.tap("Off");
        JSONObject lights = JSON.parseObject(LightingDevicesCloud.getInstance().areaDps(projectId, hall));
        assertEquals(Boolean.TRUE, lights.getBoolean("switch_led"));
        assertEquals("On", driver.texts().get(driver.texts().indexOf("Hall") + 2));

        SeekBar slider = (SeekBar) driver.screen().findViewById(com.tuya.smart.lighting.homepage.ui.R.id.sb_area_brightness);
        // setProgress alone is not sent; calling onStopTrackingTouch acts like the end of a drag.
        // The test expects progress 50 to be stored as bright_value 505, in work_mode white.
        slider.setProgress(50);
        Shadows.shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        driver.settle();
        lights = JSON.parseObject(LightingDevicesCloud.getInstance().areaDps(projectId, hall));
        assertEquals(505, lights.getIntValue("bright_value"));
        assertEquals("white", lights.getString("work_mode"));
    }

    /**
     * An area with sub-areas opens the sub-area list page, whose icon adds a device and whose
     * sub-area opens its device list under its name.
     */
    @Test
    public void anAreaWithSubAreasOpensTheirList() throws Exception {
        long hall = createArea("Hall");
        // Room 1 is made at level 2 under Hall with no callback, which gives Hall a sub-area.
        TuyaLightingKitSDK.getInstance().getLightingAreaManager().createArea(projectId, hall, "Room 1", 2, null);
        ShadowLooper.idleMainLooper();
        driver.launch();

        Activity front = driver.tap("Hall");
        assertTrue(front instanceof AreaControlListActivity);
        // the page asks for its areas a second after it opens
        driver.waitFor(1);
        assertTrue(driver.texts().toString(), driver.texts().contains("Room 1"));
        // The add-device icon opens ConfigAllDMSActivity; back returns to the sub-area list.
        front.findViewById(com.tuya.smart.lighting.homepage.ui.R.id.iv_area_add_device).performClick();
        assertTrue(driver.settle() instanceof ConfigAllDMSActivity);
        driver.back();
        driver.tap("Room 1");
        assertTrue(driver.texts().toString(), driver.texts().contains("Room 1 Devices (0)"));
    }

    /** A long press on an area with lights opens its light dialog; only the changed value is sent. */
    @Test
    public void aLongPressOpensTheAreaLightDialog() throws Exception {
        long hall = createArea("Hall");
        bulbIn(hall);
        // Quick switch status 1 is stored on Hall before launch, and the long press below depends
        // on it.
        AreaSetting quickSwitch = new AreaSetting();
        quickSwitch.setAreaId(hall);
        quickSwitch.setQuickSwitchStatus(1);
        TuyaLightingKitSDK.getInstance().newAreaInstance(projectId, hall).changeAreaSettings(quickSwitch, null);
        ShadowLooper.idleMainLooper();
        driver.launch();

        // find returns the TextView holding "Hall"; the loop climbs its parents until it reaches
        // the long-clickable view that takes the press.
        View item = find(driver.screen(), "Hall");
        while (!item.isLongClickable()) {
            item = (View) item.getParent();
        }
        item.performLongClick();
        driver.settle();
        // The dialog's first text is the area's name.
        assertEquals("Hall", driver.texts().get(0));
        SeekBar brightness = (SeekBar) driver.screen().findViewById(com.tuya.smart.lighting.homepage.ui.R.id.sb_dp_brightness);
        // Progress 60 is expected to be stored as bright_value 604, with temp_value at 500.
        brightness.setProgress(60);
        Shadows.shadowOf(brightness).getOnSeekBarChangeListener().onStopTrackingTouch(brightness);
        driver.settle();
        JSONObject lights = JSON.parseObject(LightingDevicesCloud.getInstance().areaDps(projectId, hall));
        assertEquals(lights.toString(), 604, lights.getIntValue("bright_value"));
        assertEquals(lights.toString(), 500, lights.getIntValue("temp_value"));
    }

    /** The area icon opens area management of the project; the switcher makes another project current. */
    @Test
    public void theHomePageLeadsToAreaManagementAndAnotherProject() throws Exception {
        createArea("Hall");
        driver.launch();

        // The id extra defaults to 0, so a missing project_id fails the check.
        Activity manage = click(com.tuya.smart.lighting.homepage.ui.R.id.area_setting_operation);
        assertTrue(String.valueOf(manage), manage instanceof AreaManageActivity);
        assertEquals(projectId, manage.getIntent().getLongExtra("project_id", 0));
        driver.back();

        // The second project is created with no callback and the looper is idled, so the switcher
        // lists "Depot". After choosing it, the home page shows Depot and none of Plant's areas.
        TuyaLightingKitSDK.getInstance().getLightingProjectManager().createProject("Depot", "Bo", "5550101", "Dock Rd", null);
        ShadowLooper.idleMainLooper();
        click(com.tuya.smart.lighting.homepage.ui.R.id.ll_switch_project);
        driver.tap("Depot");
        assertTrue(driver.texts().toString(), driver.texts().contains("Depot"));
        assertFalse(driver.texts().toString(), driver.texts().contains("Hall"));
    }

    /** An area holding a mesh group asks to turn Bluetooth on, then for location, then for the GPS service. */
    @Test
    public void anAreaWithAMeshGroupAsksForBluetoothLocationAndGps() throws Exception {
        // Hall gets a mesh group holding sig-mesh device M1. The device reports Bluetooth LE
        // support, its adapter is off and the GPS provider is off, so the first launch starts from
        // the Bluetooth prompt.
        long hall = createArea("Hall");
        DeviceBean light = new DeviceBean();
        light.setDevId("M1");
        light.setSigMesh(true);
        TuyaHomeSdk.getDataInstance().addDevice(projectId, light);
        ComplexDeviceBean node = new ComplexDeviceBean();
        node.setDevId("M1");
        LightingGroupManager.getInstance().createMeshGroupByGateway(projectId, hall, "Mesh", Collections.singletonList(node), new DefaultDeviceTransferListener());
        ShadowLooper.idleMainLooper();
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Shadows.shadowOf(adapter).setEnabled(false);
        Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        driver.launch();
        List<Intent> outside = driver.outside();
        // The last intent sent outside the app must be the request to turn Bluetooth on.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, outside.get(outside.size() - 1).getAction());

        // Each relaunch moves one prompt further. With Bluetooth on, coarse location is the first
        // permission asked for.
        Shadows.shadowOf(adapter).setEnabled(true);
        Activity home = driver.launch();
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, Shadows.shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);

        // With both location permissions granted, the GPS prompt's Confirm must send the
        // location-source settings intent.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        driver.launch();
        driver.tap("Confirm");
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, outside.get(outside.size() - 1).getAction());
    }

    /**
     * Clicks the view with this id on the front screen and returns the activity in front once the
     * driver has settled.
     */
    private Activity click(int id) throws ClassNotFoundException {
        driver.screen().findViewById(id).performClick();
        return driver.settle();
    }

    /**
     * Depth-first search in child order for the first TextView whose text equals the given string
     * exactly; returns null when none matches.
     */
    private static View find(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(String.valueOf(((android.widget.TextView) view).getText()))) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Without a project the empty-project dialog offers to create one. */
    @Test
    public void withoutAProjectTheDialogLeadsToCreatingOne() throws Exception {
        // Clearing again removes the project made in setup, so launch meets the empty-project
        // dialog.
        LightingCloud.getInstance().clear();
        driver.launch();

        Activity front = driver.tap("Create project");
        assertTrue(String.valueOf(front), front instanceof CreateProjectActivity);
    }

    /** Logged out from the empty-project dialog and in again, a project created then shows. */
    @Test
    public void loggedOutFromTheEmptyProjectDialogAndInAgainANewProjectShows() throws Exception {
        LightingCloud.getInstance().clear();
        // Registers the account so that the later log-in with it succeeds.
        LoginTest.registered("ann@example.com", "secret1");
        driver.launch();
        assertTrue(driver.tap("Log out") instanceof LoginActivity);

        driver.type("et_account", "ann@example.com");
        driver.type("et_password", "secret1");
        driver.tap("Log in");
        driver.tap("Create project");
        driver.type("et_project_name", "Office");
        Activity front = driver.tap("Create");
        // The new project must reach the home tab, and the empty-project text must be gone.
        assertTrue(String.valueOf(front), front instanceof FamilyHomeActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("Office"));
        assertFalse(driver.texts().contains("You have no project yet"));
    }
}
