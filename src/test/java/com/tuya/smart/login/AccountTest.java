/*
 * Drives the account screens end to end through AppDriver, starting at the login screen that
 * launch lands on: sign-up, code login by phone, password reset, and the refusals for a duplicate
 * or unknown account. Each test asks for a code through requestCode and then reads that code back
 * from the UserStandIn sign-in service with sentCode, so it never has to know the code in advance.
 * setUp first signs out the shared SDK user with LoginTest.signedOut and marks the privacy terms
 * as agreed. Only then does it launch the app, so every test starts on the login screen.
 */
package com.tuya.smart.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fensanor.lighting.control.AppDriver;
import com.fensanor.lighting.control.TestApp;
import com.tuya.smart.android.user.UserStandIn;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.login.base.activity.LoginActivity;
import com.tuya.smart.login.base.activity.PasswordInputActivity;
import com.tuya.smart.login.base.activity.RegisterActivity;
import com.tuya.smart.login.base.activity.VerificationCodeInputActivity;
import com.tuya.smart.splash.activity.SplashActivity;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Register, code login and password reset, from the login screen the start leads to.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The SDK's user instance, cast so the tests can call sentCode. It is the same object that
     * TuyaHomeSdk.getUserInstance returns later in the assertions.
     */
    private final UserStandIn service = (UserStandIn) TuyaHomeSdk.getUserInstance();
    private AppDriver driver;

    @Before
    public void start() throws Exception {
        LoginTest.signedOut();
        // Without this flag the start would not lead to the login screen. LoginTest asserts that
        // launch lands on LoginActivity when the flag is set and nobody is signed in.
        PreferencesGlobalUtil.set(SplashActivity.SP_PRIVACY_AGREED, true);
        driver = new AppDriver();
        driver.launch();
    }

    @After
    public void resetRiskCheck() throws Exception {
        // Runs after every test, pass or fail, so the next test's risk-check state does not depend
        // on this one.
        TestApp.resetRiskCheck();
    }

    /** From the login: the account, a code request, the code screen. */
    private void requestCode(String link, String account) throws Exception {
        // Precondition: the driver is on the login screen. The link decides which flow, sign-up,
        // code login or reset, the code belongs to.
        driver.tap(link);
        driver.type("et_account", account);
        assertTrue(driver.tap("Get verification code") instanceof VerificationCodeInputActivity);
        // A non-null sentCode shows that the request reached the service and was not only a screen
        // change.
        assertNotNull(service.sentCode(account));
    }

    @Test
    public void registerWithCodeAndPasswordSignsIn() throws Exception {
        requestCode("Sign up", "bob@example.com");
        assertTrue(driver.texts().contains("The verification code has been sent to your email: bob@example.com"));
        // Picks a code sure to differ from the one sent. If the sent code is "000000" it types
        // "111111"; for any other code it types "000000".
        driver.type("et_code", "000000".equals(service.sentCode("bob@example.com")) ? "111111" : "000000");
        driver.tap("Next");
        assertTrue(driver.texts().contains("The verification code is wrong"));

        driver.type("et_code", service.sentCode("bob@example.com"));
        assertTrue(driver.tap("Next") instanceof PasswordInputActivity);
        driver.type("et_password", "abcdef");
        driver.tap("Done");
        assertTrue(driver.texts().contains("The password must be 6 to 20 characters with at least one letter and one digit"));
        // One back after the rejection. The next tap on Done still reaches the home screen, so
        // this back does not leave the password screen.
        driver.back();

        driver.type("et_password", "abc123");
        assertTrue(driver.tap("Done") instanceof FamilyHomeActivity);
        assertEquals("bob@example.com", TuyaHomeSdk.getUserInstance().getUser().getEmail());
    }

    @Test
    public void registeringAnExistingEmailGetsTheServiceError() throws Exception {
        // The account already exists before the app signs up the same email, so the service
        // refuses at the final register step and not at the code request.
        LoginTest.registered("carl@example.com", "abc123");
        requestCode("Sign up", "carl@example.com");
        driver.type("et_code", service.sentCode("carl@example.com"));
        driver.tap("Next");
        driver.type("et_password", "xyz789");
        driver.tap("Done");
        // The refusal keeps the user on the password screen instead of going home.
        assertTrue(driver.front() instanceof PasswordInputActivity);
        assertTrue(driver.texts().contains("This account already exists"));
    }

    @Test
    public void codeLoginByPhoneGoesHome() throws Exception {
        LoginTest.registered("5550101", "abc123");
        // registered() registers the account under the same "1" that is stored here, so the code
        // login looks up the account it created.
        PreferencesGlobalUtil.set("phoneCode", "1"); // the dial code of the last sign-in, the account's
        requestCode("Log in with verification code", "5550101");
        driver.type("et_code", service.sentCode("5550101"));
        assertTrue(driver.tap("Log in") instanceof FamilyHomeActivity);
        assertEquals("5550101", TuyaHomeSdk.getUserInstance().getUser().getMobile());
    }

    @Test
    public void resetPasswordThenSignsInWithTheNewOne() throws Exception {
        LoginTest.registered("dora@example.com", "abc123");
        requestCode("Forgot password", "dora@example.com");
        driver.type("et_code", service.sentCode("dora@example.com"));
        driver.tap("Next");
        driver.type("et_password", "new456");
        assertTrue(driver.tap("Done") instanceof FamilyHomeActivity);
        assertTrue(TuyaHomeSdk.getUserInstance().isLogin());
    }

    @Test
    public void codeForAnUnknownAccountIsRefused() throws Exception {
        // Steps are done by hand, not through requestCode, because requestCode asserts that the
        // code screen opens, and for an unknown account it does not.
        driver.tap("Forgot password");
        driver.type("et_account", "nobody2@example.com");
        driver.tap("Get verification code");
        assertTrue(driver.texts().contains("This account does not exist"));
    }
}
