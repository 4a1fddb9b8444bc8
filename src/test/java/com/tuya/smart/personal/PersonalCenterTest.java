/*
 * Drives the personal centre through the UI. It checks that system alarms appear only for a user
 * holding the alarm permission, and that the agreement links open in the browser page. start
 * registers and logs in an account through UserStandIn with the code it sent, creates a project
 * and makes it the current family. It then clears the saved user, so each test must sign in again
 * on the login screen through openMe. Alarms are raised on AlarmCloud against the project id kept
 * in a field, and permissions are set on UserCenterCloud. The after-hook clears both clouds, the
 * identity cache and the saved user.
 */
package com.tuya.smart.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fensanor.lighting.control.AppDriver;
import com.fensanor.lighting.control.TestApp;
import com.tuya.smart.android.network.cloud.AlarmCloud;
import com.tuya.smart.android.network.cloud.UserCenterCloud;
import com.tuya.smart.android.user.UserStandIn;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.lighting.sdk.identity.IdentityCacheManager;
import com.tuya.smart.personal.sys.alarm.activity.SysAlarmListActivity;
import com.tuya.smart.splash.activity.SplashActivity;
import com.tuyasmart.stencil.base.activity.BrowserActivity;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The personal centre tab of the home: the user's name, the project's unhandled system alarms for
 * users with "system_alarm", the alarm list, and the agreement links.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {

    /**
     * Cast to UserStandIn because the tests call its extra methods, sentCode and userOf; any other
     * implementation would throw a ClassCastException here.
     */
    private final UserStandIn service = (UserStandIn) TuyaHomeSdk.getUserInstance();
    private AppDriver driver;
    private long projectId;

    @Before
    public void start() throws Exception {
        // The privacy agreement is stored as accepted before the app is launched in openMe.
        PreferencesGlobalUtil.set(SplashActivity.SP_PRIVACY_AGREED, true);
        Map<String, Object> ask = new HashMap<>();
        ask.put("adminName", "eve@example.com");
        ask.put("codeType", 1);
        service.saasGetVerifyCode("1", ask, null);
        // Runs the posted callbacks so the verification code exists before sentCode reads it two
        // lines below.
        ShadowLooper.idleMainLooper();
        Map<String, Object> params = new HashMap<>();
        params.put("loginName", "eve@example.com");
        // The code is read back from UserStandIn, which records the code it sent to this account.
        params.put("code", service.sentCode("eve@example.com"));
        service.saasRegister("1", params, "alarm9", null);
        ShadowLooper.idleMainLooper();
        // The account's project, made earlier, is the current one.
        service.saasLogin("1", params, "alarm9", null);
        ShadowLooper.idleMainLooper();
        // Kept in a field because the tests raise their alarms against this project id.
        projectId = TestApp.createProject("Office", "Eve", "5550100", "");
        AbsFamilyService family = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        family.shiftCurrentFamily(projectId, "Office");
        // Drops the saved user so each test starts signed out and must log in through the UI.
        service.saveUser(null);
    }

    @After
    public void resetRiskCheck() throws Exception {
        TestApp.resetRiskCheck();
        service.saveUser(null);
        UserCenterCloud.clear();
        AlarmCloud.clear();
        IdentityCacheManager.getInstance().clear();
    }

    /** Signs in on the login and opens the "Me" tab (while it is the home's only tab it shows without a tab bar). */
    private void openMe() throws Exception {
        driver = new AppDriver();
        driver.launch();
        driver.type("et_account", "eve@example.com");
        driver.type("et_password", "alarm9");
        assertTrue(driver.tap("Log in") instanceof FamilyHomeActivity);
        // Tapping Me only when the label exists covers both layouts: with several tabs the bar
        // shows it, and with a single tab the personal centre is already on screen.
        if (driver.texts().contains("Me")) {
            driver.tap("Me");
        }
    }

    @Test
    public void unhandledAlarmsShowForUsersWithTheAlarmPermission() throws Exception {
        // Eve created the project: she holds the administrator's codes.
        AlarmCloud.raise(projectId, "2", "Hall light", "Hall", "Offline");
        // One of the two alarms is handled at once, so the list shows one of each state while the
        // badge counts only the unhandled one.
        AlarmCloud.handle(AlarmCloud.raise(projectId, "2", "Desk lamp", "Office 1", "Overheated"));

        openMe();
        assertTrue(driver.texts().contains("eve@example.com"));
        assertTrue(driver.texts().contains("System alarms"));
        // The badge's 1 is the single unhandled alarm out of the two raised above.
        assertTrue(driver.texts().contains("1"));

        Activity list = driver.tap("System alarms");
        assertTrue(list instanceof SysAlarmListActivity);
        assertTrue(driver.texts().contains("Desk lamp"));
        assertTrue(driver.texts().contains("Handled"));
        assertTrue(driver.texts().contains("Hall light"));
        assertTrue(driver.texts().contains("Not handled"));
    }

    @Test
    public void withoutThePermissionNoAlarmsShowAndTheLinksOpenTheServicePages() throws Exception {
        // Replaces the account's permissions with only DEVICE_ADD and a false flag, so the user
        // lacks system_alarm even though an alarm exists.
        UserCenterCloud.grant(service.userOf("eve@example.com").getUid(), false, Collections.singletonList("DEVICE_ADD"));
        AlarmCloud.raise(projectId, "2", "Hall light", "Hall", "Offline");
        openMe();
        assertTrue(driver.texts().contains("eve@example.com"));
        assertFalse(driver.texts().contains("System alarms"));

        Activity page = driver.tap("Privacy policy");
        assertTrue(page instanceof BrowserActivity);
        // The page address travels in the intent extra named Uri; only its ending is checked.
        assertTrue(page.getIntent().getStringExtra("Uri").endsWith("/privacy"));
    }
}
