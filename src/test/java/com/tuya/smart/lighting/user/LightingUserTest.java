/*
 * Exercises the lighting user facade: registration with a verification code, password and code
 * login, and permission fetching into the identity cache. The register and fetch helpers wrap
 * asynchronous facade calls and idle the main looper, so their results are in place when they
 * return. The error slot holds the last error code. The result() callbacks and the login callback
 * reset it to null on success. The registration callback only ever sets it. Teardown clears the
 * saved user, the user-center cloud data and the identity cache, so each test starts signed out
 * with no cached codes.
 */
package com.tuya.smart.lighting.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fensanor.lighting.control.AppDriver;
import com.fensanor.lighting.control.TestApp;
import com.tuya.smart.android.network.cloud.UserCenterCloud;
import com.tuya.smart.android.user.UserStandIn;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.lighting.sdk.TuyaLightingKitSDK;
import com.tuya.smart.lighting.sdk.api.ILightingUser;
import com.tuya.smart.lighting.sdk.bean.UserPermissionData;
import com.tuya.smart.lighting.sdk.identity.IdentityCacheManager;
import com.tuya.smart.splash.activity.SplashActivity;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/**
 * The lighting user facade (TuyaLightingKitSDK.getLightingUserManager()): account calls through the
 * user plugin, and the permissions it caches for the identity checks.
 */
@RunWith(RobolectricTestRunner.class)
public class LightingUserTest {

    /**
     * Fetched once per test instance; every test registers and signs in through this facade or
     * through the login screen.
     */
    private final ILightingUser users = TuyaLightingKitSDK.getInstance().getLightingUserManager();
    /**
     * A one-element array, so that the anonymous callbacks can write to it; it keeps the last code
     * written until a resetting success overwrites it.
     */
    private final String[] error = new String[1];

    @Before
    public void agreed() {
        PreferencesGlobalUtil.set(SplashActivity.SP_PRIVACY_AGREED, true);
    }

    @After
    public void resetRiskCheck() throws Exception {
        TestApp.resetRiskCheck();
        TuyaHomeSdk.getUserInstance().saveUser(null);
        UserCenterCloud.clear();
        IdentityCacheManager.getInstance().clear();
    }

    /**
     * Each call builds a new callback that writes the error code on failure and null on success,
     * so every call overwrites what the previous one left.
     */
    private IResultCallback result() {
        return new IResultCallback() {
            @Override
            public void onError(String code, String message) {
                error[0] = code;
            }

            @Override
            public void onSuccess() {
                error[0] = null;
            }
        };
    }

    /** Register through the facade: a code sent to the account, then the code and a password. */
    private void register(String account, String password) {
        // This helper sends with type 1, while the code-login test sends with type 0; both use
        // region "1".
        users.sendVerifyCodeWithUserName(account, 1, "1", result());
        ShadowLooper.idleMainLooper();
        // The SDK user instance is cast to UserStandIn to read back the code sent to the account,
        // and that code is passed to registration.
        String code = ((UserStandIn) TuyaHomeSdk.getUserInstance()).sentCode(account);
        users.registerWithUserName(account, password, code, "1", new IRegisterCallback() {
            @Override
            public void onSuccess(User user) {
            }

            // A registration success leaves the error slot as it was, so only a failure here is
            // visible.
            @Override
            public void onError(String code, String message) {
                error[0] = code;
            }
        });
        ShadowLooper.idleMainLooper();
    }

    /**
     * One login callback field is shared by the tests that sign in through the facade.
     */
    private final ILoginCallback login = new ILoginCallback() {
        @Override
        public void onSuccess(User user) {
            error[0] = null;
        }

        @Override
        public void onError(String code, String message) {
            error[0] = code;
        }
    };

    /**
     * Returns null when the fetch fails or gives no answer while the looper is idled; on failure
     * the error slot holds the code.
     */
    private UserPermissionData fetch() {
        final UserPermissionData[] got = new UserPermissionData[1];
        users.fetchUserPermissions(new ITuyaResultCallback<UserPermissionData>() {
            @Override
            public void onSuccess(UserPermissionData result) {
                got[0] = result;
            }

            @Override
            public void onError(String code, String message) {
                error[0] = code;
            }
        });
        ShadowLooper.idleMainLooper();
        return got[0];
    }

