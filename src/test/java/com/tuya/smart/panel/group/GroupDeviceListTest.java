/*
 * Follows the "group" route to choose devices for a group pack of an area or for a device group,
 * then names and saves the choice and reads it back from GroupCloud. Setup signs in, makes a
 * current project with an area "Hall", adds three online lights and puts only L1 and L2 in the
 * area, so an area pack lists two rows while S1 stays out. A device group lists devices of the
 * chosen device's product instead. Edit routes show counts of devices to add and to remove, and
 * "Next" writes the changes to the cloud; with none it just closes. Each test reads the first pack
 * or group GroupCloud holds.
 */
package com.tuya.smart.panel.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.fensanor.lighting.control.AppDriver;
import com.fensanor.lighting.control.TestApp;
import com.tuya.smart.android.network.cloud.GroupCloud;
import com.tuya.smart.android.network.cloud.LightingCloud;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.ActivatorStandIn;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.SimpleAreaBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.lighting.sdk.TuyaLightingKitSDK;
import com.tuya.smart.lighting.sdk.bean.DeviceTaskResultBean;
import com.tuya.smart.panel.group.activity.GroupDeviceListActivity;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.splash.activity.SplashActivity;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * Route "group" opens the device choice of an area's group pack or of a device's
 * group; rows are checked, named and saved, and the cloud holds what was chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupDeviceListTest {
    /**
     * Set in setup and used by every link that names the project's area or its devices.
     */
    private long projectId;
    /**
     * Filled by the createArea callback, so it is only valid after the main looper has been idled.
     */
    private long areaId;
    private AppDriver driver;

    @Before
    public void signInWithAnAreaOfLights() throws Exception {
        // Both clouds are cleared first, so index 0 of packs() or groups() is always the one the
        // test made.
        LightingCloud.getInstance().clear();
        GroupCloud.clear();
        PreferencesGlobalUtil.set(SplashActivity.SP_PRIVACY_AGREED, true);
        setUser(new User());
        // The project is made before launch, so the home page has one to show.
        projectId = TestApp.createCurrentProject("Office", "Ann", "1", "Main St");
        // Started with a project, so the home page has one to show.
        driver = new AppDriver();
        driver.launch();
        // The level 0 and the index 1 passed here are kept as given; only the area id from the
        // answer is used.
        TuyaLightingKitSDK.getInstance().getLightingAreaManager().createArea(projectId, 0, "Hall", 1, new ITuyaResultCallback<SimpleAreaBean>() {
            @Override
            public void onSuccess(SimpleAreaBean result) {
                areaId = result.getAreaId();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
        // Lets the area callback run so areaId is set before the devices are placed in it.
        ShadowLooper.idleMainLooper();
        addLight("L1", "p1");
        addLight("L2", "p1");
        // S1 has another product, p2, and is never placed in the area, so it is left out of both
        // kinds of lists.
        addLight("S1", "p2");
        // Only L1 and L2 join the area.
        TuyaLightingKitSDK.getInstance().newAreaInstance(projectId, areaId).requestPutDeviceInArea(Arrays.asList("L1", "L2"), new ITuyaResultCallback<DeviceTaskResultBean>() {
            @Override
            public void onSuccess(DeviceTaskResultBean result) {
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
        ShadowLooper.idleMainLooper();
    }

    /**
     * The name equals the device id, so rows can be tapped by their id.
     */
    private void addLight(String devId, String productId) {
        DeviceBean device = new DeviceBean();
        device.setDevId(devId);
        device.setName(devId);
        device.setProductId(productId);
        device.setIsOnline(true);
        TuyaHomeSdk.getDataInstance().addDevice(projectId, device);
    }

    @After
    public void resetRiskCheck() throws Exception {
        TestApp.resetRiskCheck();
        setUser(null);
        // Removes the three setup devices; tests that add more devices remove those themselves.
        for (String devId : Arrays.asList("L1", "L2", "S1")) {
            TuyaHomeSdk.getDataInstance().removeDevice(devId);
        }
        TestApp.resetProjectManager();
    }

    /**
     * Gives any user the uid "u1" before it is stored; null signs out.
     */
    private static void setUser(User user) throws Exception {
        if (user != null) {
            user.setUid("u1");
        }
        TestApp.setUser(user);
    }

    /**
     * Creates a pack of L1 and L2 with the given name and returns the screen the save tap left in
     * front, after stepping back from it.
     */
    private Activity createPack(String name) throws Exception {
        Activity front = driver.link("tuyaSmart://group?groupPack=true&areaId=" + areaId + "&topCategory=zm");
        assertTrue(front instanceof GroupDeviceListActivity);
        driver.tap("L1");
        driver.tap("L2");
        driver.tap("Next");
        driver.type("et_input", name);
        front = driver.tap("Save");
        driver.back();
        return front;
    }

    @Test
    public void aPackIsMadeFromTheAreaThenADeviceLeavesIt() throws Exception {
        Activity front = driver.link("tuyaSmart://group?groupPack=true&areaId=" + areaId + "&topCategory=zm");
        List<String> texts = driver.texts();
        // The counter starts at "0 selected" and goes up one per ticked row.
        assertTrue(texts.containsAll(Arrays.asList("L1", "L2", "0 selected")));
        assertFalse(texts.contains("S1"));
        driver.tap("L1");
        driver.tap("L2");
        assertTrue(driver.texts().contains("2 selected"));
        driver.tap("Next");
        // The name field is prefilled from the area name with a number, "Hall group 1".
        assertTrue(driver.texts().contains("Hall group 1"));
        driver.type("et_input", "Desks");
        front = driver.tap("Save");
        // After saving, either the list screen is finishing or it is no longer in front.
        assertTrue(front.isFinishing() || !(driver.front() instanceof GroupDeviceListActivity));
        JSONObject pack = GroupCloud.packs().get(0);
        assertEquals("Desks", pack.getString("name"));
        assertEquals(Arrays.asList("L1", "L2"), pack.getJSONArray("devIds"));
        driver.back();

        // Opening the pack by its groupPackageId starts with every member ticked, hence "0 to add,
        // 0 to remove".
        driver.link("tuyaSmart://group?groupPack=true&areaId=" + areaId + "&groupPackId=" + pack.getString("groupPackageId"));
        assertTrue(driver.texts().contains("0 to add, 0 to remove"));
        // Unticking L2 counts as one removal, and "Next" leaves only L1 in the pack.
        driver.tap("L2");
        assertTrue(driver.texts().contains("0 to add, 1 to remove"));
        driver.tap("Next");
        assertEquals(Arrays.asList("L1"), GroupCloud.packs().get(0).getJSONArray("devIds"));
    }

    @Test
    public void anEmptyNameIsRefused() throws Exception {
        createPack("");
        // With an empty name nothing is sent: the toast asks for a name and the cloud has no pack.
        assertEquals("Enter a group name", ShadowToast.getTextOfLatestToast());
        assertTrue(GroupCloud.packs().isEmpty());
    }

    @Test
    public void anUnchangedSelectionJustCloses() throws Exception {
        createPack("Desks");
        String packId = GroupCloud.packs().get(0).getString("groupPackageId");
        Activity front = driver.link("tuyaSmart://group?groupPack=true&areaId=" + areaId + "&groupPackId=" + packId);
        // With no change in the ticks, "Next" closes the screen and leaves the pack's two devices
        // as they were.
        driver.tap("Next");
        assertTrue(front.isFinishing());
        assertEquals(Arrays.asList("L1", "L2"), GroupCloud.packs().get(0).getJSONArray("devIds"));
    }

    @Test
    public void aGroupIsMadeFromADeviceOfItsProductThenEdited() throws Exception {
        // Starting from device L1 lists devices of its product p1, so L2 is offered and S1, of p2,
        // is not.
        driver.link("tuyaSmart://group?extra_dev_id=L1");
        List<String> texts = driver.texts();
        assertTrue(texts.containsAll(Arrays.asList("L1", "L2")));
        assertFalse(texts.contains("S1"));
        driver.tap("L2");
        driver.tap("Next");
        // The suggested name is the device name followed by " group".
        assertTrue(driver.texts().contains("L1 group"));
        driver.tap("Save");
        driver.back();
        GroupBean group = GroupCloud.groups().get(0);
        assertEquals("L1 group", group.getName());
        assertEquals(Arrays.asList("L1", "L2"), group.getDevIds());

        driver.link("tuyaSmart://group?extra_group_id=" + group.getId());
        // In the edit route, unticking L1 leaves L2 as the group's only member.
        driver.tap("L1");
        assertTrue(driver.texts().contains("0 to add, 1 to remove"));
        driver.tap("Next");
        assertEquals(Arrays.asList("L2"), GroupCloud.groups().get(0).getDevIds());
    }

    @Test
    public void aBulbLeavesAZigbeeGatewayGroup() throws Exception {
        // Two Zigbee sub-devices of product "zbulb" under the same mesh id "gw1".
        for (String devId : Arrays.asList("Z1", "Z2")) {
            DeviceBean bulb = ActivatorStandIn.deviceOf(devId, "zbulb");
            bulb.setName(devId);
            bulb.setZigBeeSubDev(true);
            bulb.setMeshId("gw1");
            TuyaHomeSdk.getDataInstance().addDevice(projectId, bulb);
        }
        driver.link("tuyaSmart://group?extra_dev_id=Z1");
        driver.tap("Z2");
        driver.tap("Next");
        driver.tap("Save");
        driver.back();
        GroupBean group = GroupCloud.groups().get(0);
        assertEquals(Arrays.asList("Z1", "Z2"), group.getDevIds());

        driver.link("tuyaSmart://group?extra_group_id=" + group.getId());
        driver.tap("Z1");
        driver.tap("Next");
        assertEquals(Arrays.asList("Z2"), GroupCloud.groups().get(0).getDevIds());
        // Z1 and Z2 are removed here, because the @After removes only the three setup devices.
        TuyaHomeSdk.getDataInstance().removeDevice("Z1");
        TuyaHomeSdk.getDataInstance().removeDevice("Z2");
    }
}
