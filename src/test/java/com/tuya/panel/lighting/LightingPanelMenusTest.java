/*
 * Robolectric tests that drive the app through AppDriver, checking what the "more" page of a
 * packed group and a device's page allow under different identity codes. Setup clears the cloud
 * and group state, marks the privacy prompt as agreed, signs in uid u1 and creates the current
 * project. It then launches the app, adds two online devices, packs them into "Desks" in area 5,
 * and builds a deep link to that pack's page. Each test puts its codes into IdentityCacheManager
 * before following a link, and teardown clears those codes, the user, both devices and the project
 * manager.
 */
package com.tuya.panel.lighting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fensanor.lighting.control.AppDriver;
import com.fensanor.lighting.control.TestApp;
import com.tuya.panel.lighting.activity.LightingPanelMoreActivity;
import com.tuya.smart.android.network.cloud.GroupCloud;
import com.tuya.smart.android.network.cloud.LightingCloud;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.lighting.area.activity.AreaManageActivity;
import com.tuya.smart.lighting.sdk.TuyaLightingKitSDK;
import com.tuya.smart.lighting.sdk.bean.ComplexDeviceBean;
import com.tuya.smart.lighting.sdk.identity.IdentityCacheManager;
import com.tuya.smart.lighting.sdk.impl.DefaultDeviceTransferListener;
import com.tuya.smart.panel.group.activity.GroupDeviceListActivity;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.splash.activity.SplashActivity;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The "more" page of a group pack renames it, edits its devices and dismisses it when the
 * identity allows; without the code rename and edit do nothing. A device's rename has its own code.
 */
@RunWith(RobolectricTestRunner.class)
public class LightingPanelMenusTest {
    /**
     * Id of the project created in setup; the devices, the pack and the "Hall" area are all added
     * to it.
     */
    private long projectId;
    /**
     * Deep link to the pack's more page, carrying the groupPackageId of the pack created in setup.
     */
    private String packLink;
    private AppDriver driver;

    @Before
    public void signInWithAPack() throws Exception {
        // Clearing both clouds first leaves the pack made below as the only one, so
        // GroupCloud.packs().get(0) refers to it.
        LightingCloud.getInstance().clear();
        GroupCloud.clear();
        // The privacy flag is set before launch() so the launch starts from an agreed state.
        PreferencesGlobalUtil.set(SplashActivity.SP_PRIVACY_AGREED, true);
        setUser(new User());
        projectId = TestApp.createCurrentProject("Office", "Ann", "1", "Main St");
        // Started with a project, so the home page has one to show.
        driver = new AppDriver();
        driver.launch();
        // The pack is built from ComplexDeviceBean entries that carry only the device id; the full
        // DeviceBean goes to the data cache.
        List<ComplexDeviceBean> devices = new ArrayList<>();
        // Each id doubles as the device's name, which is why the device page later shows "L1" and
        // the pack shows "2 devices".
        for (String devId : Arrays.asList("L1", "L2")) {
            DeviceBean device = new DeviceBean();
            device.setDevId(devId);
            device.setName(devId);
            device.setIsOnline(true);
            TuyaHomeSdk.getDataInstance().addDevice(projectId, device);
            ComplexDeviceBean bean = new ComplexDeviceBean();
            bean.setDevId(devId);
            devices.add(bean);
        }
        // Area 5 and category "zm" are the same values the link passes as areaId and topCategory.
        TuyaLightingKitSDK.getInstance().getGroupPackManager().createPackedGroup(projectId, 5, "Desks", devices, "zm", new DefaultDeviceTransferListener());
        // Running the main looper lets the pack creation complete, so the pack read from
        // GroupCloud.packs() below already exists.
        ShadowLooper.idleMainLooper();
        // The name parameter "Desks" matches the pack, which is the title the tests expect on the
        // page.
        packLink = "tuyaSmart://group_pack_panel?groupPack=true&extra_panel_more_panel=10&extra_panel_name=Desks&areaId=5&topCategory=zm"
                + "&groupPackId=" + GroupCloud.packs().get(0).getString("groupPackageId");
    }

    @After
    public void resetRiskCheck() throws Exception {
        // Teardown clears the user and the identity cache, so the codes one test grants do not
        // carry into the next test.
        TestApp.resetRiskCheck();
        setUser(null);
        IdentityCacheManager.getInstance().clear();
        // Removes the two devices that setup added to the data cache.
        TuyaHomeSdk.getDataInstance().removeDevice("L1");
        TuyaHomeSdk.getDataInstance().removeDevice("L2");
        TestApp.resetProjectManager();
    }

