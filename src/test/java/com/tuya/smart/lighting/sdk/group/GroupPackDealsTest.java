package com.tuya.smart.lighting.sdk.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.fensanor.lighting.control.TestApp;
import com.tuya.smart.android.network.cloud.GroupCloud;
import com.tuya.smart.android.network.cloud.LightingCloud;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.interior.api.BlueMeshPluginStandIn;
import com.tuya.smart.lighting.sdk.TuyaLightingKitSDK;
import com.tuya.smart.lighting.sdk.api.IGroupPackListener;
import com.tuya.smart.lighting.sdk.api.ILightingStandardAreaDpsManager;
import com.tuya.smart.lighting.sdk.bean.ComplexDeviceBean;
import com.tuya.smart.lighting.sdk.bean.DeviceTaskResultBean;
import com.tuya.smart.lighting.sdk.bean.GroupPackBean;
import com.tuya.smart.lighting.sdk.bean.TransferResultSummary;
import com.tuya.smart.lighting.sdk.impl.DefaultDeviceTransferListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The pack chains put Wi-Fi devices in the pack in the cloud and mesh devices in the
 * pack's mesh group (locally, then in the cloud); empty input and an empty pack id take their
 * paths; a pack's light control reaches its devices.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupPackDealsTest {
    private long projectId;
    /**
     * Written by both listeners and by the switch and rename callbacks; its order is what the
     * assertions compare.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Records progress values and error messages. For the final summary it records the ids the
     * cloud saved, or a note when the summary has no cloud result.
     */
    private final DefaultDeviceTransferListener listener = new DefaultDeviceTransferListener() {
        @Override
        public void onTransferStateChanged(int progress) {
            events.add("progress " + progress);
        }

        @Override
        public void onError(String errorCode, String errorMsg) {
            events.add("error " + errorMsg);
        }

        @Override
        public void handleResult(TransferResultSummary summary) {
            // A summary may come without a cloud result; the list is only walked when one is
            // present.
            if (summary.getUpdateDevicesByCloudResult() == null) {
                events.add("nothing saved in the cloud");
                return;
            }
            List<String> saved = new ArrayList<>();
            for (DeviceTaskResultBean.TaskResultBean bean : summary.getUpdateDevicesByCloudResult().getSuccess()) {
                saved.add(bean.getDevId());
            }
            events.add("cloud saved " + saved);
        }
    };

    private final IGroupPackListener packListener = new IGroupPackListener() {
        @Override
        public void onGroupPackEdit(String groupPackId) {
            events.add("edited " + groupPackId);
        }
    };

    @Before
    public void signInWithDevices() throws Exception {
        LightingCloud.getInstance().clear();
        GroupCloud.clear();
        setUser(new User());
        projectId = TestApp.createProject("Office", "", "", "");
        DeviceBean wifi = new DeviceBean();
        wifi.setDevId("W1");
        wifi.setIsOnline(true);
        TuyaHomeSdk.getDataInstance().addDevice(projectId, wifi);
        // M1 is flagged as sig mesh with a mesh id, which sends it through the mesh-group path
        // instead of the cloud pack path.
        DeviceBean mesh = new DeviceBean();
        mesh.setDevId("M1");
        mesh.setSigMesh(true);
        mesh.setMeshId("mesh1");
        mesh.setIsOnline(true);
        TuyaHomeSdk.getDataInstance().addDevice(projectId, mesh);
        // Registered here so pack edits show up as "edited <id>" events; teardown unregisters it.
        TuyaLightingKitSDK.getInstance().getGroupPackManager().registerGroupPackListener(packListener);
    }

    @After
    public void resetRiskCheck() throws Exception {
        TestApp.resetRiskCheck();
        setUser(null);
        TuyaLightingKitSDK.getInstance().getGroupPackManager().unRegisterGroupPackListener(packListener);
        TuyaHomeSdk.getDataInstance().removeDevice("W1");
        TuyaHomeSdk.getDataInstance().removeDevice("M1");
        BlueMeshPluginStandIn.clear();
    }

    /**
     * Gives a non-null user the uid "u1" before setting it; passing null signs the user out.
     */
    private static void setUser(User user) throws Exception {
        if (user != null) {
            user.setUid("u1");
        }
        TestApp.setUser(user);
    }

    /**
     * Builds beans that carry only a device id, which is all the pack calls here are given.
     */
    private static List<ComplexDeviceBean> devices(String... ids) {
        List<ComplexDeviceBean> list = new ArrayList<>();
        for (String id : ids) {
            ComplexDeviceBean bean = new ComplexDeviceBean();
            bean.setDevId(id);
            list.add(bean);
        }
        return list;
    }

    @Test
    public void wifiDevicesGoToThePackAndMeshDevicesToItsMeshGroup() {
        TuyaLightingKitSDK.getInstance().getGroupPackManager().createPackedGroup(projectId, 7, "Mix", devices("W1", "M1"), "zm", listener);
        ShadowLooper.idleMainLooper();
        JSONObject pack = GroupCloud.packs().get(0);
        // Progress reaches 20, 40 and 50, the pack listener hears the new pack id, and the cloud
        // save covers only W1; M1 is handled through its mesh group.
        assertEquals("[progress 20, progress 40, progress 50, edited " + pack.getString("groupPackageId") + ", cloud saved [W1]]",
                events.toString());
        GroupBean meshGroup = GroupCloud.groups().get(0);
        assertEquals(Collections.singletonList("M1"), BlueMeshPluginStandIn.localGroupNodes(meshGroup.getId()));
        assertEquals(Arrays.asList("M1"), meshGroup.getDevIds());
        // The pack still counts both devices, even though M1 sits in the mesh group.
        assertEquals(2, pack.getIntValue("deviceNum"));

        GroupPackBean bean = new GroupPackBean();
        bean.setGroupPackageId(pack.getString("groupPackageId"));
        // The dps manager is built from a bean that holds only the pack id.
        ILightingStandardAreaDpsManager dpsManager = TuyaLightingKitSDK.getInstance().newGroupPackDpsManager(projectId, bean);
        dpsManager.requestSwitchStatus(true, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                events.add("switch failed " + code);
            }

            @Override
            public void onSuccess() {
                events.add("switched");
            }
        });
        ShadowLooper.idleMainLooper();
        assertTrue(events.contains("switched"));
        assertTrue(dpsManager.getSwitchStatus());
        // Switching the pack gives both devices the same dps, and those dps include a true value.
        assertEquals(TuyaHomeSdk.getDataInstance().getDeviceBean("W1").getDps(), TuyaHomeSdk.getDataInstance().getDeviceBean("M1").getDps());
        assertTrue(TuyaHomeSdk.getDataInstance().getDeviceBean("W1").getDps().containsValue(true));
    }

    @Test
    public void aMeshDeviceLeavesThePackThroughItsMeshGroup() {
        TuyaLightingKitSDK.getInstance().getGroupPackManager().createPackedGroup(projectId, 7, "Mix", devices("W1", "M1"), "zm", listener);
        ShadowLooper.idleMainLooper();
        String packId = GroupCloud.packs().get(0).getString("groupPackageId");
        events.clear();
        // Nothing is added and M1 is removed.
        TuyaLightingKitSDK.getInstance().newGroupPackInstance(projectId, packId).editPackedGroup(devices(), devices("M1"), listener);
        ShadowLooper.idleMainLooper();
        GroupBean meshGroup = GroupCloud.groups().get(0);
        assertTrue(BlueMeshPluginStandIn.localGroupNodes(meshGroup.getId()).isEmpty());
        assertTrue(meshGroup.getDevIds().isEmpty());
        // After the edit only W1 is left in the pack's device ids.
        assertEquals(Arrays.asList("W1"), GroupCloud.packs().get(0).getJSONArray("devIds"));
        assertTrue(events.contains("edited " + packId));
    }

    @Test
    public void noDevicesMakeNoPack() {
        TuyaLightingKitSDK.getInstance().getGroupPackManager().createPackedGroup(projectId, 7, "Empty", devices(), "zm", listener);
        ShadowLooper.idleMainLooper();
        // With an empty device list the chain stops after the first progress step: no error, no
        // result, and no pack in the cloud.
        assertEquals("[progress 20]", events.toString());
        assertTrue(GroupCloud.packs().isEmpty());
    }

    @Test
    public void anEmptyPackIdIsAnError() {
        // An empty pack id fails before any progress is reported.
        TuyaLightingKitSDK.getInstance().newGroupPackInstance(projectId, "").editPackedGroup(devices("W1"), devices(), listener);
        ShadowLooper.idleMainLooper();
        assertEquals("[error internal error,groupPackId cannot be null]", events.toString());
    }

    @Test
    public void anUnknownPackCannotBeRenamed() {
        TuyaLightingKitSDK.getInstance().newGroupPackInstance(projectId, "404").renamePackedGroup("New", new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                events.add(code);
            }

            @Override
            public void onSuccess() {
                events.add("renamed");
            }
        });
        ShadowLooper.idleMainLooper();
        assertEquals("[GROUP_PACKAGE_NOT_EXIST]", events.toString());
    }
}
