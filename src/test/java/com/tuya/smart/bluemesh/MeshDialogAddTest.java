package com.tuya.smart.bluemesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.fensanor.lighting.control.AppDriver;
import com.fensanor.lighting.control.TestApp;
import com.tuya.sdk.blescan.ScanLeBean;
import com.tuya.sdk.blescan.TuyaBleScanner;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.blemesh.bean.SigMeshSearchDeviceBean;
import com.tuya.smart.android.network.cloud.LightingCloud;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.bluemesh.activity.AddMeshDeviceDialogActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.splash.activity.SplashActivity;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Issue 10, job 9: route meshDialogConfig adds the found SIG-mesh devices to the project's SIG
 * mesh (created on the way); the one out of reach fails, is retried once it is near, and Done
 * answers the ids of the added devices.
 */
@RunWith(RobolectricTestRunner.class)
public class MeshDialogAddTest {

    @After
    public void resetRiskCheck() throws Exception {
        TestApp.resetRiskCheck();
        TuyaBleScanner.clearNearby();
        TestApp.signOut();
        TestApp.removeAllDevices();
    }

    @Test
    public void addsTheNearDevicesAndRetriesTheOneOutOfReach() throws Exception {
        LightingCloud.getInstance().clear();
        PreferencesGlobalUtil.set(SplashActivity.SP_PRIVACY_AGREED, true);
        TestApp.signIn("u-mesh-add");
        AppDriver driver = new AppDriver();
        driver.launch();
        final long[] projectId = new long[1];
        projectId[0] = TestApp.createCurrentProject("Hall", "Ann", "1", "Main St");
        TuyaBleScanner.putNearby(new ScanLeBean("DC:23:4D:00:00:01", "", -50, new byte[0]));

        Bundle bundle = new Bundle();
        bundle.putString("data", JSON.toJSONString(Arrays.asList(found("DC:23:4D:00:00:01"), found("DC:23:4D:00:00:02"))));
        bundle.putInt("type", 0);
        bundle.putString("mesh_type", "sigmesh");
        bundle.putString("config_id", "cfg-7");
        UrlRouter.execute(driver.front(), "tuyaSmart://meshDialogConfig", bundle);
        Activity page = driver.settle();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(String.valueOf(page), page instanceof AddMeshDeviceDialogActivity);
        List<String> texts = driver.texts();
        assertTrue(texts.toString(), texts.contains("2 found, 1 added"));
        assertTrue(texts.toString(), texts.contains("Mesh device 00:01") && texts.contains("Failed, tap to retry"));

        TuyaBleScanner.putNearby(new ScanLeBean("DC:23:4D:00:00:02", "", -50, new byte[0]));
        driver.tap("Failed, tap to retry");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(driver.texts().toString(), driver.texts().contains("2 found, 2 added"));

        driver.tap("Done");
        Intent result = Shadows.shadowOf(page).getResultIntent();
        assertEquals("cfg-7", result.getStringExtra("config_id"));
        List<String> added = JSON.parseArray(result.getStringExtra("success_data"), String.class);
        assertEquals(2, added.size());
        String meshId = TuyaHomeSdk.getDataInstance().getSigMeshList(projectId[0]).get(0).getMeshId();
        for (String devId : added) {
            DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            assertEquals(meshId, device.getMeshId());
            assertTrue(TuyaHomeSdk.getDataInstance().getHomeDeviceList(projectId[0]).contains(device));
            assertEquals(meshId, PluginManager.service(ITuyaDevicePlugin.class).getTuyaSigMeshDevListCacheManager().getDev(devId).getMeshId());
        }
    }

    private static SigMeshSearchDeviceBean found(String mac) {
        SigMeshSearchDeviceBean bean = new SigMeshSearchDeviceBean();
        bean.setMacAdress(mac);
        bean.setProductId("pidmesh1".getBytes(StandardCharsets.US_ASCII));
        bean.setVendorId(0x0108);
        return bean;
    }
}
