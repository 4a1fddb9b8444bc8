/*
 * Robolectric tests of creating a project through the "create_project" route: the form's name
 * rule, storing the project in the cloud, making it current and keeping it from other accounts.
 * Setup clears the cloud and signs in u1. Teardown signs out and resets the project manager, so
 * the current project does not carry over into the next test.
 */
package com.tuya.smart.lighting.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.fensanor.lighting.control.AppDriver;
import com.fensanor.lighting.control.TestApp;
import com.tuya.smart.android.network.cloud.LightingCloud;
import com.tuya.smart.lighting.project.activity.CreateProjectActivity;
import com.tuya.smart.lighting.project.manager.ProjectManager;
import com.tuya.smart.splash.activity.SplashActivity;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * A signed-in user creates a project from route "create_project"; it becomes current.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateProjectTest {

    @Before
    public void signIn() throws Exception {
        LightingCloud.getInstance().clear();
        PreferencesGlobalUtil.set(SplashActivity.SP_PRIVACY_AGREED, true);
        // Projects are stored for the signed-in account; anotherAccountSeesNoneOfTheProjects
        // relies on this.
        TestApp.signIn("u1");
    }

    @After
    public void resetRiskCheck() throws Exception {
        TestApp.resetRiskCheck();
        TestApp.signOut();
        // The project manager is a singleton, so the current project set by a test is cleared
        // here.
        TestApp.resetProjectManager();
    }

    @Test
    public void createdProjectIsStoredAndBecomesCurrent() throws Exception {
        AppDriver driver = new AppDriver();
        driver.launch();
        Activity front = driver.link("tuyaSmart://create_project");
        assertTrue(front instanceof CreateProjectActivity);
        // The rules come from the cloud's configuration for a new project.
        assertTrue(String.join("|", driver.texts()).contains("Name 1 to 30 characters"));

        // type finds each field by its view id name.
        driver.type("et_project_name", "Office");
        driver.type("et_project_manager", "Ann");
        driver.type("et_contact_info", "5550100");
        driver.type("et_project_address", "1 Main St");
        front = driver.tap("Create");

        // tap returns the front activity; once the project is created, the form is no longer in
        // front.
        assertFalse(front instanceof CreateProjectActivity);
        List<JSONObject> projects = LightingCloud.getInstance().projects();
        assertEquals(1, projects.size());
        assertEquals("Office", projects.get(0).getString("name"));
        assertEquals("Ann", projects.get(0).getString("leaderName"));
        assertEquals("1 Main St", projects.get(0).getString("detail"));
        // The current project's id must equal the homeId the cloud gave the new project.
        assertEquals(projects.get(0).getLongValue("homeId"), ProjectManager.getInstance().getCurrentProjectId());
        assertEquals("Office", ProjectManager.getInstance().getCurrentProjectName());
    }

    @Test
    public void aNameOutsideTheRuleKeepsCreateDisabled() throws Exception {
        AppDriver driver = new AppDriver();
        driver.launch();
        Activity front = driver.link("tuyaSmart://create_project");
        Button create = front.findViewById(R.id.btn_create_project);
        // An empty name keeps the button disabled.
        driver.type("et_project_name", "");
        assertFalse(create.isEnabled());
        // This name has 33 characters, past the 30 allowed, so the button stays disabled;
        // "Office", with 6, enables it.
        driver.type("et_project_name", "A name that is longer than thirty");
        assertFalse(create.isEnabled());
        driver.type("et_project_name", "Office");
        assertTrue(create.isEnabled());
    }

    /** A project is its creator's; another account's home finds none. */
    @Test
    public void anotherAccountSeesNoneOfTheProjects() throws Exception {
        // The project is created under u1, then the account switches to u2 before launch.
        TestApp.createProject("Office", "", "", "");
        TestApp.signIn("u2");
        AppDriver driver = new AppDriver();
        driver.launch();
        assertTrue(driver.texts().toString(), driver.texts().contains("You have no project yet"));
    }
}
