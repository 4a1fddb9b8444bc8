package com.tuya.smart.bluemesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fensanor.lighting.control.AppDriver;
import com.fensanor.lighting.control.TestApp;
import com.tuya.smart.android.blemesh.MeshOtaStandIn;
import com.tuya.smart.android.network.cloud.BleOtaCloud;
import com.tuya.smart.android.network.cloud.PanelCloud;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.bluemesh.activity.MeshOtaUpdateActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.newota.manager.OTABaseCheckManager;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.splash.activity.SplashActivity;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/**
 * The mesh node's firmware page (MeshOTAPresenter) downloads the offered file,
 * checks its size and MD5, hands the bytes to the mesh OTA and shows the success; a file whose MD5
 * does not match is not sent to the node.
 */
@RunWith(RobolectricTestRunner.class)
public class MeshOtaTest {
    private final AppDriver driver = new AppDriver();
    private final byte[] firmware = "mesh light firmware 1.1, more than one packet long".getBytes(StandardCharsets.UTF_8);

    @After
    public void resetRiskCheck() throws Exception {
        TestApp.resetRiskCheck();
        TuyaHomeSdk.getUserInstance().saveUser(null);
        TuyaHomeSdk.getDataInstance().removeDevice("mo1");
        BleOtaCloud.getInstance().clear();
        PanelCloud.getInstance().clear();
        MeshOtaStandIn.clear();
    }

    @Test
    public void upgradesTheNodeOverTheMesh() throws Exception {
        Activity page = openFirmwarePage(TestApp.md5(firmware));
        PanelCloud.getInstance().publishFirmware("mo1", 0, "Mesh module", "1.0", "1.1", "Faster dimming", 0);
        assertTrue(driver.texts().toString(), driver.texts().contains("Mesh module: V1.1\nFaster dimming"));
        driver.tap(page.getString(R.string.ota_upgrade));
        String success = page.getString(R.string.firmware_upgrade_success);
        waitFor(success);
        assertEquals("1.1", MeshOtaStandIn.getFlashedVersion("mo1"));
        // the device's own firmware check, as its panel and settings ask it, sees 1.1 too
        OTABaseCheckManager.check(page, "mo1");
        driver.settle();
        assertEquals(page.getString(R.string.firmware_no_update_title), driver.toast());

        // the cloud now sees the node on 1.1: the page opened again has nothing to offer
        MeshOtaUpdateActivity.gotoOTAActivity(page, "mo1", "mesh1", false);
        page.finish();
        waitFor(page.getString(R.string.firmware_no_update_title));
    }

    @Test
    public void aFileWithTheWrongMd5IsNotSent() throws Exception {
        Activity page = openFirmwarePage(TestApp.md5("other".getBytes(StandardCharsets.UTF_8)));
        driver.tap(page.getString(R.string.ota_upgrade));
        waitFor(page.getString(R.string.firmware_upgrade_failure) + " (-1)");
        assertNull(MeshOtaStandIn.getFlashedVersion("mo1"));
    }

    /** Signed in, a connected mesh light with firmware 1.1 offered over the mesh (type 1): its firmware page, as the mesh panels open it. */
    private Activity openFirmwarePage(String md5) throws Exception {
        PreferencesGlobalUtil.set(SplashActivity.SP_PRIVACY_AGREED, true);
        User user = new User();
        user.setUid("u-mesh-ota");
        TuyaHomeSdk.getUserInstance().saveUser(user);
        Activity home = driver.launch();
        DeviceBean light = new DeviceBean();
        light.setDevId("mo1");
        light.setName("Mesh light");
        light.setProductId("pm");
        light.setMeshId("mesh1");
        light.setNodeId("0a");
        light.setIsOnline(true);
        light.setIsLocalOnline(true);
        TuyaHomeSdk.getDataInstance().addDevice(1, light);
        BleOtaCloud.getInstance().publishMesh("mo1", 1, "Mesh module", "1.0", "1.1", "Faster dimming");
        BleOtaCloud.getInstance().publishFile("mo1", "dev", firmware, md5, "Updating the light");
        MeshOtaUpdateActivity.gotoOTAActivity(home, "mo1", "mesh1", false);
        Activity page = driver.settle();
        assertTrue(String.valueOf(page), page instanceof MeshOtaUpdateActivity);
        return page;
    }

    private void waitFor(String text) throws Exception {
        for (int i = 0; i < 100 && !driver.texts().contains(text); i++) {
            Thread.sleep(50);
            driver.settle();
        }
        assertTrue(driver.texts().toString(), driver.texts().contains(text));
    }

}
