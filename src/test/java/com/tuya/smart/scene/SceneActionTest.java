/*
 * Checks two scene paths against one online lamp. Its schema has a writable bool switch, a
 * read-only value for power and a writable enum for mode. start saves a user, adds the lamp to the
 * device cache, creates a project for the home page to open, and launches the app. The first test
 * opens the action list for the lamp under a scene id, checks that only writable functions are
 * offered, and reads the chosen enum value back from SceneDataModelManager. The second test saves
 * two scenes through SceneBusiness, only one of them pinned, and runs the pinned one from the home
 * strip.
 */
package com.tuya.smart.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.fensanor.lighting.control.AppDriver;
import com.fensanor.lighting.control.TestApp;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.lighting.sdk.TuyaLightingKitSDK;
import com.tuya.smart.home.sdk.bean.scene.EntityBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.action.activity.ActionCreateListActivity;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.business.SceneBusiness;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Scene actions chosen for a device and stored for the scene; the pinned scenes strip of the home
 * page runs a scene on the devices.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneActionTest {
    private AppDriver driver;

    @Before
    public void start() throws Exception {
        User user = new User();
        user.setUid("scene-user");
        TuyaHomeSdk.getUserInstance().saveUser(user);
        DeviceBean lamp = new DeviceBean();
        lamp.setDevId("lamp1");
        lamp.setName("Desk lamp");
        lamp.setProductId("p-lamp");
        lamp.setIsOnline(true);
        Map<String, SchemaBean> schemas = new HashMap<>();
        // The map keys match the schema ids that stored actions use. Mode rw marks a function as
        // settable, so Switch and Mode may be offered and the ro Power may not.
        schemas.put("1", schema("1", "switch", "Switch", "rw", "bool", "{\"type\":\"bool\"}"));
        schemas.put("2", schema("2", "power", "Power", "ro", "value", "{\"type\":\"value\",\"min\":0,\"max\":99}"));
        schemas.put("3", schema("3", "mode", "Mode", "rw", "enum", "{\"type\":\"enum\",\"range\":[\"eco\",\"boost\"]}"));
        lamp.setSchemaMap(schemas);
        // The lamp is cached under home id 1.
        TuyaHomeSdk.getDataInstance().addDevice(1L, lamp);
        // The home page opens on the user's project.
        TuyaLightingKitSDK.getInstance().getLightingProjectManager().createProject("Home", "", "", "", new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                throw new AssertionError(errorMsg);
            }
        });
        ShadowLooper.idleMainLooper();
        // The privacy flag is stored before the launch that follows.
        PreferencesGlobalUtil.set("splash_privacy_agreed", true);
        driver = new AppDriver();
        driver.launch();
    }

    @After
    public void resetRiskCheck() throws Exception {
        TestApp.resetRiskCheck();
    }

    /**
     * Builds one schema entry. property is the function's JSON description, for example an enum's
     * range, which lists the eco and boost choices offered.
     */
    private static SchemaBean schema(String id, String code, String name, String mode, String type, String property) {
        SchemaBean schema = new SchemaBean();
        schema.setId(id);
        schema.setCode(code);
        schema.setName(name);
        schema.setMode(mode);
        schema.setSchemaType(type);
        schema.setProperty(property);
        return schema;
    }

    @Test
    public void theChosenActionIsStoredForTheScene() throws Exception {
        EntityBean entity = new EntityBean();
        entity.setEntityId("lamp1");
        entity.setEntityName("Desk lamp");
        entity.setProductId("p-lamp");
        Activity front = driver.front();
        // Started on top of the current screen with the scene id s1, the lamp's id, and a
        // one-entity list in multiple-check mode.
        front.startActivity(new Intent(front, ActionCreateListActivity.class)
                .putExtra("extra_scene_id", "s1")
                .putExtra("devId", "lamp1")
                .putExtra("EXTRA_MULTIPLE_CHECK", true)
                .putExtra("EXTRA_MULTIPLE", new ArrayList<>(Collections.singletonList(entity))));
        // settle runs pending work and returns the front activity, which must now be the action
        // list.
        assertTrue(driver.settle() instanceof ActionCreateListActivity);
        // Only the functions that can be set are offered.
        assertTrue(driver.texts().contains("Switch"));
        assertTrue(driver.texts().contains("Mode"));
        assertFalse(driver.texts().contains("Power"));

        // Picks Mode, then boost from its range, then Confirm; the row then shows boost before
        // Save stores it.
        driver.tap("Mode");
        driver.tap("boost");
        driver.tap("Confirm");
        assertTrue(driver.texts().contains("boost"));
        driver.tap("Save");

        List<SceneTask> tasks = SceneDataModelManager.getInstance().getSceneTasks("s1");
        assertEquals(1, tasks.size());
        assertEquals("lamp1", tasks.get(0).getEntityId());
        // The value is stored under the schema id 3, not under the code mode.
        assertEquals("boost", tasks.get(0).getExecutorProperty().get("3"));
        // Save closes the action list.
        assertFalse(driver.front() instanceof ActionCreateListActivity);
    }

    @Test
    public void aPinnedSceneOnTheHomeStripRunsOnItsDevices() throws Exception {
        // Evening is pinned and turns dp 1 off, while Hidden is not pinned and turns it on. If the
        // wrong scene ran, dp 1 would end up true.
        save("Evening", true, "lamp1", false);
        save("Hidden", false, "lamp1", true);
        // The home tab loads the project's pinned scenes into its strip when it opens.
        driver.launch();
        assertTrue(driver.texts().toString(), driver.texts().contains("Evening"));
        assertFalse(driver.texts().contains("Hidden"));

        driver.tap("Evening");
        // A false dp 1 on the lamp shows that Evening's action reached the device.
        assertEquals(false, TuyaHomeSdk.getDataInstance().getDeviceBean("lamp1").getDps().get("1"));
        // The toast names the scene that ran, in quotes.
        assertEquals("\"Evening\" ran", ShadowToast.getTextOfLatestToast());
    }

    private static void save(String name, boolean top, String devId, boolean on) {
        SmartSceneBean scene = new SmartSceneBean();
        scene.setName(name);
        // top decides whether the scene appears in the home strip.
        scene.setTop(top);
        // LinkedHashMap keeps the dps in insertion order.
        Map<String, Object> dps = new LinkedHashMap<>();
        dps.put("1", on);
        scene.setActions(new ArrayList<>(Collections.singletonList(
                TuyaHomeSdk.getSceneManagerInstance().createDpTask(devId, dps))));
        // Saved for the home id that SceneUtil reports. onFailure fails the test; onSuccess needs
        // nothing, because the next launch reloads the pinned scenes.
        new SceneBusiness().saveScene(SceneUtil.getHomeId(), scene, new Business.ResultListener<SmartSceneBean>() {
            @Override
            public void onFailure(BusinessResponse response, SmartSceneBean result, String apiName) {
                throw new AssertionError(response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, SmartSceneBean result, String apiName) {
            }
        });
    }
}