    @Test
    public void permissionsOfTheSignedInUserAreCachedForIdentityChecks() throws Exception {
        register("lea@example.com", "light42");
        AppDriver driver = new AppDriver();
        driver.launch();
        driver.type("et_account", "lea@example.com");
        driver.type("et_password", "light42");
        // Signs in through the login screen, so the grant below uses the uid of the user who is
        // now signed in.
        assertTrue(driver.tap("Log in") instanceof FamilyHomeActivity);
        // Grants two resource codes with the flag true; after the fetch, isUserAccount reports
        // true here, while the failed-fetch test grants with false and sees false.
        UserCenterCloud.grant(users.getUser().getUid(), true, Arrays.asList("DEVICE_ADD", "scene_setting"));

        UserPermissionData data = fetch();
        // Two granted resources give two cached codes, and a code that was not granted is absent.
        assertEquals(2, data.getResources().size());
        assertTrue(IdentityCacheManager.getInstance().isContainsCode("DEVICE_ADD"));
        assertTrue(IdentityCacheManager.getInstance().isContainsCode("scene_setting"));
        assertFalse(IdentityCacheManager.getInstance().isContainsCode("system_alarm"));
        assertTrue(IdentityCacheManager.getInstance().isUserAccount());
    }

    @Test
    public void aFailedFetchKeepsTheCodesAndTellsTheCaller() {
        register("max@example.com", "light42");
        users.loginWithUserName("1", "max@example.com", "light42", login);
        ShadowLooper.idleMainLooper();
        UserCenterCloud.grant(users.getUser().getUid(), false, Arrays.asList("system_alarm"));
        // The first fetch succeeds and caches system_alarm with the flag false.
        fetch();

        // Clearing the saved user makes the next fetch fail with SESSION_INVALID, while the codes
        // cached by the earlier fetch stay in the identity cache.
        TuyaHomeSdk.getUserInstance().saveUser(null);
        assertNull(fetch());
        assertEquals(UserStandIn.SESSION_INVALID, error[0]);
        assertTrue(IdentityCacheManager.getInstance().isContainsCode("system_alarm"));
        assertFalse(IdentityCacheManager.getInstance().isUserAccount());
    }

    @Test
    public void aPhoneNumberSignsInOnlyUnderItsDialCode() {
        // The register helper uses country code "1", so signing in with "86" fails with NOT_EXISTS
        // and leaves the user signed out, while "1" works.
        register("5550177", "light42");
        users.loginWithUserName("86", "5550177", "light42", login);
        ShadowLooper.idleMainLooper();
        assertEquals(UserStandIn.NOT_EXISTS, error[0]);
        assertFalse(users.isLogin());

        users.loginWithUserName("1", "5550177", "light42", login);
        ShadowLooper.idleMainLooper();
        assertTrue(users.isLogin());
    }

    @Test
    public void codeLoginTakesTheCodeThePhoneAndTheCountryInTheFacadesOrder() {
        register("5550100", "light42");
        users.sendVerifyCodeWithUserName("5550100", 0, "1", result());
        ShadowLooper.idleMainLooper();
        String code = ((UserStandIn) TuyaHomeSdk.getUserInstance()).sentCode("5550100");

        // Picks a code certain to differ from the sent one: "111111" if the sent code is "000000",
        // otherwise "000000".
        users.checkCodeWithUserName("5550100", "000000".equals(code) ? "111111" : "000000", "1", result());
        ShadowLooper.idleMainLooper();
        assertEquals(UserStandIn.CODE_WRONG, error[0]);

        // loginWithVerifyCode takes the code first and then the phone, the reverse of
        // checkCodeWithUserName.
        users.loginWithVerifyCode(code, "5550100", "1", login);
        ShadowLooper.idleMainLooper();
        // Null here shows that the login success replaced the CODE_WRONG left by the check above.
        assertNull(error[0]);
        assertTrue(users.isLogin());
        assertEquals("5550100", users.getUser().getUsername());
    }
}
