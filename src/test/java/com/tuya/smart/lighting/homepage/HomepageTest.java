package com.tuya.smart.lighting.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fensanor.lighting.control.AppDriver;
import com.tuya.app.Dead;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.cloud.LightingCloud;
import com.tuya.smart.android.network.cloud.LightingDevicesCloud;
import com.tuya.smart.android.user.UserStandIn;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.SimpleAreaBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.lighting.homepage.ui.activity.AreaControlListActivity;
import com.tuya.smart.lighting.project.activity.CreateProjectActivity;
import com.tuya.smart.lighting.sdk.TuyaLightingKitSDK;

import android.app.Activity;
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

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Issue 6 job 1: the home's first tab is the project home page: the current project's name, its
 * top-level areas (the unassigned one last) and their count.
 */
@RunWith(RobolectricTestRunner.class)
public class HomepageTest {
    private AppDriver driver;
    private long projectId;

    @Before
    public void signInWithAProject() throws Exception {
        LightingCloud.getInstance().clear();
        PreferencesGlobalUtil.set(SplashActivity.SP_PRIVACY_AGREED, true);
        User user = new User();
        user.setUid("u1");
        setUser(user);
        TuyaLightingKitSDK.getInstance().getLightingProjectManager().createProject("Plant", "Ann", "5550100", "Main St", new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                projectId = bean.getHomeId();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        });
        ShadowLooper.idleMainLooper();
        driver = new AppDriver();
    }

    @After
    public void resetRiskCheck() throws Exception {
        Field detected = Dead.class.getDeclaredField("detected");
        detected.setAccessible(true);
        detected.setBoolean(null, false);
        setUser(null);
    }

    private static void setUser(User user) throws Exception {
        Method setUser = UserStandIn.class.getDeclaredMethod("setUser", User.class);
        setUser.setAccessible(true);
        setUser.invoke(TuyaHomeSdk.getUserInstance(), user);
    }

    private long createArea(String name) {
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

    @Test
    public void homeTabShowsTheProjectAndItsAreas() throws Exception {
        createArea("Hall");
        driver.launch();

        List<String> texts = driver.texts();
        assertTrue(texts.toString(), texts.contains("Plant"));
        assertTrue(texts.toString(), texts.contains("Areas (1)"));
        assertTrue(texts.toString(), texts.indexOf("Hall") < texts.indexOf("Not assigned"));
    }

    /** Job 2: the list's switch turns the area's lights on; its slider sets their brightness in white mode. */
    @Test
    public void theListSwitchesAnAreaAndSetsItsBrightness() throws Exception {
        long hall = createArea("Hall");
        driver.launch();

        driver.tap("Off");
        JSONObject lights = JSON.parseObject(LightingDevicesCloud.getInstance().areaDps(projectId, hall));
        assertEquals(Boolean.TRUE, lights.getBoolean("switch_led"));
        assertEquals("On", driver.texts().get(driver.texts().indexOf("Hall") + 2));

        SeekBar slider = (SeekBar) driver.screen().findViewById(com.tuya.smart.lighting.homepage.ui.R.id.sb_area_brightness);
        slider.setProgress(50);
        Shadows.shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        driver.settle();
        lights = JSON.parseObject(LightingDevicesCloud.getInstance().areaDps(projectId, hall));
        assertEquals(505, lights.getIntValue("bright_value"));
        assertEquals("white", lights.getString("work_mode"));
    }

    /** Job 4: an area with sub-areas opens the sub-area list page. */
    @Test
    public void anAreaWithSubAreasOpensTheirList() throws Exception {
        long hall = createArea("Hall");
        TuyaLightingKitSDK.getInstance().getLightingAreaManager().createArea(projectId, hall, "Room 1", 2, null);
        ShadowLooper.idleMainLooper();
        driver.launch();

        Activity front = driver.tap("Hall");
        assertTrue(front instanceof AreaControlListActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("Room 1"));
    }

    /** Job 7: without a project the empty-project dialog offers to create one. */
    @Test
    public void withoutAProjectTheDialogLeadsToCreatingOne() throws Exception {
        LightingCloud.getInstance().clear();
        driver.launch();

        Activity front = driver.tap("Create project");
        assertTrue(String.valueOf(front), front instanceof CreateProjectActivity);
    }
}
