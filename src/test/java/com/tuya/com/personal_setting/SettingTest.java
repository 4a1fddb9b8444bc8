/*
 * Launches the app with privacy agreed and nobody signed in, opens the settings screen by the
 * setting deep link, and checks what its rows do. The tests cover sign-out after a sign-up and
 * log-in, switches written to preferences, a language choice saved and followed by a restart, and
 * clearing the cache. The @After method clears the risk check flag and the user, so each test
 * starts signed out.
 */
package com.tuya.com.personal_setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fensanor.lighting.control.AppDriver;
import com.fensanor.lighting.control.TestApp;
import com.tuya.com.personal_setting.activity.SettingActivity;
import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.user.UserStandIn;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Settings (route "setting"): sign-out back to the login, switches saved, language, cache cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    private AppDriver driver;

    @Before
    public void start() throws Exception {
        PreferencesGlobalUtil.set(SplashActivity.SP_PRIVACY_AGREED, true);
        driver = new AppDriver();
        driver.launch();
    }

    @After
    public void resetRiskCheck() throws Exception {
        TestApp.resetRiskCheck();
        TuyaHomeSdk.getUserInstance().saveUser(null);
    }

    @Test
    public void signOutFromTheSettingsGoesBackToTheLogin() throws Exception {
        // The account is made as a user would make it: ask for a code, read it back with sentCode,
        // then register with it. The main looper is idled after each call so its work is done
        // before the next one.
        UserStandIn service = (UserStandIn) TuyaHomeSdk.getUserInstance();
        Map<String, Object> ask = new HashMap<>();
        ask.put("adminName", "sam@example.com");
        ask.put("codeType", 1);
        service.saasGetVerifyCode("1", ask, null);
        ShadowLooper.idleMainLooper();
        Map<String, Object> params = new HashMap<>();
        params.put("loginName", "sam@example.com");
        params.put("code", service.sentCode("sam@example.com"));
        service.saasRegister("1", params, "lamp77", null);
        ShadowLooper.idleMainLooper();
        // Log-in types into the fields with ids et_account and et_password, using the password
        // just registered.
        driver.type("et_account", "sam@example.com");
        driver.type("et_password", "lamp77");
        assertTrue(driver.tap("Log in") instanceof FamilyHomeActivity);

        assertTrue(driver.link("tuyaSmart://setting") instanceof SettingActivity);
        assertTrue(driver.tap("Sign out") instanceof LoginActivity);
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());
    }

    @Test
    public void switchesAreSaved() throws Exception {
        driver.link("tuyaSmart://setting");
        // One tap on each switch. Each check below passes the opposite of the expected value as
        // the default, so a key that was never saved fails the check.
        driver.tap("Sound");
        driver.tap("Discover nearby devices");
        driver.tap("Push notifications");
        assertFalse(PreferencesUtil.getBoolean("setting_voice_state", true));
        // Discovery is saved as "closed", the inverse of the switch.
        assertTrue(PreferencesGlobalUtil.getBoolean("home_device_discover_close"));
        assertFalse(PreferencesUtil.getBoolean("setting_push_state", true));
        // A second tap on Sound turns it back; the default is now false, so again only a saved
        // value passes.
        driver.tap("Sound");
        assertTrue(PreferencesUtil.getBoolean("setting_voice_state", false));
    }

    @Test
    public void aLanguagePickedIsSavedAndTheAppStartsAgain() throws Exception {
        driver.link("tuyaSmart://setting");
        driver.tap("Language");
        driver.tap("English");
        // The app starts again from its launcher, which leads to the login while nobody is signed in.
        assertTrue(driver.tap("Confirm") instanceof LoginActivity);
        // English is saved as 1 under TY_LANG, and the default 0 would come back only if nothing
        // had been saved.
        assertEquals(1, StorageHelper.getIntValue("TY_LANG", 0));
    }

    @Test
    public void clearCacheEmptiesTheCacheFolder() throws Exception {
        // 3000 bytes in a subfolder of the cache directory; that is about 2.93 KB of 1024 bytes,
        // which the screen must show as 3KB.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pictures/a.jpg");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[3000]);
        }
        driver.link("tuyaSmart://setting");
        assertTrue(driver.texts().contains("3KB"));

        // Clearing ends after the tap returns, so the loop polls every 20 ms, up to 50 times,
        // until the file is gone. The further 50 ms wait and settle let the screen show the new
        // size, 0KB.
        driver.tap("Clear cache");
        for (int i = 0; i < 50 && cached.exists(); i++) {
            Thread.sleep(20);
        }
        Thread.sleep(50);
        driver.settle();
        assertFalse(cached.exists());
        assertTrue(driver.texts().contains("0KB"));
    }
}
