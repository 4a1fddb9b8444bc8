package com.fensanor.lighting.control;

import com.tuya.app.Dead;
import com.tuya.smart.android.user.UserStandIn;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;
import com.tuya.smart.splash.activity.SplashActivity;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.lighting.project.manager.ProjectManager;
import com.tuya.smart.lighting.sdk.TuyaLightingKitSDK;
import com.tuya.smart.sdk.bean.DeviceBean;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The set-up and tear-down steps the tests share: the risk check's flag, the signed-in user,
 * a project made current, and the process-wide singletons a test leaves behind.
 */
public final class TestApp {

    private TestApp() {
    }

    /** The risk check sets itself up once per process; each test's application starts it anew. */
    public static void resetRiskCheck() throws Exception {
        Field detected = Dead.class.getDeclaredField("detected");
        detected.setAccessible(true);
        detected.setBoolean(null, false);
    }

    /** Makes the given user (or nobody, for null) the signed-in one. */
    public static void setUser(User user) throws Exception {
        Method setUser = UserStandIn.class.getDeclaredMethod("setUser", User.class);
        setUser.setAccessible(true);
        setUser.invoke(TuyaHomeSdk.getUserInstance(), user);
    }

    /** Signs in a user with the given uid and returns it. */
    public static User signIn(String uid) throws Exception {
        User user = new User();
        user.setUid(uid);
        setUser(user);
        return user;
    }

    /** The app launched with its privacy terms agreed and user u1 signed in. */
    public static AppDriver launchSignedIn() throws Exception {
        PreferencesGlobalUtil.set(SplashActivity.SP_PRIVACY_AGREED, true);
        User user = new User();
        user.setUid("u1");
        TuyaHomeSdk.getUserInstance().saveUser(user);
        AppDriver driver = new AppDriver();
        driver.launch();
        return driver;
    }

    /** Signs the user out. */
    public static void signOut() throws Exception {
        setUser(null);
    }

    /** Creates a project through the lighting kit, runs the main looper and returns the new id (0 on error). */
    public static long createProject(String name, String admin, String phone, String address) {
        final long[] id = new long[1];
        TuyaLightingKitSDK.getInstance().getLightingProjectManager().createProject(name, admin, phone, address, new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                id[0] = bean.getHomeId();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        });
        // the answer waits behind a screen's next frame
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        return id[0];
    }

    /** The MD5 of a firmware file as the cloud gives it, in Base64. */
    public static String md5(byte[] data) throws Exception {
        return android.util.Base64.encodeToString(java.security.MessageDigest.getInstance("MD5").digest(data), android.util.Base64.NO_WRAP);
    }

    /** Creates a project as {@link #createProject} does and makes it the current one. */
    public static long createCurrentProject(String name, String admin, String phone, String address) {
        long id = createProject(name, admin, phone, address);
        ProjectManager.getInstance().shiftCurrentProject(id, name);
        return id;
    }

    /** Drops the project manager, so the next test builds a new one. */
    public static void resetProjectManager() throws Exception {
        Field instance = ProjectManager.class.getDeclaredField("sProjectManager");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Drops the default event bus, so screens of this test stay off the next test's bus; the panel
     * caller, which the start made once for the process, hears the new one.
     */
    public static void resetEventBus() throws Exception {
        Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        de.greenrobot.event.EventBus.getDefault().register(com.tuya.smart.api.MicroContext.findServiceByInterface(
                com.tuya.smart.panelcaller.api.AbsPanelCallerService.class.getName()));
    }

    /** Removes every device the test left in the home data. */
    public static void removeAllDevices() {
        for (DeviceBean device : TuyaHomeSdk.getDataInstance().getDeviceList()) {
            TuyaHomeSdk.getDataInstance().removeDevice(device.getDevId());
        }
    }

    /** Whether a view under root that shows the text is drawn: it has a size and a part of it lies on the screen. */
    public static boolean drawn(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()).trim())
                && root.getWidth() > 0 && root.getHeight() > 0 && root.getGlobalVisibleRect(new Rect())) {
            return true;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (drawn(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
