/*
 * Runs an area's transferDevices flow with a DefaultDeviceTransferListener and records, in order,
 * what it reports. Setup clears lighting and group cloud data, installs a user with uid "u1", and
 * creates a project with one area whose id arrives through a callback. Teardown resets the risk
 * check and removes the user. The first test checks the progress steps, the area observer's event
 * and the summary. The second test checks that a sig-mesh device ends up in one group, both in the
 * local mesh nodes and in the cloud. The third test checks the error reported when no user is set.
 */
package com.tuya.smart.lighting.sdk.transfer;

import static org.junit.Assert.assertEquals;

import com.fensanor.lighting.control.TestApp;
import com.tuya.smart.android.network.cloud.LightingCloud;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.SimpleAreaBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.lighting.sdk.TuyaLightingKitSDK;
import com.tuya.smart.lighting.sdk.api.DeviceAreaObserver;
import com.tuya.smart.lighting.sdk.bean.DeviceTaskResultBean;
import com.tuya.smart.lighting.sdk.bean.TransferResultSummary;
import com.tuya.smart.lighting.sdk.impl.DefaultDeviceTransferListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Moving devices into an area runs the transfer chain: progress, the cloud saves the devices
 * that no group holds, area observers hear of it and the summary lists them.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferDevicesTest {
    private long projectId;
    private long areaId;

    @Before
    public void signInWithAnArea() throws Exception {
        LightingCloud.getInstance().clear();
        // Group data is cleared as well, because the mesh test reads the first entry of
        // GroupCloud.groups().
        com.tuya.smart.android.network.cloud.GroupCloud.clear();
        // Setup installs a user object directly instead of going through a sign-in screen.
        setUser(new User());
        projectId = TestApp.createProject("Office", "", "", "");
        TuyaLightingKitSDK.getInstance().getLightingAreaManager().createArea(projectId, 0, "Hall", 1, new ITuyaResultCallback<SimpleAreaBean>() {
            @Override
            public void onSuccess(SimpleAreaBean result) {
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
        setUser(null);
    }

    /**
     * A null user clears the user in TestApp; a non-null user is first given uid "u1".
     */
    private static void setUser(User user) throws Exception {
        if (user != null) {
            user.setUid("u1");
        }
        TestApp.setUser(user);
    }

    @Test
    public void devicesMoveIntoTheArea() {
        final List<String> events = new ArrayList<>();
        // The observer is registered before the transfer, so its area-change entry lands in the
        // same events list, after the progress entries and before the summary.
        TuyaLightingKitSDK.getInstance().getAreaObserverManager().registerDeviceAreaObserver(new DeviceAreaObserver() {
            @Override
            public void onDeviceAreaChanged(List<String> devIds, String optType, long targetAreaId) {
                // Records the ids, the optType and whether the target is the area from setup; the
                // expected text shows that optType arrives as the area name "Hall".
                events.add("moved " + devIds + " to " + optType + " " + (targetAreaId == areaId));
            }
        });
        // d1 and d2 are never added to the project's data, yet the expected summary lists both as
        // saved by the cloud, with no filter groups.
        TuyaLightingKitSDK.getInstance().newAreaInstance(projectId, areaId).transferDevices(Arrays.asList("d1", "d2"), new DefaultDeviceTransferListener() {
            @Override
            public void onTransferStateChanged(int progress) {
                events.add("progress " + progress);
            }

            @Override
            public void handleResult(TransferResultSummary summary) {
                List<String> ids = new ArrayList<>();
                for (DeviceTaskResultBean.TaskResultBean bean : summary.getUpdateDevicesByCloudResult().getSuccess()) {
                    ids.add(bean.getDevId());
                }
                events.add("done " + ids + " groups " + summary.getFilterGroups().size());
            }
        });
        ShadowLooper.idleMainLooper();
        // The expected order is exact and the progress is not rising: 10, 30, 60, then 20, 40, 50.
        // The move event and the summary follow, and all of it is delivered within the single idle
        // call above.
        assertEquals("[progress 10, progress 30, progress 60, progress 20, progress 40, progress 50, "
                + "moved [d1, d2] to Hall true, done [d1, d2] groups 0]", events.toString());
    }

    @Test
    public void aMeshDeviceJoinsTheAreaGroupOverTheMesh() {
        com.tuya.smart.sdk.bean.DeviceBean mesh = new com.tuya.smart.sdk.bean.DeviceBean();
        mesh.setDevId("M1");
        mesh.setSigMesh(true);
        mesh.setMeshId("mesh1");
        // The device is added to the project's data with sigMesh and a mesh id set, so the
        // transfer sees it as a mesh device.
        TuyaHomeSdk.getDataInstance().addDevice(projectId, mesh);
        final List<String> events = new ArrayList<>();
        TuyaLightingKitSDK.getInstance().newAreaInstance(projectId, areaId).transferDevices(Arrays.asList("M1"), new DefaultDeviceTransferListener() {
            @Override
            public void handleResult(TransferResultSummary summary) {
                events.add("groups " + summary.getFilterGroups().size());
            }
        });
        ShadowLooper.idleMainLooper();
        // The device is removed from the shared data straight after the transfer; the checks that
        // follow read only group and cloud state.
        TuyaHomeSdk.getDataInstance().removeDevice("M1");
        // The first cloud group is taken; the summary is expected to report exactly one filter
        // group.
        com.tuya.smart.sdk.bean.GroupBean group = com.tuya.smart.android.network.cloud.GroupCloud.groups().get(0);
        assertEquals("[groups 1]", events.toString());
        // The group's id ties the local mesh group nodes to the cloud group; both must hold only
        // M1, and the cloud must now place M1 in the area.
        assertEquals(Arrays.asList("M1"), com.tuya.smart.interior.api.BlueMeshPluginStandIn.localGroupNodes(group.getId()));
        assertEquals(Arrays.asList("M1"), group.getDevIds());
        assertEquals(areaId, LightingCloud.getInstance().deviceArea(projectId, "M1"));
    }

    @Test
    public void signedOutTransferReportsTheError() throws Exception {
        // Clears the user that setup installed; the transfer then reports USER_SESSION_INVALID
        // through onError once the looper runs, and no other code is recorded.
        setUser(null);
        final List<String> errors = new ArrayList<>();
        TuyaLightingKitSDK.getInstance().newAreaInstance(projectId, areaId).transferDevices(Arrays.asList("d1"), new DefaultDeviceTransferListener() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                errors.add(errorCode);
            }
        });
        ShadowLooper.idleMainLooper();
        assertEquals("[USER_SESSION_INVALID]", errors.toString());
    }
}
