/*
 * Robolectric tests of mesh device and mesh group settings and of the mesh group editor, run with
 * the ShadowArguments shadow and the React Native bridge package instrumented. Each test launches
 * signed in and adds mesh lights from meshLight. The settings test opens a panel and reaches its
 * more page through openMore. There it works the rename, create-group, remove, edit-members and
 * dismiss actions. The editor test creates a group under the next free local id and then changes
 * its members. waitFor and idle give real time and looper time to the steps that end later, and
 * confirm presses the dialog's button by id. The @After step clears the saved user and the
 * identity cache.
 */
package com.tuya.smart.bluemesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.bridge.ReactApplicationContext;
import com.fensanor.lighting.control.AppDriver;
import com.fensanor.lighting.control.TestApp;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.bluemesh.activity.MeshGroupListActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.lighting.sdk.identity.IdentityCacheManager;
import com.tuya.smart.panel.base.activity.BasePanelReactActivity;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.panel.group.activity.GroupDeviceListActivity;
import com.tuya.smart.panel.reactnative.ShadowArguments;
import com.tuya.smart.panel.reactnative.manager.TYRCTPanelManager;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuyasmart.stencil.utils.TYRCTFileUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Mesh device and mesh group settings (PanelMoreActivity with the mesh presenters, opened from the
 * mesh panels) and the mesh group editor (route "meshGroupEdit").
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class, instrumentedPackages = "com.facebook.react.bridge")
public class MeshGroupSettingsTest {

    @After
    public void resetRiskCheck() throws Exception {
        TestApp.resetRiskCheck();
        TuyaHomeSdk.getUserInstance().saveUser(null);
        IdentityCacheManager.getInstance().setCache(null);
    }

    /** MeshPanelTest's mesh light, one that can join groups. */
    private static DeviceBean meshLight(String devId, String nodeId) throws Exception {
        DeviceBean device = MeshPanelTest.meshLight(devId, nodeId);
        device.setSupportGroup(true);
        return device;
    }

    private static Activity waitFor(AppDriver driver, Class<?> screen) throws Exception {
        // Up to 100 rounds of idle and settle until the front page is of the given class. It
        // returns whatever is in front even if that class never appeared.
        for (int i = 0; i < 100 && !screen.isInstance(driver.front()); i++) {
            idle();
            driver.settle();
        }
        return driver.front();
    }

    private static void idle() throws InterruptedException {
        // Five rounds, each a 20 ms sleep and then 300 ms of main looper time: about 0.1 s of real
        // time and 1.5 s of looper time per call.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        }
    }

    /** The panel in front asks for its "more" page, as the panel's JS does. */
    private static Activity openMore(AppDriver driver) throws Exception {
        Activity panel = waitFor(driver, BasePanelReactActivity.class);
        // A React context on the panel activity; onHostResume makes the panel its current activity
        // before gotoDeviceMore runs.
        ReactApplicationContext context = new ReactApplicationContext(panel);
        context.onHostResume(panel);
        new TYRCTPanelManager(context).gotoDeviceMore();
        return waitFor(driver, PanelMoreActivity.class);
    }

    /** The dialog's confirm button (its title may read "Confirm" too). */
    private static void confirm(AppDriver driver) throws Exception {
        idle();
        // Found by the view id tv_confirm of the uispecs dialog rather than by its text.
        driver.screen().findViewById(com.tuya.smart.uispecs.R.id.tv_confirm).performClick();
        idle();
    }

