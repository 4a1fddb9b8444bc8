/*
 * Exercises push handling end to end. On sign-in through the login screen, the token of the push
 * channel picked from the phone's manufacturer is registered with PushCloud under the user's uid,
 * and sign-out drops it again. Two further tests feed messages in directly: an FCM message to the
 * messaging service and an alarm to the SDK's push instance. They then read what reached
 * PushCenterServiceStandIn, found through MicroServiceManager. start launches the app before each
 * test, and the after-hook signs out so that tokens and aliases do not survive into the next test.
 */
package com.tuya.smart.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.fensanor.lighting.control.AppDriver;
import com.fensanor.lighting.control.TestApp;
import com.google.firebase.messaging.RemoteMessage;
import com.heytap.msp.push.HeytapPushManager;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.common.utils.PhoneUtil;
import com.tuya.smart.android.network.cloud.PushCloud;
import com.tuya.smart.android.push.bean.PushAlarmBean;
import com.tuya.smart.api.PushCenterService;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.fcmpush.fcm.FcmMessagingService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.LoginTest;
import com.tuya.smart.push.pushalarm.PushAlarmApp;
import com.tuya.smart.push.pushmanager.utils.NotificationUtils;
import com.tuya.smart.pushcenter.PushCenterServiceStandIn;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;
import com.umeng.message.PushAgent;
import com.vivo.push.PushClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;

/**
 * Push registration on the channel the phone implies, as the signed-in user: the token the push
 * service hands back is registered with the cloud under the channel's name, and dropped at sign-out.
 */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {
    private Application app;
    private AppDriver driver;

    @Before
    public void start() throws Exception {
        // The privacy flag is set before launch, so the launch reaches the login fields that
        // signIn types into.
        PreferencesGlobalUtil.set("splash_privacy_agreed", true);
        driver = new AppDriver();
        driver.launch();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void resetRiskCheck() throws Exception {
        TestApp.resetRiskCheck();
        TestApp.signOut();
    }

    private static void settle() {
        // Idles the main looper five times in a row, giving chains of posted work several passes
        // to finish before the assertions read their results.
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper();
        }
    }

    /** Signs the account in on the login screen and returns its uid. */
    private String signIn(AppDriver driver, String account) throws Exception {
        // Registers the account with this password first, so the typed credentials match an
        // existing user.
        LoginTest.registered(account, "lamp77");
        driver.type("et_account", account);
        driver.type("et_password", "lamp77");
        driver.tap("Log in");
        settle();
        // The uid comes from the SDK's signed-in user and is the key PushCloud keeps tokens under.
        return TuyaHomeSdk.getUserInstance().getUser().getUid();
    }

    @Test
    public void thisPhonesUmengTokenIsRegisteredAtSignInAndUnboundAtSignOut() throws Exception {
        String uid = signIn(driver, "pia@example.com");
        // The expected alias is the device id, a hyphen, then md5AsBase64For16 of the uid. The
        // same string must be both the umeng token in the cloud and the agent's alias of type
        // TUYA_SMART.
        String alias = PhoneUtil.getDeviceID(app) + "-" + MD5Util.md5AsBase64For16(uid);
        assertEquals(alias, PushCloud.tokens(uid).get("umeng"));
        assertEquals(alias, PushAgent.getInstance(app).getAlias("TUYA_SMART"));

        // Opens the settings page by its deep link to reach the Sign out entry.
        driver.link("tuyaSmart://setting");
        driver.tap("Sign out");
        settle();
        assertNull(PushAgent.getInstance(app).getAlias("TUYA_SMART"));
    }

    @Test
    public void aVivoOrOppoPhoneRegistersItsMakersChannel() throws Exception {
        // The manufacturer picks the channel: vivo here and OPPO below. Each time, the registered
        // token must equal the maker library's own registration id.
        ShadowBuild.setManufacturer("vivo");
        String uid = signIn(driver, "vic@example.com");
        assertEquals(PushClient.getInstance(app).getRegId(), PushCloud.tokens(uid).get("vivo"));
        driver.link("tuyaSmart://setting");
        driver.tap("Sign out");
        settle();
        // After sign-out the vivo client holds no alias.
        assertNull(PushClient.getInstance(app).getAlias());

        // A second sign-in in the same test, now as an OPPO phone with another account, must
        // register the Heytap registration id under oppo.
        ShadowBuild.setManufacturer("OPPO");
        uid = signIn(driver, "olga@example.com");
        assertEquals(HeytapPushManager.getRegisterID(), PushCloud.tokens(uid).get("oppo"));
    }

    @Test
    public void anFcmMessagesLinkGoesToThePushCentre() {
        // The manifest hands FCM's messaging event to the app's service.
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        // The first service resolved for FCM's messaging action must be the app's own, so the
        // manifest routes FCM events to it.
        assertEquals(FcmMessagingService.class.getName(), services.get(0).serviceInfo.name);
        PushCenterServiceStandIn centre = MicroServiceManager.getInstance().findServiceByInterface(PushCenterService.class.getName());
        // Received entries may be left over from earlier tests, so the count is taken first and
        // only its growth is checked.
        int before = centre.getReceived().size();
        FcmMessagingService service = Robolectric.setupService(FcmMessagingService.class);
        Bundle data = new Bundle();
        // The link carries msgId m7 and a ct with a URL-encoded space. The centre must see m7 as
        // the message id and a ct ending in Door open.
        data.putString("link", "tuyaSmart://messageCenter?msgId=m7&ts=1700000000&ct=Door%20open");
        service.onMessageReceived(new RemoteMessage(data));
        // A message without a link is dropped.
        service.onMessageReceived(new RemoteMessage(new Bundle()));

        List<PushCenterServiceStandIn.Received> received = centre.getReceived();
        // Two messages went in but only one arrived, which shows the message without a link was
        // dropped.
        assertEquals(before + 1, received.size());
        PushCenterServiceStandIn.Received last = received.get(received.size() - 1);
        assertEquals("fcm", last.channel);
        assertEquals("m7", last.push.getMsgId());
        assertTrue(last.push.getCt().endsWith("Door open"));
    }

    @Test
    public void aPushedAlarmReachesThePushCentre() {
        // The alarm callback is registered before the alarm is fed in, so the alarm reaches the
        // centre through it.
        new PushAlarmApp().registerCallBack();
        PushAlarmBean alarm = new PushAlarmBean();
        alarm.setDevId("lamp1");
        alarm.setMsgId("a1");
        alarm.setContent("Smoke detected");
        TuyaHomeSdk.getPushInstance().onPushAlarm(alarm);

        PushCenterServiceStandIn centre = MicroServiceManager.getInstance().findServiceByInterface(PushCenterService.class.getName());
        List<PushCenterServiceStandIn.Received> received = centre.getReceived();
        // Only the last entry is read, since other tests may have added entries to the shared
        // centre.
        PushCenterServiceStandIn.Received last = received.get(received.size() - 1);
        assertEquals("alarm", last.channel);
        assertEquals("a1", last.alarm.getMsgId());
    }

    @Test
    public void theFourNotificationChannelsAreCreated() {
        NotificationUtils.createNotificationChannels();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (String id : new String[]{"tuya_common", "tuya_shortbell", "tuya_longbell", "tuya_doorbell"}) {
            NotificationChannel channel = manager.getNotificationChannel(id);
            // Each of the four ids must exist with high importance; a missing channel returns null
            // here and the test fails on it.
            assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        }
    }
}
