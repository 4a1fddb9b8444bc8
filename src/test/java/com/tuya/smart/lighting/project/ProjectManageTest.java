/*
 * Robolectric tests of the project list, project settings and ProjectManager. Each test signs in
 * with a password, launches the app and registers an observer that records each project event as a
 * string in events. The tests then assert on those strings and on the manager's current id and
 * name. Setup clears the cloud. Teardown signs out and calls onDestroy on the manager singleton.
 * The last test uses ShadowLooper's virtual clock to check the 4 s timeout of
 * requestCurrentProjectInfo.
 */
package com.tuya.smart.lighting.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.fensanor.lighting.control.AppDriver;
import com.fensanor.lighting.control.TestApp;
import com.tuya.smart.android.network.cloud.LightingCloud;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.lighting.project.activity.ProjectManageActivity;
import com.tuya.smart.lighting.project.manager.ProjectManager;
import com.tuya.smart.lighting.project.manager.api.OnCurrentProjectGetter;
import com.tuya.smart.lighting.project.manager.api.OnProjectChangeObserver;
import com.tuya.smart.login.LoginTest;
import com.tuya.smart.splash.activity.SplashActivity;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The project list switches the current project; settings edit and delete a project
 * after the password; the current-project manager answers, times out and tells its observers.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectManageTest {
    private AppDriver driver;
    /**
     * Filled in call order, so tests can check the last event or search for one.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Formats each callback as a short string; "removed" adds the name and the isCurrentProject
     * flag, separated by spaces.
     */
    private final OnProjectChangeObserver observer = new OnProjectChangeObserver() {
        @Override
        public void onNotifyNoneProject() {
            events.add("none");
        }

        @Override
        public void onCurrentProjectRemoved(long projectId, String projectName, boolean isCurrentProject) {
            events.add("removed " + projectName + " " + isCurrentProject);
        }

        @Override
        public void onCurrentProjectNameChanged(String projectName) {
            events.add("renamed " + projectName);
        }

        @Override
        public void onProjectShift(long projectId, String projectName) {
            events.add("shift " + projectName);
        }
    };

    @Before
    public void signIn() throws Exception {
        LightingCloud.getInstance().clear();
        PreferencesGlobalUtil.set(SplashActivity.SP_PRIVACY_AGREED, true);
        // Signs in with a known password, which the delete tests type to confirm deletion.
        LoginTest.signedIn("ann@example.com", "secret");
        driver = new AppDriver();
        driver.launch();
        // Registered after launch, so events from startup are not recorded.
        ProjectManager.getInstance().registerProjectShiftObserver(observer);
    }

    @After
    public void resetRiskCheck() throws Exception {
        TestApp.resetRiskCheck();
        TestApp.signOut();
        ProjectManager.getInstance().onDestroy();
    }

    private long create(String name) {
        return TestApp.createProject(name, "Ann", "5550100", "Main St");
    }

    /** Delete project, confirmed, then the account's password typed and saved. */
    private void deleteWithPassword(String password) throws Exception {
        driver.tap("Delete project");
        driver.tap("Confirm");
        driver.type("et_input", password);
        driver.tap("Save");
    }

    private void openSettings(long projectId) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putLong("project_id", projectId);
        // The settings route receives the project id through a Bundle; settle lets the settings
        // screen come to the front.
        UrlRouter.execute(UrlRouter.makeBuilder(driver.front(), "project_setting", bundle));
        driver.settle();
    }

    @Test
    public void tappingAProjectMakesItCurrent() throws Exception {
        long office = create("Office");
        long depot = create("Depot");
        // Office is made current, so the home's project switch shows "Office", and the test taps
        // that text.
        ProjectManager.getInstance().shiftCurrentProject(office, "Office");

        // The home page's project switch opens the picker, which leads to the project list page.
        driver.launch();
        // The observer is registered again after this second launch, before the project switch is
        // tapped.
        ProjectManager.getInstance().registerProjectShiftObserver(observer);
        driver.tap("Office");
        assertTrue(String.valueOf(driver.front()), driver.tap("Projects") instanceof ProjectManageActivity);
        assertTrue(driver.texts().contains("Office"));
        assertTrue(driver.texts().contains("Depot"));
        driver.tap("Depot");

        assertEquals(depot, ProjectManager.getInstance().getCurrentProjectId());
        assertEquals("Depot", ProjectManager.getInstance().getCurrentProjectName());
        // The last event recorded is the shift to Depot.
        assertEquals("shift Depot", events.get(events.size() - 1));
    }

    @Test
    public void settingsRenameThenDeleteAfterThePassword() throws Exception {
        long office = create("Office");
        long depot = create("Depot");
        ProjectManager.getInstance().shiftCurrentProject(office, "Office");
        openSettings(office);
        assertTrue(driver.texts().contains("Ann"));

        // Tapping the project's name opens an input for the new name.
        driver.tap("Office");
        driver.type("et_input", "HQ");
        driver.tap("Save");
        assertEquals("HQ", LightingCloud.getInstance().project(office).getString("name"));
        // Renaming the current project is reported to the observer with the new name.
        assertTrue(events.contains("renamed HQ"));

        deleteWithPassword("secret");
        assertNull(LightingCloud.getInstance().project(office));
        // The removal carries the new name HQ and true, because Office was the current project.
        assertTrue(events.contains("removed HQ true"));
        // The home follows: the project left becomes current.
        assertEquals(depot, ProjectManager.getInstance().getCurrentProjectId());
    }

    /** Deleting a project other than the current one is the user's own deletion, no removal by another. */
    @Test
    public void deletingAnotherProjectIsHeardAsTheUsersOwnDeletion() throws Exception {
        long office = create("Office");
        long depot = create("Depot");
        ProjectManager.getInstance().shiftCurrentProject(office, "Office");
        openSettings(depot);
        deleteWithPassword("secret");
        assertNull(LightingCloud.getInstance().project(depot));
        // Here the event has an empty name, hence the two spaces, and true, even though Depot was
        // not current; Office stays current.
        assertTrue(events.toString(), events.contains("removed  true"));
        assertEquals(office, ProjectManager.getInstance().getCurrentProjectId());
    }

    @Test
    public void aWrongPasswordKeepsTheProject() throws Exception {
        long office = create("Office");
        openSettings(office);
        deleteWithPassword("wrong");
        // The wrong password shows a toast, and the project keeps its name in the cloud.
        assertEquals("password wrong", ShadowToast.getTextOfLatestToast());
        assertEquals("Office", LightingCloud.getInstance().project(office).getString("name"));
    }

    @Test
    public void currentProjectInfoAnswersOrTimesOut() throws Exception {
        final List<String> answers = new ArrayList<>();
        OnCurrentProjectGetter getter = new OnCurrentProjectGetter() {
            @Override
            public void onCurrentFamilyInfoGet(long projectId, String projectName) {
                answers.add(projectName);
            }

            @Override
            public void requestTimeout() {
                answers.add("timeout");
            }
        };
        // No project yet: nobody answers, so the request times out after 4 s.
        ProjectManager.getInstance().requestCurrentProjectInfo(getter);
        ShadowLooper.idleMainLooper();
        // Idling runs only tasks that are already due, so the 4 s timeout has not fired yet.
        assertFalse(answers.contains("timeout"));
        // Advancing the clock 4000 ms fires the timeout; since there is no project, the observer
        // also got "none".
        ShadowLooper.idleMainLooper(4000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("timeout", answers.get(answers.size() - 1));
        assertTrue(events.contains("none"));

        // With a project the first one becomes current, and its detail is kept for the admin check.
        long office = create("Office");
        final List<String> second = new ArrayList<>();
        ProjectManager.getInstance().requestCurrentProjectInfo(new OnCurrentProjectGetter() {
            @Override
            public void onCurrentFamilyInfoGet(long projectId, String projectName) {
                second.add(projectName);
            }

            @Override
            public void requestTimeout() {
                second.add("timeout");
            }
        });
        // The clock moves 5000 ms, past the timeout, yet only the answer is recorded; the timeout
        // did not follow it.
        ShadowLooper.idleMainLooper(5000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("[Office]", second.toString());
        assertEquals(office, ProjectManager.getInstance().getCurrentProjectId());
        // The creator of the project counts as its admin.
        assertTrue(ProjectManager.getInstance().isUserInCurrentProjectAdmin());
    }
}