    /**
     * A non-null user gets uid u1 before it is stored; passing null hands null to TestApp.setUser,
     * which the teardown uses to clear the user.
     */
    private static void setUser(User user) throws Exception {
        if (user != null) {
            user.setUid("u1");
        }
        TestApp.setUser(user);
    }

    @Test
    public void aPackIsRenamedEditedAndDismissed() throws Exception {
        // GROUP_SUB_EDIT is the only code granted, and it is enough for rename, device editing and
        // dismissal of the pack.
        IdentityCacheManager.getInstance().setCache(Collections.singletonList("GROUP_SUB_EDIT"));
        Activity front = driver.link(packLink);
        assertTrue(front instanceof LightingPanelMoreActivity);
        assertTrue(driver.texts().containsAll(Arrays.asList("Desks", "2 devices")));

        driver.tap("Rename");
        // The new name is typed into the dialog's et_input field and saved.
        driver.type("et_input", "Reading");
        driver.tap("Save");
        // The rename is checked both in the cloud's pack record and in the page's visible text.
        assertEquals("Reading", GroupCloud.packs().get(0).getString("name"));
        assertTrue(driver.texts().contains("Reading"));

        // With no selection changed, the device list reports zero additions and zero removals.
        assertTrue(driver.tap("Edit devices") instanceof GroupDeviceListActivity);
        assertTrue(driver.texts().contains("0 to add, 0 to remove"));
        driver.back();

        // Dismissal first shows a confirmation containing "Remove devices"; only "Dismiss now"
        // deletes the pack and finishes the more page.
        driver.tap("Dismiss group");
        assertTrue(driver.texts().contains("Remove devices"));
        driver.tap("Dismiss now");
        assertTrue(GroupCloud.packs().isEmpty());
        assertTrue(front.isFinishing());
    }

    @Test
    public void withoutTheCodeRenameAndEditDoNothing() throws Exception {
        // With an empty code list, neither rename nor device editing may open anything.
        IdentityCacheManager.getInstance().setCache(Collections.<String>emptyList());
        Activity front = driver.link(packLink);
        driver.tap("Rename");
        // The Save button is missing, which means no rename dialog was opened.
        assertFalse(driver.texts().contains("Save"));
        // tap returns the same activity, so no device list page was started.
        assertTrue(driver.tap("Edit devices") == front);
    }

    /** "Position" on a device's and on a pack's page lists the project's areas. */
    @Test
    public void positionListsTheAreasOfTheProject() throws Exception {
        // Both codes are granted so that the device page and the pack page each accept the tap.
        IdentityCacheManager.getInstance().setCache(Arrays.asList("DEVICE_SUB_INFO_EDIT", "GROUP_SUB_EDIT"));
        // No callback is passed; the main looper is idled afterwards so the area is stored before
        // the pages open.
        TuyaLightingKitSDK.getInstance().getLightingAreaManager().createArea(projectId, 0, "Hall", 1, null);
        ShadowLooper.idleMainLooper();
        // A link carrying only extra_panel_dev_id opens L1's own page rather than the pack's page.
        driver.link("tuyaSmart://group_pack_panel?extra_panel_dev_id=L1");
        assertTrue(driver.tap("Position") instanceof AreaManageActivity);
        // The texts are passed as the failure message, so a failed check shows what the page
        // listed.
        assertTrue(driver.texts().toString(), driver.texts().contains("Hall"));
        driver.link(packLink);
        assertTrue(driver.tap("Position") instanceof AreaManageActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("Hall"));
    }

    @Test
    public void aDeviceIsRenamedWithItsCode() throws Exception {
        // Only the device code is granted, so this rename depends on DEVICE_SUB_INFO_EDIT and not
        // on the group code.
        IdentityCacheManager.getInstance().setCache(Collections.singletonList("DEVICE_SUB_INFO_EDIT"));
        driver.link("tuyaSmart://group_pack_panel?extra_panel_dev_id=L1");
        assertTrue(driver.texts().contains("L1"));
        driver.tap("Rename");
        driver.type("et_input", "Lamp");
        driver.tap("Save");
        // The saved name is read back from the device in the data cache.
        assertEquals("Lamp", TuyaHomeSdk.getDataInstance().getDeviceBean("L1").getName());
    }
}
