/*
 * Tests PersonalCenterModel against the user service obtained from TuyaHomeSdk.getUserInstance().
 * Every model call receives a fresh callback that writes a success result into got[0] and an error
 * code into got[1]. The main looper is run after each call before got is read, so an answer posted
 * to the main thread is delivered first. One test signs up and signs in by verify code, delivers
 * two messages and checks the new-message flags, the listing, the read state and deletion; the
 * other calls the model with nobody signed in. Teardown resets the risk check, saves a null user
 * and clears UserCenterCloud.
 */
package com.tuya.sdk.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fensanor.lighting.control.TestApp;
import com.tuya.sdk.user.model.PersonalCenterModel;
import com.tuya.smart.android.network.cloud.UserCenterCloud;
import com.tuya.smart.android.user.UserStandIn;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.MessageHasNew;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.bean.message.MessageBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The personal-centre model: new-message flags, reading and deleting messages, and the session
 * error when nobody is signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterModelTest {

    /**
     * The cast requires the SDK's user instance to be a UserStandIn, because the test uses its
     * sentCode method.
     */
    private final UserStandIn service = (UserStandIn) TuyaHomeSdk.getUserInstance();
    /**
     * Two slots shared by every callback: got[0] holds the latest success and got[1] the latest
     * error code, and each call overwrites the slot it writes.
     */
    private final Object[] got = new Object[2];

    @After
    public void resetRiskCheck() throws Exception {
        TestApp.resetRiskCheck();
        service.saveUser(null);
        UserCenterCloud.clear();
    }

    /**
     * A new callback whose result type is inferred at each call site.
     */
    private <T> ITuyaResultCallback<T> callback() {
        return new ITuyaResultCallback<T>() {
            @Override
            public void onSuccess(T result) {
                got[0] = result;
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                got[1] = errorCode;
            }
        };
    }

    @Test
    public void messagesAreNewUntilReadAndGoneOnceDeleted() {
        // Requests a verify code with code type 1; sentCode then reads that code back so it can go
        // into the register and login parameters.
        Map<String, Object> ask = new HashMap<>();
        ask.put("adminName", "kim@example.com");
        ask.put("codeType", 1);
        service.saasGetVerifyCode("1", ask, null);
        ShadowLooper.idleMainLooper();
        Map<String, Object> params = new HashMap<>();
        params.put("loginName", "kim@example.com");
        params.put("code", service.sentCode("kim@example.com"));
        // Registration and login reuse the same parameters, with the looper run after each step so
        // the sign-in is complete before the model is built.
        service.saasRegister("1", params, "msg123", null);
        ShadowLooper.idleMainLooper();
        service.saasLogin("1", params, "msg123", null);
        ShadowLooper.idleMainLooper();
        PersonalCenterModel model = new PersonalCenterModel(RuntimeEnvironment.getApplication());
        // Delivers two messages to the signed-in uid, one of type 1 and one of type 3.
        UserCenterCloud.deliver(service.getUser().getUid(), 1, "Alarm", "Hall light offline");
        UserCenterCloud.deliver(service.getUser().getUid(), 3, "Notice", "Maintenance tonight");

        model.requestMessageNew(callback());
        ShadowLooper.idleMainLooper();
        // Alarm and notification flags are set for the two delivered messages, and the family flag
        // stays false because nothing was delivered for it.
        assertTrue(((MessageHasNew) got[0]).isAlarm());
        assertFalse(((MessageHasNew) got[0]).isFamily());
        assertTrue(((MessageHasNew) got[0]).isNotification());

        model.requestMessageList(callback());
        ShadowLooper.idleMainLooper();
        // The first entry in the list is the alarm message delivered first.
        assertEquals("Hall light offline", ((ArrayList<MessageBean>) got[0]).get(0).getMsgContent());
        model.requestMessageUserNew(callback());
        ShadowLooper.idleMainLooper();
        // After the list has been requested, requestMessageUserNew reports FALSE.
        assertEquals(Boolean.FALSE, got[0]);

        // Deleting with type 1 removes the alarm message, which leaves only the notice in the next
        // listing.
        model.deleteMessageList(1, "", null, callback());
        ShadowLooper.idleMainLooper();
        model.requestMessageList(callback());
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((ArrayList<MessageBean>) got[0]).size());
        assertEquals("Maintenance tonight", ((ArrayList<MessageBean>) got[0]).get(0).getMsgContent());
    }

    @Test
    public void nobodySignedInGetsTheSessionError() {
        // No user is signed in here, so getUserInfo answers through onError with SESSION_INVALID.
        new PersonalCenterModel(RuntimeEnvironment.getApplication()).getUserInfo(callback());
        ShadowLooper.idleMainLooper();
        assertEquals(UserStandIn.SESSION_INVALID, got[1]);
    }
}
