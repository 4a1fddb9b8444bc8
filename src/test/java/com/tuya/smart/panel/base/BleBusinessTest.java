/*
 * Checks how BLEBusiness reports a BLE device's link state and initial dps, using the BLE
 * manager's local-online flag as the only switch between the two cases.
 */
package com.tuya.smart.panel.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fensanor.lighting.control.TestApp;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.action.BLEBusiness;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * A BLE device's panel reads it as online and gets its dps only while it is connected
 * locally; otherwise it is offline and there are no dps (null, not an empty map).
 */
@RunWith(RobolectricTestRunner.class)
public class BleBusinessTest {

    /**
     * The local-online flag and the added device live in the SDK's shared state, so both are
     * undone for later tests.
     */
    @After
    public void resetRiskCheck() throws Exception {
        TestApp.resetRiskCheck();
        TuyaHomeSdk.getBleManager().setBleLocalOnline("ble1", false);
        TuyaHomeSdk.getDataInstance().removeDevice("ble1");
    }

    @Test
    public void onlyALocallyConnectedDeviceIsOnlineWithItsDps() {
        DeviceBean device = new DeviceBean();
        device.setDevId("ble1");
        // Two dps, a boolean and a number, so the read-back below shows each keeps its type.
        Map<String, Object> dps = new HashMap<>();
        dps.put("1", true);
        dps.put("2", 30);
        device.setDps(dps);
        TuyaHomeSdk.getDataInstance().addDevice(1, device);
        BLEBusiness business = new BLEBusiness();

        // The device is in the data store with dps but not locally online yet, so it reads as
        // offline and its dps come back as null.
        assertEquals(BLEBusiness.LINK_STATUS_OFFLINE, business.queryBLEDevOnlineStatus("ble1"));
        assertNull(business.getPanelInitDpsPanel("ble1"));

        // Only this flag changes between the two halves of the test.
        TuyaHomeSdk.getBleManager().setBleLocalOnline("ble1", true);
        assertEquals(BLEBusiness.LINK_STATUS_ONLINE, business.queryBLEDevOnlineStatus("ble1"));
        Map<String, Object> read = business.getPanelInitDpsPanel("ble1");
        // The values read back are the ones set on the bean: dp "1" is true and dp "2" is 30.
        assertEquals(true, read.get("1"));
        assertEquals(30, read.get("2"));
    }
}
