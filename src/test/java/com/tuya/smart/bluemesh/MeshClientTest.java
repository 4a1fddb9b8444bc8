/*
 * One Robolectric test of the mesh client following the current project. It signs in, launches,
 * creates two projects and gives only the first a mesh with one bulb in it. It then looks up the
 * mesh service, so the service is running before the switches. After each shiftCurrentProject the
 * main looper is idled for 2 s and the client's started mesh id is read. The @After step stops the
 * client, so no started mesh carries into another test.
 */
package com.tuya.smart.bluemesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fensanor.lighting.control.AppDriver;
import com.fensanor.lighting.control.TestApp;
import com.tuya.smart.android.network.cloud.LightingCloud;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.bluemesh.util.ParseMeshUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.lighting.project.manager.ProjectManager;
import com.tuya.smart.mesh.BlueMeshService;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.splash.activity.SplashActivity;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/**
 * Once the mesh module is up, switching to a project connects the
 * phone's mesh client to that project's mesh; a project without mesh devices leaves it unconnected.
 */
@RunWith(RobolectricTestRunner.class)
public class MeshClientTest {

    @After
    public void resetRiskCheck() throws Exception {
        TestApp.resetRiskCheck();
        TestApp.signOut();
        TestApp.removeAllDevices();
        TuyaHomeSdk.getTuyaBlueMeshClient().stopClient();
    }

    @Test
    public void switchingProjectConnectsToItsMesh() throws Exception {
        LightingCloud.getInstance().clear();
        PreferencesGlobalUtil.set(SplashActivity.SP_PRIVACY_AGREED, true);
        TestApp.signIn("u-mesh");
        new AppDriver().launch();
        // Two projects; only the first gets mesh-1 and a bulb in it.
        long withMesh = TestApp.createProject("Plant", "Ann", "1", "Main St");
        long without = TestApp.createProject("Store", "Ann", "1", "Main St");
        BlueMeshBean mesh = new BlueMeshBean();
        mesh.setMeshId("mesh-1");
        TuyaHomeSdk.getDataInstance().addMesh(withMesh, mesh);
        DeviceBean bulb = new DeviceBean();
        bulb.setDevId("bulb-1");
        bulb.setMeshId("mesh-1");
        // Two vendor ids, separated by a comma.
        bulb.setCategory("1108,1508");
        TuyaHomeSdk.getDataInstance().addDevice(withMesh, bulb);
        // Looked up after the mesh data exists and before the first switch.
        MicroContext.findServiceByInterface(BlueMeshService.class.getName());

        ProjectManager.getInstance().shiftCurrentProject(withMesh, "Plant");
        // Gives the work posted by the switch 2 s of main looper time.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("mesh-1", TuyaHomeSdk.getTuyaBlueMeshClient().getStartedMeshId());
        // a command to the bulb goes out with its main vendor id
        assertEquals("1108", ParseMeshUtils.getVenderIdFromDp(Collections.singletonMap("1", true).keySet(), bulb.getCategory()));

        ProjectManager.getInstance().shiftCurrentProject(without, "Store");
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        // The second project has no mesh devices, so no mesh is started and the first project's
        // mesh is not kept.
        assertNull(TuyaHomeSdk.getTuyaBlueMeshClient().getStartedMeshId());
    }
}
