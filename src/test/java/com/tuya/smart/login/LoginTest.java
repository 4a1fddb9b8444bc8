/*
 * Covers password login, the agreement links, an unknown account and the country picker, and holds
 * the static helpers that AccountTest also uses. signedOut clears the SDK user instance, which
 * outlives a single test. registered asks the sign-in service for a code and registers with
 * whatever code it reports as sent. signedIn does that and then logs in. Every helper idles the
 * main looper after each SDK call, so the call's result is in place before the next step or
 * assertion.
 */
package com.tuya.smart.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fensanor.lighting.control.AppDriver;
import com.fensanor.lighting.control.TestApp;
import com.tuya.smart.android.user.UserStandIn;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.login.base.activity.CountryListActivity;
import com.tuya.smart.login.base.activity.LoginActivity;
import com.tuya.smart.splash.activity.SplashActivity;
import com.tuyasmart.stencil.base.activity.BrowserActivity;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;
import com.tuyasmart.stencil.utils.PreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

/**
 * Password login, reached from the start when nobody is signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void agreed() {
        // Runs before every test, so a session left by an earlier test, here or in AccountTest,
        // cannot skip the login screen.
        LoginTest.signedOut();
        PreferencesGlobalUtil.set(SplashActivity.SP_PRIVACY_AGREED, true);
    }

    @After
    public void resetRiskCheck() throws Exception {
        // Runs after each test whatever its outcome, like the other test classes.
        TestApp.resetRiskCheck();
    }

    /** The sign-in service outlives a test: each starts with nobody signed in. */
    static void signedOut() {
        // Logs out only when a session exists; with no session there is nothing to undo.
        if (TuyaHomeSdk.getUserInstance().isLogin()) {
            // The callbacks are empty on purpose. Success is checked through isLogin by later
            // code, not here.
            TuyaHomeSdk.getUserInstance().logout(new ILogoutCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                }
            });
            // Runs the work the logout posted to the main looper, so isLogin is false by the time
            // the test continues.
            ShadowLooper.idleMainLooper();
        }
    }

    /** An account as the sign-in service holds it after a register with a code it sent. */
    public static void registered(String account, String password) {
        UserStandIn service = (UserStandIn) TuyaHomeSdk.getUserInstance();
        Map<String, Object> ask = new HashMap<>();
        ask.put("adminName", account);
        // The code request comes first because saasRegister below needs the code that this request
        // makes the service hold for the account.
        ask.put("codeType", 1);
        service.saasGetVerifyCode("1", ask, null);
        // Runs the code request's posted work so that sentCode(account) returns the code before
        // the register reads it.
        ShadowLooper.idleMainLooper();
        Map<String, Object> params = new HashMap<>();
        params.put("loginName", account);
        // Uses the code the service itself recorded, so the register never fails on a wrong code.
        params.put("code", service.sentCode(account));
        // The callback is null: the account exists in the service afterwards without any screen
        // being involved.
        service.saasRegister("1", params, password, null);
        ShadowLooper.idleMainLooper();
    }

    /** That account, signed in with its password. */
    public static void signedIn(String account, String password) {
        registered(account, password);
        Map<String, Object> params = new HashMap<>();
        params.put("loginName", account);
        // Logs in with the same "1" and the same loginName that registered used, so the login
        // finds that account.
        TuyaHomeSdk.getUserInstance().saasLogin("1", params, password, null);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void passwordLoginFromTheStartGoesHome() throws Exception {
        registered("ann@example.com", "secret1");
        AppDriver driver = new AppDriver();
        assertTrue(driver.launch() instanceof LoginActivity);

        driver.type("et_account", "ann@example.com");
        driver.type("et_password", "secret2");
        driver.tap("Log in");
        // A wrong password keeps the login screen in front, and the next assertion shows that no
        // session was opened.
        assertTrue(driver.front() instanceof LoginActivity);
        assertTrue(driver.texts().contains("Incorrect account or password"));
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());

        driver.type("et_password", "secret1");
        assertTrue(driver.tap("Log in") instanceof FamilyHomeActivity);
        assertEquals("ann@example.com", TuyaHomeSdk.getUserInstance().getUser().getUsername());
        // A successful login leaves the temperature unit stored in preferences as "℃".
        assertEquals("℃", PreferencesUtil.getString("temp_unit"));
    }

    @Test
    public void theAgreementLinksOpenInTheAppsBrowser() throws Exception {
        AppDriver driver = new AppDriver();
        driver.launch();
        Activity page = driver.tap("Privacy Policy");
        assertTrue(String.valueOf(page), page instanceof BrowserActivity);
        // The page is opened through an intent extra named "Uri", whose value ends in "/privacy".
        assertTrue(page.getIntent().getStringExtra("Uri").endsWith("/privacy"));
        assertTrue(driver.texts().contains("Privacy Policy"));
    }

    @Test
    public void unknownAccountGetsTheServiceError() throws Exception {
        AppDriver driver = new AppDriver();
        driver.launch();
        driver.type("et_account", "nobody@example.com");
        driver.type("et_password", "secret1");
        driver.tap("Log in");
        assertTrue(driver.texts().contains("This account does not exist"));
    }

    @Test
    public void countryPickedFromTheCloudListComesBackToTheLogin() throws Exception {
        AppDriver driver = new AppDriver();
        driver.launch();
        // The login shows "United States" as the country, and tapping it opens the country list.
        Activity list = driver.tap("United States");
        assertTrue(list instanceof CountryListActivity);
        // The search matches dial codes: "49" shows Germany, and "44" hides it again while keeping
        // United Kingdom.
        driver.type("et_search", "49");
        assertTrue(driver.texts().contains("Germany +49"));
        driver.type("et_search", "44");
        assertFalse(driver.texts().contains("Germany +49"));
        assertTrue(driver.tap("United Kingdom +44") instanceof LoginActivity);
        // The picker's result goes back to the login that asked for it.
        assertTrue(driver.texts().contains("United Kingdom +44"));
    }
}
