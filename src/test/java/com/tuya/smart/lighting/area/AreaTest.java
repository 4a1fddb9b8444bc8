/*
 * Drives the app through its router to add areas at a level and under another area, to refuse a
 * bad name, and to list, rename, show on the home page and delete areas. Each step's result is
 * checked against the project's areas as read from LightingCloud. Before each test the cloud is
 * cleared, privacy is marked as agreed, user "u1" signs in, the app is launched and a current
 * project is made. After each test the risk check is reset, the user signs out and the project
 * manager is reset. Every route is opened with the project's id.
 */
package com.tuya.smart.lighting.area;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.fensanor.lighting.control.AppDriver;
import com.fensanor.lighting.control.TestApp;
import com.tuya.smart.android.network.cloud.LightingCloud;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.lighting.area.activity.AreaAddActivity;
import com.tuya.smart.splash.activity.SplashActivity;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Areas are added at a level and under an area, listed, renamed and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class AreaTest {
    /**
     * Set in setup; open passes it as the "project_id" extra, and area reads the project's areas
     * with it.
     */
    private long projectId;
    private AppDriver driver;

    @Before
    public void signInWithAProject() throws Exception {
        // Cleared first so that area counts and name lookups see only what this test stores.
        LightingCloud.getInstance().clear();
        PreferencesGlobalUtil.set(SplashActivity.SP_PRIVACY_AGREED, true);
        TestApp.signIn("u1");
        driver = new AppDriver();
        driver.launch();
        projectId = TestApp.createCurrentProject("Office", "Ann", "1", "Main St");
    }

    @After
    public void resetRiskCheck() throws Exception {
        TestApp.resetRiskCheck();
        TestApp.signOut();
        TestApp.resetProjectManager();
    }

    /**
     * Puts project_id into the caller's Bundle, routes from whatever activity is in front, and
     * returns the activity in front once the driver has settled.
     */
    private Activity open(String route, Bundle extras) throws Exception {
        extras.putLong("project_id", projectId);
        UrlRouter.execute(UrlRouter.makeBuilder(driver.front(), route, extras));
        return driver.settle();
    }

    /**
     * Scans the project's stored areas for an exact name match and returns the first one found, or
     * null when there is none, which the delete check relies on.
     */
    private JSONObject area(String name) {
        for (JSONObject a : LightingCloud.getInstance().areas(projectId)) {
            if (name.equals(a.getString("name"))) {
                return a;
            }
        }
        return null;
    }

    @Test
    public void addAnAreaAtALevelThenASubAreaUnderIt() throws Exception {
        Activity front = open("add_area", new Bundle());
        assertTrue(front instanceof AreaAddActivity);
        assertTrue(driver.texts().contains("Floor"));
        driver.type("et_area_name", "Tower A");
        driver.tap("Save");
        JSONObject tower = area("Tower A");
        // A top-level add with empty extras is stored at roomLevel 1 with parentAreaId 0.
        assertEquals(1, tower.getIntValue("roomLevel"));
        assertEquals(0L, tower.getLongValue("parentAreaId"));

        Bundle around = new Bundle();
        // With area_type 2 and the tower's id as current_area_id, the new area is stored at
        // roomLevel 2 with the tower as its parent.
        around.putInt("area_type", 2);
        around.putLong("current_area_id", tower.getLongValue("areaId"));
        open("add_area", around);
        // Under a building only a floor can be added.
        assertTrue(driver.texts().contains("Floor"));
        driver.type("et_area_name", "Floor 1");
        driver.tap("Save");
        JSONObject floor = area("Floor 1");
        assertEquals(2, floor.getIntValue("roomLevel"));
        assertEquals(tower.getLongValue("areaId"), floor.getLongValue("parentAreaId"));
    }

    @Test
    public void aNameOutsideTheAreaRuleIsRefused() throws Exception {
        open("add_area", new Bundle());
        // This name is 25 characters, which is outside 1 to 20. Save therefore keeps the add
        // screen and shows the rule's toast. The count stays at 1, the area the project already
        // holds before any add.
        driver.type("et_area_name", "A name longer than twenty");
        Activity front = driver.tap("Save");
        assertTrue(front instanceof AreaAddActivity);
        assertEquals("Please enter 1 to 20 characters", ShadowToast.getTextOfLatestToast());
        assertEquals(1, LightingCloud.getInstance().areas(projectId).size());
    }

    @Test
    public void manageListsRenamesAndDeletesAreas() throws Exception {
        open("add_area", new Bundle());
        driver.type("et_area_name", "Tower A");
        driver.tap("Save");

        open("area_manage", new Bundle());
        assertTrue(driver.texts().contains("Tower A"));
        assertTrue(driver.texts().contains("Unassigned"));
        // Two taps on the name lead to the et_input field where the area is renamed.
        driver.tap("Tower A");
        driver.tap("Tower A");
        driver.type("et_input", "Tower B");
        driver.tap("Save");
        assertEquals("Tower B", area("Tower B").getString("name"));

        // The home-page toggle is stored as collectionStatus 1.
        driver.tap("Show on home page");
        assertEquals(1, area("Tower B").getIntValue("collectionStatus"));

        // Deleting takes a confirmation; after it the lookup by name finds nothing.
        driver.tap("Delete area");
        driver.tap("Confirm");
        assertEquals(null, area("Tower B"));
    }
}
