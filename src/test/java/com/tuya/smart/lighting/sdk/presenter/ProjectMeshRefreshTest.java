/*
 * Checks, under Robolectric, that opening a project's settings page loads the project's sig-mesh
 * devices and products into the device plugin's sig-mesh list cache. Before each test the setup
 * signs in, launches the app, creates a project and creates one area in it. addMeshLight adds a
 * mesh light to the project's data and puts it in that area, and openProject routes to the
 * settings page for the project. The tests then read the cache directly. Teardown signs out,
 * removes the light and calls onDestroy on the cache field that both tests use.
 */
package com.tuya.smart.lighting.sdk.presenter;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.fensanor.lighting.control.AppDriver;
import com.fensanor.lighting.control.TestApp;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.network.cloud.LightingCloud;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.ProjectSigMeshDeviceInfo;
import com.tuya.smart.home.sdk.bean.SimpleAreaBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.device.ITuyaSigMeshDevListCacheManager;
import com.tuya.smart.lighting.sdk.TuyaLightingKitSDK;
import com.tuya.smart.lighting.sdk.bean.DeviceTaskResultBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.splash.activity.SplashActivity;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;

/**
 * Loading a project (here by its settings page) puts the project's sig-mesh
 * devices and products into the mesh cache that area multicasts read.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectMeshRefreshTest {
    private AppDriver driver;
    private long projectId;
    private long areaId;
    /**
     * Fetched once per test instance through PluginManager, so the assertions read the manager
     * that the project load is expected to fill rather than anything the settings page shows.
     */
    private final ITuyaSigMeshDevListCacheManager cache = PluginManager.service(ITuyaDevicePlugin.class).getTuyaSigMeshDevListCacheManager();

    @Before
    public void signInWithAProjectAndArea() throws Exception {
        // Clears the stored lighting cloud data so that projects and areas from an earlier test do
        // not appear.
        LightingCloud.getInstance().clear();
        PreferencesGlobalUtil.set(SplashActivity.SP_PRIVACY_AGREED, true);
        TestApp.signIn("u1");
        driver = new AppDriver();
        driver.launch();
        projectId = TestApp.createProject("Plant", "Ann", "5550100", "Main St");
        // createArea answers through a callback, so areaId is set only when the main looper runs,
        // which the idleMainLooper call below forces.
        TuyaLightingKitSDK.getInstance().getLightingAreaManager().createArea(projectId, 0, "Hall", 1, new ITuyaResultCallback<SimpleAreaBean>() {
            @Override
            public void onSuccess(SimpleAreaBean result) {
                // If the callback errors instead, areaId stays 0 and every later lookup uses area
                // 0.
                areaId = result.getAreaId();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
        ShadowLooper.idleMainLooper();
    }

    @After
    public void resetRiskCheck() throws Exception {
        TestApp.resetRiskCheck();
        TestApp.signOut();
        // addMeshLight put m1 in the shared data instance; the second test has already removed it,
        // so here the removal is for the first test.
        TuyaHomeSdk.getDataInstance().removeDevice("m1");
        cache.onDestroy();
    }

    /** A sig-mesh light paired into the project and put in the area. */
    private void addMeshLight() {
        ProductBean product = new ProductBean();
        product.setId("pLamp");
        DeviceBean light = new DeviceBean();
        light.setDevId("m1");
        light.setSigMesh(true);
        light.setMeshId("mesh1");
        light.setNodeId("0a");
        light.setMac("AA:BB:CC:00:00:01");
        light.setCategory("1014");
        light.setProductId("pLamp");
        light.setProductBean(product);
        // The light goes into the project's data first and is then put in the area; the put
        // answers asynchronously, so the looper is idled before the helper returns.
        TuyaHomeSdk.getDataInstance().addDevice(projectId, light);
        TuyaLightingKitSDK.getInstance().newAreaInstance(projectId, areaId).requestPutDeviceInArea(Collections.singletonList("m1"), new ITuyaResultCallback<DeviceTaskResultBean>() {
            @Override
            public void onSuccess(DeviceTaskResultBean result) {
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
        ShadowLooper.idleMainLooper();
    }

    private void openProject() throws Exception {
        Bundle bundle = new Bundle();
        // The settings page is opened for this project through the "project_id" extra of the route
        // bundle.
        bundle.putLong("project_id", projectId);
        UrlRouter.execute(UrlRouter.makeBuilder(driver.front(), "project_setting", bundle));
        // settle lets the page's loading finish before the assertions read the cache.
        driver.settle();
    }

    @Test
    public void loadingAProjectFillsTheMeshCache() throws Exception {
        addMeshLight();
        openProject();

        // One entry with the light's MAC shows that the area link made in addMeshLight reached the
        // cache.
        List<ProjectSigMeshDeviceInfo> inArea = cache.getSigMeshDeviceBeanByAreaId(areaId);
        assertEquals(1, inArea.size());
        assertEquals("AA:BB:CC:00:00:01", inArea.get(0).getMac());
        // Looked up by mesh id and "A"; the bean found must be m1 and carry the area created in
        // setup.
        DeviceBean cached = cache.getDev("mesh1", "A");
        assertEquals("m1", cached.getDevId());
        assertEquals(areaId, cached.getAreaId());
        // The product set on the light is cached under its id "pLamp".
        assertEquals("pLamp", cache.getProductBean("pLamp").getId());
    }

    @Test
    public void aProjectWithoutMeshDevicesKeepsTheCachedOnes() throws Exception {
        addMeshLight();
        openProject();
        // With the light gone from local data, going back and reopening runs a second load that
        // finds no mesh devices; the assertions show that the entries from the first load are
        // still in the cache, both by area and by device id.
        TuyaHomeSdk.getDataInstance().removeDevice("m1");
        driver.back();
        openProject();

        assertEquals(1, cache.getSigMeshDeviceBeanByAreaId(areaId).size());
        assertEquals("m1", cache.getDev("m1").getDevId());
    }
}