    @Test
    public void meshDeviceAndGroupSettings() throws Exception {
        AppDriver driver = TestApp.launchSignedIn();
        DeviceBean light = meshLight("m1", "0a");
        light.setSigMesh(true);
        TuyaHomeSdk.getDataInstance().addDevice(1, light);
        // The identity cache holds DEVICE_SUB_INFO_EDIT while the settings below are used.
        IdentityCacheManager.getInstance().setCache(Collections.singletonList("DEVICE_SUB_INFO_EDIT"));

        // Device: the mesh panel's "more" page (menu type 6) renames the node within the limit
        AbsPanelCallerService caller = MicroContext.findServiceByInterface(AbsPanelCallerService.class.getName());
        // goPanel opens the light's panel over the front page; openMore waits until it is in
        // front.
        caller.goPanel(driver.front(), light);
        openMore(driver);
        driver.tap("Rename");
        // The text has 29 characters, so Save leaves the name unchanged.
        driver.type("et_input", "A name far longer than twenty");
        driver.tap("Save");
        idle();
        assertEquals("Mesh light 0a", TuyaHomeSdk.getDataInstance().getDeviceBean("m1").getName());
        driver.type("et_input", "Desk");
        driver.tap("Save");
        idle();
        assertEquals("Desk", TuyaHomeSdk.getDataInstance().getDeviceBean("m1").getName());
        // The new name also shows on the more page.
        assertTrue(driver.texts().contains("Desk"));

        // a SIG node starts a new group from itself
        driver.tap("Create group");
        Activity groupList = waitFor(driver, GroupDeviceListActivity.class);
        // The group device list is started with the node's devId as extra_dev_id.
        assertEquals("m1", groupList.getIntent().getStringExtra("extra_dev_id"));
        // Finishing it returns to the more page for the next action.
        groupList.finish();
        waitFor(driver, PanelMoreActivity.class);

        // removal from the mesh, after the confirmation, closes the page
        driver.tap("Remove device");
        confirm(driver);
        idle();
        // The device is gone from the data and the more page has closed.
        assertNull(TuyaHomeSdk.getDataInstance().getDeviceBean("m1"));
        assertFalse(driver.settle() instanceof PanelMoreActivity);

        // Group: the mesh group's "more" page (menu type 7) renames and dismisses the group
        TuyaHomeSdk.getDataInstance().addDevice(1, meshLight("m2", "0b"));
        GroupBean group = new GroupBean();
        group.setId(91);
        group.setName("Mesh lights");
        group.setMeshId("mesh1");
        group.setLocalId("8001");
        group.setDevIds(new ArrayList<>(Arrays.asList("m2")));
        TuyaHomeSdk.getDataInstance().addGroup(group);
        Bundle extras = new Bundle();
        extras.putString("devId", "m2");
        extras.putLong("extra_group_id", 91);
        // With devId, extra_group_id and this uiPath, the panel_rn route opens the group's panel.
        extras.putString("uiPath", TYRCTFileUtil.generateRNFileDirName("meshui", "1.0", "5.0"));
        UrlRouter.execute(UrlRouter.makeBuilder(driver.front(), "panel_rn").putExtras(extras));
        idle();
        driver.settle();
        openMore(driver);
        // One member id, shown as one device.
        assertTrue(driver.texts().contains("1 devices"));
        driver.tap("Rename");
        driver.type("et_input", "Hall");
        driver.tap("Save");
        idle();
        assertEquals("Hall", TuyaHomeSdk.getDataInstance().getGroupBean(91).getName());
        driver.tap("Edit group devices");
        Activity editList = waitFor(driver, GroupDeviceListActivity.class);
        // The editor gets the group id; a missing extra would read as -1.
        assertEquals(91, editList.getIntent().getLongExtra("extra_group_id", -1));
        editList.finish();
        waitFor(driver, PanelMoreActivity.class);
        driver.tap("Dismiss group");
        confirm(driver);
        idle();
        // Dismissing removes group 91 from the data and closes the more page.
        assertNull(TuyaHomeSdk.getDataInstance().getGroupBean(91));
        assertFalse(driver.settle() instanceof PanelMoreActivity);
    }

    @Test
    public void createAndEditAMeshGroup() throws Exception {
        AppDriver driver = TestApp.launchSignedIn();
        TuyaHomeSdk.getDataInstance().addDevice(1, meshLight("m1", "0a"));
        TuyaHomeSdk.getDataInstance().addDevice(1, meshLight("m2", "0b"));
        // Group 92 already holds local id 8001 in mesh1, so the next free one is 8002.
        GroupBean used = new GroupBean();
        used.setId(92);
        used.setName("Old");
        used.setMeshId("mesh1");
        used.setLocalId("8001");
        used.setDevIds(new ArrayList<String>());
        TuyaHomeSdk.getDataInstance().addGroup(used);

        // Create: pick a device, the cloud allocates the next free local id (8002), the name
        // dialog offers "group 2"; the group is made under that id with the device in it
        driver.link("tuyaSmart://meshGroupEdit?meshId=mesh1&vendorId=1015");
        assertTrue(driver.front() instanceof MeshGroupListActivity);
        driver.tap("Mesh light 0a");
        driver.tap("Save");
        idle();
        assertTrue(driver.texts().contains("group 2"));
        driver.type("et_input", "Kitchen");
        confirm(driver);
        idle();
        // Extra looper time for the group creation that follows the confirmed name.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        idle();
        GroupBean made = null;
        // The new group is found by its name among mesh1's groups.
        for (GroupBean group : TuyaHomeSdk.getDataInstance().getMeshGroupList("mesh1")) {
            if ("Kitchen".equals(group.getName())) {
                made = group;
            }
        }
        assertEquals("8002", made.getLocalId());
        assertEquals("1015", made.getCategory());
        assertEquals(Collections.singletonList("m1"), made.getDevIds());
        // Once the group is made, the editor has closed.
        assertFalse(driver.settle() instanceof MeshGroupListActivity);

        // edit: one device in, the other out, saved as the add/delete difference
        driver.link("tuyaSmart://meshGroupEdit?meshId=mesh1&groupId=" + made.getId());
        // Each tap toggles a device: 0b goes in, and 0a, the current member, comes out.
        driver.tap("Mesh light 0b");
        driver.tap("Mesh light 0a");
        driver.tap("Save");
        idle();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        idle();
        List<String> members = TuyaHomeSdk.getDataInstance().getGroupBean(made.getId()).getDevIds();
        assertEquals(Collections.singletonList("m2"), members);
    }
}
