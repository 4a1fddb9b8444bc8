/*
 * Drives the device- and group-sharing screens through deep links while the signed-in account
 * changes. Setup creates two accounts through the user service's verify-code and register calls,
 * signs one in through the login screen, and puts a device and a group into the home data cache.
 * Teardown clears the saved user and the sharing store, then removes that device and group, so
 * each test's setup starts from the same state. Each test opens a share route, types an account,
 * taps, and reads the texts on screen.
 */
package com.tuya.smart.sharedevice;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fensanor.lighting.control.AppDriver;
import com.fensanor.lighting.control.TestApp;
import com.tuya.smart.android.network.cloud.SharingCloud;
import com.tuya.smart.android.user.UserStandIn;
import com.tuya.smart.home.sdk.ActivatorStandIn;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sharedevice.activity.DevShareEditActivity;
import com.tuya.smart.splash.activity.SplashActivity;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

/**
 * Sharing a device or a group with another account (routes dev_share_edit, group_share_edit).
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Cast to the concrete type because registration needs sentCode to read back the code that a
     * verify request produced; the same object also signs the second account in partway through a
     * test.
     */
    private final UserStandIn service = (UserStandIn) TuyaHomeSdk.getUserInstance();
    private AppDriver driver;

    @Before
    public void start() throws Exception {
        // Set before launch, since the splash is the first screen the driver starts and the login
        // fields typed into next must be on screen.
        PreferencesGlobalUtil.set(SplashActivity.SP_PRIVACY_AGREED, true);
        register("amy@example.com");
        register("bob@example.com");
        driver = new AppDriver();
        driver.launch();
        driver.type("et_account", "amy@example.com");
        driver.type("et_password", "share1");
        assertTrue(driver.tap("Log in") instanceof FamilyHomeActivity);
        // amy's lamp and group, in the home SDK's data cache
        TuyaHomeSdk.getDataInstance().addDevice(1L, ActivatorStandIn.deviceOf("lamp1", "wbulb"));
        // Id 5 matches the intent_groupid in the group test and the id that teardown removes.
        GroupBean group = new GroupBean();
        group.setId(5);
        TuyaHomeSdk.getDataInstance().addGroup(group);
    }

    @After
    public void resetRiskCheck() throws Exception {
        // Clears the signed-in user and all shares, and removes the cached device and group by the
        // ids setup used, so the next setup adds them to an empty cache.
        TestApp.resetRiskCheck();
        service.saveUser(null);
        SharingCloud.clear();
        TuyaHomeSdk.getDataInstance().removeDevice("lamp1");
        TuyaHomeSdk.getDataInstance().removeGroup(5);
    }

    /**
     * Registration takes two round trips: request a code for the account, then run the main looper
     * so the posted result lands. After that, register with the code the service recorded for that
     * account, and idle again.
     */
    private void register(String account) {
        Map<String, Object> ask = new HashMap<>();
        ask.put("adminName", account);
        ask.put("codeType", 1);
        service.saasGetVerifyCode("1", ask, null);
        ShadowLooper.idleMainLooper();
        Map<String, Object> params = new HashMap<>();
        params.put("loginName", account);
        params.put("code", service.sentCode(account));
        service.saasRegister("1", params, "share1", null);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aSharedDeviceShowsItsOwnerToTheReceiverWhoCanRemoveIt() throws Exception {
        // Before any share exists, the owner's screen offers no removal; after sharing, a line
        // names the receiver.
        driver.link("tuyaSmart://dev_share_edit?intent_devid=lamp1");
        assertFalse(driver.texts().contains("Remove share"));
        driver.type("et_share_account", "bob@example.com");
        driver.tap("Share");
        assertTrue(driver.texts().contains("Shared with bob@example.com"));

        // Signs bob in directly through the service. Reopening the same route afterwards must
        // build a fresh DevShareEditActivity, which now shows the receiver's view with the owner's
        // name.
        Map<String, Object> login = new HashMap<>();
        login.put("loginName", "bob@example.com");
        service.saasLogin("1", login, "share1", null);
        ShadowLooper.idleMainLooper();
        assertTrue(driver.link("tuyaSmart://dev_share_edit?intent_devid=lamp1") instanceof DevShareEditActivity);
        assertTrue(driver.texts().contains("Shared by amy@example.com"));
        driver.tap("Remove share");

        // Reopens the route after removal, so the check reads a newly built screen rather than the
        // one the tap acted on.
        driver.link("tuyaSmart://dev_share_edit?intent_devid=lamp1");
        assertFalse(driver.texts().contains("Shared by amy@example.com"));
    }

    @Test
    public void groupMembersAreAddedAndRemoved() throws Exception {
        driver.link("tuyaSmart://group_share_edit?intent_groupid=5");
        driver.type("et_share_account", "bob@example.com");
        driver.tap("Share");
        assertTrue(driver.texts().contains("bob@example.com"));

        // Sharing with the same account a second time is refused with a message instead of adding
        // a duplicate member.
        driver.type("et_share_account", "bob@example.com");
        driver.tap("Share");
        assertTrue(driver.texts().contains("The group is already shared with this account"));

        // The account field is emptied before removal, so removal acts on the listed member and
        // not on whatever text is typed.
        driver.type("et_share_account", "");
        driver.tap("Remove share");
        assertFalse(driver.texts().contains("bob@example.com"));
    }

    @Test
    public void sharingNeedsAnotherExistingAccount() throws Exception {
        // Two refusals on one screen: first an account that was never registered, then the
        // signed-in account itself.
        driver.link("tuyaSmart://dev_share_edit?intent_devid=lamp1");
        driver.type("et_share_account", "nobody@example.com");
        driver.tap("Share");
        assertTrue(driver.texts().contains("This account does not exist"));
        driver.type("et_share_account", "amy@example.com");
        driver.tap("Share");
        assertTrue(driver.texts().contains("You cannot share with yourself"));
    }

    @Test
    public void anIdThatNamesNoDeviceOrGroupIsNotShared() throws Exception {
        driver.link("tuyaSmart://dev_share_edit?intent_devid=nosuchdev");
        driver.type("et_share_account", "bob@example.com");
        driver.tap("Share");
        // The screen's texts serve as the failure message, so a different refusal shows what
        // appeared instead.
        assertTrue(driver.texts().toString(), driver.texts().contains("This device or group does not exist"));
        assertFalse(driver.texts().contains("Shared with bob@example.com"));
    }
}
