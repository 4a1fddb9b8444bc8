/*
 * Launches the app through AppDriver and checks where the launcher leads. On a first run the
 * privacy dialog appears, and the tests cover its agree, disagree and link actions. Once privacy
 * is agreed and a user is signed in, the launch goes straight home, and deep links and the home
 * alias are routed. Agreement lives in the global preferences and the user in the user instance;
 * each test sets these before launching, and the @After method clears them so the next test starts
 * signed out.
 */
package com.fensanor.lighting.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.activity.LoginActivity;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.splash.activity.SplashActivity;
import com.tuya.smart.splash.util.PrivacyUtils;
import com.tuyasmart.stencil.base.activity.BrowserActivity;
import com.tuyasmart.stencil.utils.PreferencesUtil;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app starts from its launcher: the first run asks for the privacy agreement, then goes home.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The risk check sets itself up once per process; each test's application starts it anew. */
    @After
    public void resetRiskCheck() throws Exception {
        TestApp.resetRiskCheck();
        // Saving null signs the user out, so the next test starts with nobody signed in.
        TuyaHomeSdk.getUserInstance().saveUser(null);
    }

    /**
     * Saves a user with only a uid; laterRunsGoStraightHome shows that this is enough for the
     * launch to skip the login.
     */
    private static void signIn() {
        User user = new User();
        user.setUid("u1");
        TuyaHomeSdk.getUserInstance().saveUser(user);
    }

    @Test
    public void firstRunAsksForPrivacyThenAgreeGoesHomeAndToTheLogin() throws Exception {
        AppDriver driver = new AppDriver();
        Activity front = driver.launch();
        assertTrue(front instanceof SplashActivity);
        assertTrue(driver.texts().contains("Agree"));
        assertTrue(driver.texts().contains("Disagree"));

        // One tap both saves the flag and moves on, so the flag can be checked right after the
        // tap.
        front = driver.tap("Agree");
        assertTrue(PreferencesGlobalUtil.getBoolean(SplashActivity.SP_PRIVACY_AGREED));
        // Nobody is signed in, so the home opens the login over itself.
        assertTrue(front instanceof LoginActivity);
    }

    @Test
    public void privacyLinkOpensThePageTheServiceGives() throws Exception {
        AppDriver driver = new AppDriver();
        driver.launch();
        // The privacy dialog is the latest dialog shown; its link text view carries the clickable
        // spans.
        TextView links = ShadowDialog.getLatestDialog().findViewById(R.id.tv_privacy_link);
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.getText().length(), ClickableSpan.class);
        // The first link is the privacy statement.
        spans[0].onClick(links);
        // The span's click starts an activity, and settle brings it to the front.
        Activity front = driver.settle();
        assertTrue(front instanceof BrowserActivity);
        // The browser gets its address in the "Uri" extra, which must equal the privacy address
        // kept in the preferences.
        String url = front.getIntent().getStringExtra("Uri");
        assertTrue(url.endsWith("/privacy"));
        assertEquals(url, PreferencesUtil.getString(PrivacyUtils.SP_COMMON_CONFIG_PRIVACY));
    }

    @Test
    public void disagreeClosesTheAppWithoutGoingHome() throws Exception {
        AppDriver driver = new AppDriver();
        driver.launch();
        // tap returns null when no activity is left in front, which shows the app closed; the flag
        // stays false.
        assertNull(driver.tap("Disagree"));
        assertFalse(PreferencesGlobalUtil.getBoolean(SplashActivity.SP_PRIVACY_AGREED));
    }

    @Test
    public void laterRunsGoStraightHome() throws Exception {
        // With the flag already true and a user saved, the launch skips both the dialog and the
        // login.
        PreferencesGlobalUtil.set(SplashActivity.SP_PRIVACY_AGREED, true);
        signIn();
        assertTrue(new AppDriver().launch() instanceof FamilyHomeActivity);
    }

    @Test
    public void deepLinkOpensTheRegisteredScreen() throws Exception {
        PreferencesGlobalUtil.set(SplashActivity.SP_PRIVACY_AGREED, true);
        signIn();
        AppDriver driver = new AppDriver();
        driver.launch();
        assertTrue(driver.link("tuyaSmart://home") instanceof FamilyHomeActivity);
    }

    @Test
    public void homeAliasRoutesItsUrl() throws Exception {
        signIn();
        // The intent names the home activity's alias and carries a url, and the activity is built
        // directly from it without going through the launcher.
        Intent alias = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(),
                "com.tuya.smart.hometab.activity.FamilyHomeActivity.alias"))
                .putExtra("url", "tuyaSmart://home?tab=monitor&from=widget");
        FamilyHomeActivity home = Robolectric.buildActivity(FamilyHomeActivity.class, alias).setup().get();
        // A home url is not routed again: its query is copied into the intent.
        assertEquals("widget", home.getIntent().getStringExtra("from"));
        assertNull(Shadows.shadowOf(home).getNextStartedActivity());
    }
}
