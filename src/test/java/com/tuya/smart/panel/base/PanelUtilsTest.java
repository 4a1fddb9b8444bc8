/*
 * Checks two helpers of PanelUtils: mapping command error codes to texts, whose fallback depends
 * on the static GlobalConfig.DEBUG switch, and turning a GroupBean into a DeviceBean that takes
 * its panel config from the group's product in the data store.
 */
package com.tuya.smart.panel.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fensanor.lighting.control.TestApp;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.utils.PanelUtils;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuyasmart.stencil.app.GlobalConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Command error codes become the texts a panel shows, and a group becomes a device a
 * device panel can use.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelUtilsTest {

    @After
    public void resetRiskCheck() throws Exception {
        TestApp.resetRiskCheck();
        // DEBUG is a static flag that changes what error codes map to, so it is put back to false
        // for later tests.
        GlobalConfig.DEBUG = false;
    }

    @Test
    public void errorCodesBecomeTheirTexts() {
        // Set explicitly, since the flag may have been left on by another test before this one.
        GlobalConfig.DEBUG = false;
        // A numeric code and its named form, "10201" and "GW_OFFLINE", both give the offline text.
        assertEquals("The device is offline.", PanelUtils.checkCommandErrorCode("10201"));
        assertEquals("The device is offline.", PanelUtils.checkCommandErrorCode("GW_OFFLINE"));
        assertEquals("Network error, please check your connection.", PanelUtils.checkCommandErrorCode("HTTP_ERROR"));
        // A code with no known text falls back to the system error text, but only while DEBUG is
        // off.
        assertEquals("System error, please try again later.", PanelUtils.checkCommandErrorCode("SOMETHING"));
        GlobalConfig.DEBUG = true;
        // With DEBUG on, the same unknown code is returned as it came in.
        assertEquals("SOMETHING", PanelUtils.checkCommandErrorCode("SOMETHING"));
    }

    @Test
    public void groupBecomesAnOnlineDeviceWithItsProductPanel() {
        ProductBean product = new ProductBean();
        product.setId("pg");
        product.setPanelConfig("{\"bic\":[]}");
        // The product is put in the data store, because the group carries only the product id
        // "pg".
        TuyaHomeSdk.getDataInstance().addProduct(product);
        GroupBean group = new GroupBean();
        group.setId(42);
        group.setName("Hall lights");
        group.setProductId("pg");

        DeviceBean device = PanelUtils.getDeviceBeanInstance(group);

        // The numeric group id 42 becomes the device id string "42".
        assertEquals("42", device.getDevId());
        assertEquals("Hall lights", device.getName());
        // The group sets no online state, yet the device made from it is online.
        assertTrue(device.getIsOnline());
        // The panel config is the one on product "pg", found through the group's product id.
        assertEquals("{\"bic\":[]}", device.getPanelConfig());
    }
}
