/*
 * Runs SettingLinkPresenter against a launched activity: getDate loads a dp's link settings and
 * hands them to an ISettingLinkView, and saveInfo checks and saves them. Loads and saves finish
 * asynchronously, so each call is followed by idling the main looper before its result is read.
 * The save and the read go through the same device "sw1" and dp "1", which is how the saved values
 * come back on the second load.
 */
package com.tuya.smart.panel.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fensanor.lighting.control.AppDriver;
import com.fensanor.lighting.control.TestApp;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.LinkInfoBean;
import com.tuya.smart.panel.base.presenter.SettingLinkPresenter;
import com.tuya.smart.panel.base.view.ISettingLinkView;
import com.tuya.smart.splash.activity.SplashActivity;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Linkage settings of a dp: an empty choice is refused; a saved one is kept by the cloud, read back
 * and closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingLinkTest {

    @After
    public void resetRiskCheck() throws Exception {
        TestApp.resetRiskCheck();
        // Clears the signed-in user set by the test.
        TuyaHomeSdk.getUserInstance().saveUser(null);
    }

    @Test
    public void emptyLinkIsRefusedAndASavedOneIsReadBack() throws Exception {
        // The privacy agreement is stored as given and a user with uid "u1" is saved before the
        // app is launched.
        PreferencesGlobalUtil.set(SplashActivity.SP_PRIVACY_AGREED, true);
        User user = new User();
        user.setUid("u1");
        TuyaHomeSdk.getUserInstance().saveUser(user);
        Activity screen = new AppDriver().launch();
        // A one-element array lets the anonymous view record the last loaded settings, since a
        // local captured by it must be final.
        final LinkInfoBean[] loaded = new LinkInfoBean[1];
        SettingLinkPresenter presenter = new SettingLinkPresenter(screen, new ISettingLinkView() {
            @Override
            public void updateData(LinkInfoBean linkInfo) {
                loaded[0] = linkInfo;
            }
        });
        presenter.getDate("sw1", "1");
        // Idles up to 100 ms of main-looper time so the asynchronous load can answer before the
        // saves start.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        // An empty map is refused: saveInfo still returns true for the done action, and the only
        // effect is the empty-link toast.
        assertTrue(presenter.saveInfo(R.id.action_done, "1", "light", new HashMap<String, String>()));
        assertEquals(screen.getString(R.string.link_save_empty), ShadowToast.getTextOfLatestToast());

        Map<String, String> params = new HashMap<>();
        params.put("lamp1", "on");
        // One entry, "lamp1" set to "on", is enough for the save to go through and finish the
        // screen once idled.
        presenter.saveInfo(R.id.action_done, "1", "light", params);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(screen.isFinishing());

        // Loading the same device and dp again reads back the property "light" and the "lamp1"
        // value just saved.
        presenter.getDate("sw1", "1");
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals("light", loaded[0].getProperty());
        assertEquals("on", loaded[0].getParams().get("lamp1"));
    }
}
