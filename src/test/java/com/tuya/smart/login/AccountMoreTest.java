/*
 * Drives account screens through AppDriver: choosing a data centre during sign-up, the one-screen
 * register and reset pages opened by deep links, switching data centre, approving a QR-code login
 * and binding a phone. Setup signs out through LoginTest, marks privacy as agreed and launches the
 * app. signIn registers an account through LoginTest and logs in on the login screen. service
 * reads back the verification codes that were sent, and noSession builds cloud requests that need
 * no session.
 */
package com.tuya.smart.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fensanor.lighting.control.AppDriver;
import com.fensanor.lighting.control.TestApp;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.CloudStandIn;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.UserStandIn;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.login.base.activity.DataAreaSelectActivity;
import com.tuya.smart.login.base.activity.PasswordInputActivity;
import com.tuya.smart.login.base.activity.RegisterActivity;
import com.tuya.smart.splash.activity.SplashActivity;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * Data centre choice, the older one-screen register and QR-code login approval.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountMoreTest {

    /**
     * The SDK user instance is cast to UserStandIn, so this field fails if the instance is of
     * another type.
     */
    private final UserStandIn service = (UserStandIn) TuyaHomeSdk.getUserInstance();
    private AppDriver driver;

    @Before
    public void start() throws Exception {
        LoginTest.signedOut();
        PreferencesGlobalUtil.set(SplashActivity.SP_PRIVACY_AGREED, true);
        driver = new AppDriver();
        driver.launch();
    }

    @After
    public void resetRiskCheck() throws Exception {
        TestApp.resetRiskCheck();
    }

    private void signIn(String account) throws Exception {
        LoginTest.registered(account, "abc123");
        driver.type("et_account", account);
        driver.type("et_password", "abc123");
        // tap returns the activity in front afterwards, so landing on FamilyHomeActivity shows
        // that the login worked.
        assertTrue(driver.tap("Log in") instanceof FamilyHomeActivity);
    }

    @Test
    public void regionPickedOnRegisterComesBack() throws Exception {
        driver.tap("Sign up");
        Activity regions = driver.tap("Data centre");
        assertTrue(regions instanceof DataAreaSelectActivity);
        // Looks for the entry ending in " (current)"; if several match, the last one is kept, and
        // if none does, current stays null and the test cannot go on.
        String current = null;
        for (String text : driver.texts()) {
            if (text.endsWith(" (current)")) {
                current = text;
            }
        }
        driver.tap(current);
        assertTrue(driver.front() instanceof RegisterActivity);
        // Back on the register screen, the chosen entry is shown without its " (current)" suffix.
        assertTrue(driver.texts().contains(current.replace(" (current)", "")));
        // The code screen hands the region on to the password screen.
        driver.type("et_account", "ivy@example.com");
        driver.tap("Get verification code");
        driver.type("et_code", service.sentCode("ivy@example.com"));
        assertTrue(driver.tap("Next") instanceof PasswordInputActivity);
        // The region code handed on is the label with both " (current)" and the "Data centre "
        // prefix removed; a label of "Data centre DC7 (current)" would give "DC7".
        assertEquals(current.replace(" (current)", "").replace("Data centre ", ""), driver.front().getIntent().getStringExtra("select_region_code"));
    }

    /** The one-screen reset names the phone the account is bound to. */
    @Test
    public void oldOneScreenResetNamesThePhone() throws Exception {
        // The link carries the account, country code 1 and mode 3; the expected text joins the
        // country code and the phone with a dash after a line break.
        driver.link("tuyaSmart://account_confirm?extra_account=5550100&extra_country_code=1&mode=3");
        assertTrue(driver.texts().toString(), driver.texts().contains("The account is bound to the phone number:\n1-5550100"));
    }

    @Test
    public void signedInAccountSwitchesRegion() throws Exception {
        signIn("erin@example.com");
        driver.link("tuyaSmart://area_select?countryCode=7");
        driver.tap("Data centre DC7");
        assertTrue(driver.texts().contains("The account now uses this data centre"));
    }

    @Test
    public void oldOneScreenRegisterSignsIn() throws Exception {
        // mode=1 with an email account and country code 33 opens the one-screen register page.
        driver.link("tuyaSmart://account_confirm?extra_account=fay@example.com&extra_country_code=33&mode=1");
        assertTrue(driver.texts().contains("The verification code has been sent to your email:\nfay@example.com"));
        driver.tap("Get verification code");
        assertNotNull(service.sentCode("fay@example.com"));
        driver.type("et_code", service.sentCode("fay@example.com"));
        // "short" has five letters and no digit, so Done shows the password rule; the test goes
        // back and then types a valid password.
        driver.type("et_password", "short");
        driver.tap("Done");
        assertTrue(driver.texts().contains("The password must be 6 to 20 characters with at least one letter and one digit"));
        driver.back();
        driver.type("et_password", "abc123");
        assertTrue(driver.tap("Done") instanceof FamilyHomeActivity);
        assertEquals("fay@example.com", TuyaHomeSdk.getUserInstance().getUser().getUsername());
    }

    @Test
    public void qrLoginApprovedOnceByTheSignedInAccount() throws Exception {
        // The token is created with a no-session request before any account is signed in.
        String token = (String) CloudStandIn.getInstance().handle(noSession("tuya.m.user.qr.token.create")).getResult();
        signIn("gus@example.com");
        driver.link("tuyaSmart://login_qrlogin?token=" + token);
        assertTrue(driver.texts().contains("Log in on this device with your account?"));
        driver.tap("Confirm login");
        assertTrue(driver.texts().contains("Login confirmed"));
        // After approval, a token.user.get request without a session for the same token succeeds.
        ApiParams get = noSession("tuya.m.user.qr.token.user.get");
        get.putPostData("token", token);
        BusinessResponse approved = CloudStandIn.getInstance().handle(get);
        assertTrue(approved.isSuccess());

        // Opening the same token again and confirming shows the invalid-or-expired message, so a
        // token can be approved only once.
        driver.link("tuyaSmart://login_qrlogin?token=" + token);
        driver.tap("Confirm login");
        assertTrue(driver.texts().contains("The QR code is invalid or has expired"));
    }

    @Test
    public void bindPhoneWithTheCodeSentToIt() throws Exception {
        signIn("hal@example.com");
        driver.link("tuyaSmart://bind_cellphone");
        driver.type("et_phone", "5550199");
        driver.tap("Get verification code");
        // Prefixing "x" gives a code that cannot match the sent one, so Bind reports the wrong
        // code; the correct code is typed next.
        driver.type("et_code", "x" + service.sentCode("5550199"));
        driver.tap("Bind");
        assertTrue(driver.texts().contains("The verification code is wrong"));
        driver.type("et_code", service.sentCode("5550199"));
        driver.tap("Bind");
        assertTrue(driver.texts().contains("The phone number is bound to your account"));
        assertEquals("5550199", TuyaHomeSdk.getUserInstance().getUser().getMobile());
    }

    /**
     * Builds version "1.0" parameters for the named API with setSessionRequire(false).
     */
    private static ApiParams noSession(String api) {
        ApiParams params = new ApiParams(api, "1.0");
        params.setSessionRequire(false);
        return params;
    }
}
