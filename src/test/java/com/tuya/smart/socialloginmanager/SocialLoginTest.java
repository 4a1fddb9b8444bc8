/*
 * Checks that sign-in results delivered to the login screen's onActivityResult decide whether the
 * app goes home. Each test feeds a result intent under a request code straight to the launched
 * LoginActivity through Robolectric's shadow. It then settles the driver and reads the front
 * screen, the saved user's nickname and a stored preference. Teardown drops the saved user so the
 * next launch starts signed out.
 */
package com.tuya.smart.socialloginmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.fensanor.lighting.control.AppDriver;
import com.fensanor.lighting.control.TestApp;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.login.base.activity.LoginActivity;
import com.tuya.smart.splash.activity.SplashActivity;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;
import com.tuyasmart.stencil.utils.PreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * Facebook and Twitter sign-in: the login hands the social screens' results to the plug-ins that
 * SocialLoginManager loads; a signed-in social account goes home.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest {

    private AppDriver driver;
    private Activity login;

    @Before
    public void start() throws Exception {
        // Agreed before launch so that launch lands on LoginActivity, which setup asserts next.
        PreferencesGlobalUtil.set(SplashActivity.SP_PRIVACY_AGREED, true);
        driver = new AppDriver();
        login = driver.launch();
        assertTrue(login instanceof LoginActivity);
    }

    @After
    public void resetRiskCheck() throws Exception {
        TestApp.resetRiskCheck();
        TuyaHomeSdk.getUserInstance().saveUser(null);
    }

    @Test
    public void facebookSignInGoesHome() throws Exception {
        // The extras carry a token and a display name; the assertion below shows the name becomes
        // the saved user's nickname.
        Intent result = new Intent().putExtra("access_token", "fb-token-1").putExtra("user_name", "Fay");
        Shadows.shadowOf(login).callOnActivityResult(64206, Activity.RESULT_OK, result);
        assertTrue(driver.settle() instanceof FamilyHomeActivity);
        assertEquals("Fay", TuyaHomeSdk.getUserInstance().getUser().getNickName());
        // The sign-in source is kept as an int preference, and this Facebook result writes 2.
        assertEquals(2, PreferencesUtil.getInt("login_from", 0));
    }

    @Test
    public void aCancelledTwitterSignInStaysOnTheLogin() throws Exception {
        Intent result = new Intent().putExtra("tk", "tw-token-1").putExtra("screen_name", "tia");
        // A cancelled result carrying a full token is ignored: the app stays on the login screen
        // and no user is signed in.
        Shadows.shadowOf(login).callOnActivityResult(140, Activity.RESULT_CANCELED, result);
        assertTrue(driver.settle() instanceof LoginActivity);
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());

        // Resending the same intent with RESULT_OK signs in, so only the result code decided the
        // first outcome; screen_name supplies the nickname.
        Shadows.shadowOf(login).callOnActivityResult(140, Activity.RESULT_OK, result);
        assertTrue(driver.settle() instanceof FamilyHomeActivity);
        assertEquals("tia", TuyaHomeSdk.getUserInstance().getUser().getNickName());
    }
}
