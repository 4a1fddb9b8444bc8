/*
 * Opens the scene action chooser through a deep link, after saving a user and agreeing to privacy.
 * A tap on a view is then read back from Robolectric's log under the tag TrackerUpload. Each test
 * counts the entries before its tap, and reported() idles the main looper until the count grows.
 * The first test checks the event's page, title, view path and kind; the second signs out first
 * and expects no new entry.
 */
package com.tuya.android.tracker;

import static org.junit.Assert.assertTrue;

import com.fensanor.lighting.control.AppDriver;
import com.fensanor.lighting.control.TestApp;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.scene.action.activity.ActionChooseActivity;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * A tap on a view of the running app is tracked with its page, path and text, and reported only
 * while a user is signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewTrackerTest {
    private AppDriver driver;

    @Before
    public void start() throws Exception {
        User user = new User();
        user.setUid("track-user");
        TuyaHomeSdk.getUserInstance().saveUser(user);
        PreferencesGlobalUtil.set("splash_privacy_agreed", true);
        driver = new AppDriver();
        driver.launch();
        // This deep link leads to the action chooser, which the first test asserts is in front.
        driver.link("tuyaSmart://createScene?extra_scene_id=s1");
        // The events go to the log, which a release start switches off.
        L.setLogSwitcher(true);
    }

    @After
    public void resetRiskCheck() throws Exception {
        TestApp.resetRiskCheck();
        TuyaHomeSdk.getUserInstance().saveUser(null);
    }

    /**
     * Polls up to 50 times, idling the main looper and sleeping 50 ms each round, so it gives up
     * after about 2.5 seconds. It returns as soon as there are more entries than before, or
     * returns the list unchanged when time runs out.
     */
    private static List<ShadowLog.LogItem> reported(int before) throws InterruptedException {
        for (int i = 0; i < 50 && ShadowLog.getLogsForTag("TrackerUpload").size() <= before; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return ShadowLog.getLogsForTag("TrackerUpload");
    }

    @Test
    public void aTappedViewIsReportedWithItsPageAndPath() throws Exception {
        assertTrue(driver.front() instanceof ActionChooseActivity);
        int before = ShadowLog.getLogsForTag("TrackerUpload").size();
        driver.tap("Delay");

        List<ShadowLog.LogItem> logs = reported(before);
        // The newest entry is the one the tap produced.
        String event = logs.get(logs.size() - 1).msg;
        assertTrue(event, event.contains("currentPage=" + ActionChooseActivity.class.getName()));
        assertTrue(event, event.contains("title=Delay"));
        assertTrue(event, event.contains("/TextView["));
        assertTrue(event, event.contains("gap=Native"));
    }

    @Test
    public void withoutAUserNothingIsReported() throws Exception {
        // The sign-out comes after the launch and just before the tap, so only the report itself
        // is affected.
        TuyaHomeSdk.getUserInstance().saveUser(null);
        int before = ShadowLog.getLogsForTag("TrackerUpload").size();
        driver.tap("Delay");
        // The full wait runs out here, so a late report would still be counted before the
        // comparison.
        reported(before);
        assertTrue(ShadowLog.getLogsForTag("TrackerUpload").size() == before);
    }
}
