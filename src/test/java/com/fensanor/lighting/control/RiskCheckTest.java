package com.fensanor.lighting.control;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Build;
import android.widget.CheckedTextView;

import com.tuya.smart.splash.activity.SplashActivity;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

/**
 * The risk check on a rooted device: a notice that may be silenced, or, where the pack config
 * says so, an exit dialog that cannot be passed.
 */
@RunWith(RobolectricTestRunner.class)
public class RiskCheckTest {

    @Before
    public void rootedDevice() {
        ShadowBuild.setTags("test-keys");
        PreferencesGlobalUtil.set(SplashActivity.SP_PRIVACY_AGREED, true);
    }

    @After
    public void resetRiskCheck() throws Exception {
        TestApp.resetRiskCheck();
    }

    /** No dialog is on the screen in front (the home's own loading dialog may have come and gone with the home). */
    private static void assertNoDialogShows(AppDriver driver) {
        assertSame(driver.front().getWindow().getDecorView(), driver.screen());
    }

    /**
     * A first run, where the splash stays under its privacy dialog: the notice shows over it (on a
     * later run the splash it shows on closes at once, and the notice with it).
     */
    private static void firstRun() {
        PreferencesGlobalUtil.set(SplashActivity.SP_PRIVACY_AGREED, false);
    }

    @Test
    public void cleanDeviceShowsNoWarning() throws Exception {
        ShadowBuild.setTags("release-keys");
        AppDriver driver = new AppDriver();
        driver.launch();
        assertNoDialogShows(driver);
    }

    @Test
    public void rootedDeviceGetsANoticeThatCanBeSilenced() throws Exception {
        firstRun();
        AppDriver driver = new AppDriver();
        driver.launch();
        assertTrue(driver.texts().contains("Security warning"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        CheckedTextView noRemind = dialog.findViewById(R.id.reminder_check);
        noRemind.performClick();
        driver.tap("Continue");
        assertTrue(PreferencesGlobalUtil.getBoolean("reverse_no_remind"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void silencedNoticeStaysSilent() throws Exception {
        PreferencesGlobalUtil.set("reverse_no_remind", true);
        AppDriver driver = new AppDriver();
        driver.launch();
        assertNoDialogShows(driver);
    }

    @Test
    public void packConfigMakesTheWarningAnExitEvenWhenSilenced() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData.putBoolean("pack_config:is_root_exit_app", true);
        PreferencesGlobalUtil.set("reverse_no_remind", true);
        firstRun();
        AppDriver driver = new AppDriver();
        driver.launch();
        assertTrue(driver.texts().contains("Exit"));
        assertFalse(driver.texts().contains("Continue"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }
}
