/*
 * Tests that setting the power of an empty device list fails with code 1001 and stores nothing.
 */
package com.tuya.smart.lighting.sdk.model;

import static org.junit.Assert.assertEquals;

import com.fensanor.lighting.control.TestApp;
import com.tuya.smart.lighting.sdk.TuyaLightingKitSDK;
import com.tuya.smart.sdk.api.IResultCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Setting the power of no device fails at once with 1001 and sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PowerRuleTest {

    @After
    public void resetRiskCheck() throws Exception {
        TestApp.resetRiskCheck();
    }

    @Test
    public void noDeviceChosenFailsWith1001() {
        final List<String> answers = new ArrayList<>();
        // The list is empty, so the request fails before any cloud call. The answer is asserted
        // without idling a looper, which means the error must arrive during this call.
        TuyaLightingKitSDK.getInstance().newPowerBusinessInstance().requestSetDevicePower(1000L, Collections.<String>emptyList(), "12", new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                answers.add(code + " " + error);
            }

            @Override
            public void onSuccess() {
                answers.add("saved");
            }
        });
        // Exactly one answer is expected: the error, and no "saved".
        assertEquals(Collections.singletonList("1001 none device choose."), answers);
    }
}
