/*
 * Walks the scene action pickers reached from the createScene deep link: control a device, control
 * areas, and delay. start empties the lighting cloud, saves a user and builds a lamp with one
 * writable bool switch, then launches the app. It then creates the Office project and its Hall
 * area, makes Office current, puts the lamp in Hall and queries the areas so the area cache is
 * filled. The project and area ids arrive through callbacks and are kept in fields, so each step
 * that uses them comes after a looper idle. Stored actions are read back from
 * SceneDataModelManager under scene id s1, which the after-hook clears.
 */
package com.tuya.smart.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.fensanor.lighting.control.AppDriver;
import com.fensanor.lighting.control.TestApp;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.network.cloud.LightingCloud;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.SimpleAreaBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.lighting.project.manager.ProjectManager;
import com.tuya.smart.lighting.sdk.TuyaLightingKitSDK;
import com.tuya.smart.lighting.sdk.bean.AreaBean;
import com.tuya.smart.lighting.sdk.bean.DeviceTaskResultBean;
import com.tuya.smart.lighting.sdk.impl.DefaultDeviceTransferListener;
import com.tuya.smart.scene.action.activity.ActionChooseActivity;
import com.tuya.smart.scene.action.activity.ActionCreateListActivity;
import com.tuya.smart.scene.action.activity.AreaChooseActivity;
import com.tuya.smart.scene.action.activity.AreaDeviceChooseActivity;
import com.tuya.smart.scene.action.activity.DelayActivity;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The scene's actions from the route "createScene": a device or areas of the current project are
 * picked, their functions listed and the chosen ones stored for the scene; a delay is checked.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneChooseTest {
    private AppDriver driver;
    private long projectId;
    private long areaId;

    @Before
    public void start() throws Exception {
        // Empties the lighting cloud first, so projects and areas from earlier tests do not show
        // up in the pickers.
        LightingCloud.getInstance().clear();
        User user = new User();
        user.setUid("scene-user");
        TuyaHomeSdk.getUserInstance().saveUser(user);
        DeviceBean lamp = new DeviceBean();
        lamp.setDevId("lamp1");
        lamp.setName("Desk lamp");
        lamp.setProductId("p-lamp");
        lamp.setIsOnline(true);
        Map<String, SchemaBean> schemas = new HashMap<>();
        SchemaBean power = new SchemaBean();
        // Schema id 20 with code switch_led: device actions are keyed by the id and area actions
        // by the code, as the assertions below check.
        power.setId("20");
        power.setCode("switch_led");
        power.setName("Switch");
        power.setMode("rw");
        power.setSchemaType("bool");
        power.setProperty("{\"type\":\"bool\"}");
        // The map key 1 differs from the schema id 20; the stored device action uses 20.
        schemas.put("1", power);
        lamp.setSchemaMap(schemas);
        PreferencesGlobalUtil.set("splash_privacy_agreed", true);
        driver = new AppDriver();
        driver.launch();
        // projectId is set only in onSuccess, so it stays 0 until the looper is idled on the next
        // line.
        TuyaLightingKitSDK.getInstance().getLightingProjectManager().createProject("Office", "", "", "", new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                projectId = bean.getHomeId();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                throw new AssertionError(errorMsg);
            }
        });
        ShadowLooper.idleMainLooper();
        // The lamp goes under the project's id, which is known only after the idle above.
        TuyaHomeSdk.getDataInstance().addDevice(projectId, lamp);
        // areaId comes back through onSuccess the same way projectId did, after the next idle.
        TuyaLightingKitSDK.getInstance().getLightingAreaManager().createArea(projectId, 0, "Hall", 1, new ITuyaResultCallback<SimpleAreaBean>() {
            @Override
            public void onSuccess(SimpleAreaBean result) {
                areaId = result.getAreaId();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                throw new AssertionError(errorMessage);
            }
        });
        ShadowLooper.idleMainLooper();
        // Office becomes the current project before the lamp is placed and the areas are queried.
        ProjectManager.getInstance().shiftCurrentProject(projectId, "Office");
        // This callback only checks for errors; the idle at the end of start runs it together with
        // the area query.
        TuyaLightingKitSDK.getInstance().newAreaInstance(projectId, areaId).requestPutDeviceInArea(
                Collections.singletonList("lamp1"), new ITuyaResultCallback<DeviceTaskResultBean>() {
                    @Override
                    public void onSuccess(DeviceTaskResultBean result) {
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        throw new AssertionError(errorMessage);
                    }
                });
        // The home page loads the project's areas into the area cache.
        TuyaLightingKitSDK.getInstance().newAreaInstance(projectId, 0).querySubAreaBeanList(false, new ITuyaResultCallback<List<AreaBean>>() {
            @Override
            public void onSuccess(List<AreaBean> result) {
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                throw new AssertionError(errorMessage);
            }
        });
        ShadowLooper.idleMainLooper();
    }

    @After
    public void resetRiskCheck() throws Exception {
        TestApp.resetRiskCheck();
        // Clears the actions stored for s1, so one test's saved tasks do not appear in the next.
        SceneDataModelManager.getInstance().clear("s1");
        TuyaHomeSdk.getUserInstance().saveUser(null);
    }

    /** The function Switch set to Off, confirmed, and the scene's actions saved. */
    private void switchOffAndSave() throws Exception {
        // Off is the bool switch's false value; Save then stores the actions of the open list for
        // the scene.
        driver.tap("Switch");
        driver.tap("Off");
        driver.tap("Confirm");
        driver.tap("Save");
    }

    @Test
    public void aDeviceOfTheProjectOpensItsFunctions() throws Exception {
        // Every test starts from this link, which opens the action chooser for scene s1.
        assertTrue(driver.link("tuyaSmart://createScene?extra_scene_id=s1") instanceof ActionChooseActivity);
        Activity picker = driver.tap("Control a device");
        assertTrue(picker instanceof AreaDeviceChooseActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("Desk lamp"));
        // it starts from the project's first area, which its title names (and a tap on it offers the others)
        assertEquals("Hall", ((TextView) picker.findViewById(com.tuya.smart.scene.R.id.toolbar_title)).getText().toString());

        assertTrue(driver.tap("Desk lamp") instanceof ActionCreateListActivity);
        assertTrue(driver.texts().contains("Switch"));

        // The chosen device's action is stored for the scene
        switchOffAndSave();
        List<SceneTask> tasks = SceneDataModelManager.getInstance().getSceneTasks("s1");
        assertEquals(1, tasks.size());
        assertEquals("lamp1", tasks.get(0).getEntityId());
        // The value is keyed by schema id 20 and is false for Off.
        assertEquals(false, tasks.get(0).getExecutorProperty().get("20"));
        // the scene's actions list it by the device's name
        driver.link("tuyaSmart://createScene?extra_scene_id=s1");
        assertTrue(driver.texts().toString(), driver.texts().contains("Desk lamp"));
    }

    /** An area tapped in the area list lists its devices under its name; the title offers the others. */
    @Test
    public void aTappedAreaListsItsDevicesAndItsTitleOffersTheOthers() throws Exception {
        driver.link("tuyaSmart://createScene?extra_scene_id=s1");
        driver.tap("Control areas");
        Activity front = driver.tap("Hall");
        assertTrue(front instanceof AreaDeviceChooseActivity);
        assertTrue(driver.texts().toString(), driver.texts().containsAll(Arrays.asList("Hall", "Desk lamp")));
        // Clicking the title must leave this picker in front: settle still returns the same
        // activity.
        front.findViewById(com.tuya.smart.scene.R.id.toolbar_title).performClick();
        assertTrue(driver.settle() == front);
    }

    /** A device moved to another area shows that area in the picker. */
    @Test
    public void aMovedDeviceShowsItsNewArea() throws Exception {
        // Lobby's onSuccess moves the lamp into it straight away; both run when the looper is
        // idled below.
        TuyaLightingKitSDK.getInstance().getLightingAreaManager().createArea(projectId, 0, "Lobby", 1, new ITuyaResultCallback<SimpleAreaBean>() {
            @Override
            public void onSuccess(SimpleAreaBean result) {
                TuyaLightingKitSDK.getInstance().newAreaInstance(projectId, result.getAreaId())
                        .transferDevices(Collections.singletonList("lamp1"), new DefaultDeviceTransferListener());
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                throw new AssertionError(errorMessage);
            }
        });
        ShadowLooper.idleMainLooper();
        driver.link("tuyaSmart://createScene?extra_scene_id=s1");
        driver.tap("Control areas");
        driver.tap("Lobby");
        // Lobby's name must appear both before and after the lamp in the first three texts.
        assertEquals(driver.texts().toString(), Arrays.asList("Lobby", "Desk lamp", "Lobby"), driver.texts().subList(0, 3));
    }

    @Test
    public void theChosenAreasGetTheChosenFunction() throws Exception {
        driver.link("tuyaSmart://createScene?extra_scene_id=s1");
        assertTrue(driver.tap("Control areas") instanceof AreaChooseActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("Hall"));
        // The select-all view is clicked directly, then settle lets the list and the button count
        // update.
        driver.front().findViewById(com.tuya.smart.lighting.R.id.iv_choose_all).performClick();
        driver.settle();
        // Every area of the project is chosen: the unassigned one and Hall.
        assertTrue(driver.tap("Next (2)") instanceof ActionCreateListActivity);
        // The functions are those of the lights put in the areas.
        assertFalse(driver.texts().toString(), driver.texts().contains("Brightness"));

        switchOffAndSave();
        List<SceneTask> tasks = SceneDataModelManager.getInstance().getSceneTasks("s1");
        // Two tasks for the two chosen areas; the second one is Hall, keyed by its area id.
        assertEquals(2, tasks.size());
        SceneTask hall = tasks.get(1);
        assertEquals(String.valueOf(areaId), hall.getEntityId());
        assertEquals("Hall", hall.getEntityName());
        // Area actions use the roomDpIssue executor, and their values are keyed by the dp code
        // switch_led instead of the schema id.
        assertEquals("roomDpIssue", hall.getActionExecutor());
        assertEquals(false, hall.getExecutorProperty().get("switch_led"));
        // After Save the area chooser is in front again.
        assertTrue(driver.front() instanceof AreaChooseActivity);
    }

    @Test
    public void aDelayNeedsSecondsUnderAMinute() throws Exception {
        driver.link("tuyaSmart://createScene?extra_scene_id=s1");
        driver.tap("Delay");
        // 75 seconds is refused because seconds must be 0 to 59, so Save keeps the delay page open
        // and shows the toast.
        driver.type("scene_delay_seconds", "75");
        assertTrue(driver.tap("Save") instanceof DelayActivity);
        assertEquals("Set a delay of at least one second, with seconds from 0 to 59", ShadowToast.getTextOfLatestToast());

        // One minute and 30 seconds are accepted; the chooser shows Delay 1 min 30 s, and the
        // first stored task uses the delay executor.
        driver.type("scene_delay_minutes", "1");
        driver.type("scene_delay_seconds", "30");
        assertTrue(driver.tap("Save") instanceof ActionChooseActivity);
        assertTrue(driver.texts().contains("Delay 1 min 30 s"));
        assertEquals("delay", SceneDataModelManager.getInstance().getSceneTasks("s1").get(0).getActionExecutor());
    }
}
