/*
 * Robolectric tests that drive the app through AppDriver to place devices that have no area into
 * one, either after picking a building on the area-and-power page or directly into a given area.
 * Setup clears the LightingCloud singleton, signs in a new user and creates a project. The helper
 * unassignedDevicesAndHall creates the building Hall, adds two online devices to the shared data
 * instance and puts them in the unassigned area. It idles the main looper before returning Hall's
 * id. Teardown removes those devices again, because the data instance outlives each test.
 */
package com.tuya.smart.lighting.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fensanor.lighting.control.AppDriver;
import com.fensanor.lighting.control.TestApp;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.cloud.LightingCloud;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.SimpleAreaBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.lighting.homepage.ui.activity.SetDevicesAreaActivity;
import com.tuya.smart.lighting.project.manager.ProjectManager;
import com.tuya.smart.lighting.sdk.TuyaLightingKitSDK;
import com.tuya.smart.lighting.widget.device.SelectAreaActivity;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.splash.activity.SplashActivity;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Unassigned devices are put into an area from the set-devices-area screen; when
 * none is left the screen closes with its result.
 */
@RunWith(RobolectricTestRunner.class)
public class SetDevicesAreaTest {
    /**
     * Shared by the helper and teardown; the helper turns each id into a display name with
     * substring(1), so "U1" appears as "Unit 1".
     */
    private static final List<String> IDS = Arrays.asList("U1", "U2");
    private AppDriver driver;
    /**
     * Set anew by each setup; the cloud is cleared first, so ids from earlier tests are gone.
     */
    private long projectId;

    @Before
    public void signInWithAProject() throws Exception {
        // The cloud is a singleton, so projects and areas from earlier tests would otherwise still
        // be there.
        LightingCloud.getInstance().clear();
        // Privacy is marked as agreed before any test launches the app.
        PreferencesGlobalUtil.set(SplashActivity.SP_PRIVACY_AGREED, true);
        TestApp.setUser(new User());
        projectId = TestApp.createProject("Plant", "Ann", "5550100", "Main St");
        driver = new AppDriver();
    }

    @After
    public void resetRiskCheck() throws Exception {
        TestApp.resetRiskCheck();
        // Each id the helper added is removed, so the next test starts without these devices in
        // the shared data instance.
        for (String id : IDS) {
            TuyaHomeSdk.getDataInstance().removeDevice(id);
        }
        TestApp.signOut();
    }

    /**
     * Polls up to 200 times, sleeping 10 ms and settling the driver each time, so it waits about 2
     * s plus settle time; it stops early once the condition holds. The final assert reports the
     * texts on screen when it times out.
     */
    private void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            driver.settle();
        }
        assertTrue("timed out; screen shows " + driver.texts(), condition.getAsBoolean());
    }

    /** Without a target area, the area-and-power page's building choice lists the buildings. */
    @Test
    public void withoutATargetAreaTheChosenDeviceGetsABuildingFromTheList() throws Exception {
        // Hall's id is kept to compare against the area the cloud stores for U1 at the end.
        long hall = unassignedDevicesAndHall();
        // Makes this project current before launch, because the deep link below gives the screen
        // no target area.
        ProjectManager.getInstance().shiftCurrentProject(projectId, "Plant");
        driver.launch();
        driver.link("tuyaSmart://page_set_devices_area");
        waitFor(() -> driver.texts().contains("Unit 2"));
        assertTrue(TestApp.drawn(driver.screen(), "Unit 2"));
        driver.tap("Unit 1");
        // The label counts the selected devices, here only Unit 1.
        driver.tap("Next (1)");
        // tap returns the front activity, so the building choice can be checked to open
        // SelectAreaActivity.
        Activity front = driver.tap("Building");
        assertTrue(String.valueOf(front), front instanceof SelectAreaActivity);
        driver.tap("Hall");
        assertTrue(driver.texts().toString(), driver.texts().contains("Hall"));
        driver.tap("Save");
        // Saving finishes asynchronously, so the test polls until the cloud records U1 in Hall.
        waitFor(() -> LightingCloud.getInstance().deviceArea(projectId, "U1") == hall);
    }

    /** The devices U1 and U2, unassigned in the project, and its building Hall, whose id it returns. */
    private long unassignedDevicesAndHall() {
        // A one-element array lets the anonymous callback store the id; it stays 0 if onError
        // runs.
        final long[] hall = new long[1];
        // Parent id 0 creates Hall at the top of the project.
        TuyaLightingKitSDK.getInstance().getLightingAreaManager().createArea(projectId, 0, "Hall", 1, new ITuyaResultCallback<SimpleAreaBean>() {
            @Override
            public void onSuccess(SimpleAreaBean result) {
                hall[0] = result.getAreaId();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
        for (String id : IDS) {
            DeviceBean device = new DeviceBean();
            device.setDevId(id);
            device.setName("Unit " + id.substring(1));
            device.setCategory("dj");
            device.setProductBean(new ProductBean());
            device.setIsOnline(true);
            TuyaHomeSdk.getDataInstance().addDevice(projectId, device);
        }
        // The result is ignored; the devices are checked through the screen later.
        TuyaLightingKitSDK.getInstance().getLightingAreaManager().putDevicesInNoneArea(projectId, IDS, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
            }
        });
        // Runs the posted callbacks, including the onSuccess that fills hall[0], before the id is
        // returned.
        ShadowLooper.idleMainLooper();
        return hall[0];
    }

    @Test
    public void unassignedDevicesGoIntoTheArea() throws Exception {
        long hall = unassignedDevicesAndHall();
        Activity home = driver.launch();

        SetDevicesAreaActivity.jump(home, hall, 1);
        Activity screen = driver.settle();
        assertTrue(screen instanceof SetDevicesAreaActivity);
        waitFor(() -> driver.texts().contains("Unit 2"));
        driver.tap("Unit 1");
        driver.tap("Add (1)");
        // After U1 is added it leaves the list, but U2 is still there, so the screen stays open.
        waitFor(() -> !driver.texts().contains("Unit 1"));
        assertEquals(hall, LightingCloud.getInstance().deviceArea(projectId, "U1"));

        driver.tap("Unit 2");
        driver.tap("Add (1)");
        // Adding the last unassigned device empties the list, and the screen finishes with result
        // UNSET_DEVICE_IS_EMPTY.
        waitFor(screen::isFinishing);
        assertEquals(hall, LightingCloud.getInstance().deviceArea(projectId, "U2"));
        assertEquals(SetDevicesAreaActivity.UNSET_DEVICE_IS_EMPTY, Shadows.shadowOf(screen).getResultCode());
    }
}
