/*
 * Checks OperateAndStatusGroupManager against a Wi-Fi group of two online lights, created before
 * each test through LightingGroupManager and read back from GroupCloud. The group listener and the
 * result callback both append to one events list, so each assertion checks the order of sends, dp
 * updates and info updates. ShadowLooper.idleMainLooper runs the posted work after each step.
 * After onDestroy, a publish made straight through the group instance still reports success but
 * adds no listener event.
 */
package com.tuya.smart.commonbiz.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fensanor.lighting.control.TestApp;
import com.tuya.smart.android.network.cloud.GroupCloud;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.commonbiz.api.OnGroupStatusListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.lighting.sdk.area.LightingGroupManager;
import com.tuya.smart.lighting.sdk.bean.ComplexDeviceBean;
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
import java.util.Collections;
import java.util.List;

/**
 * A group's dp and info updates reach the manager's listener, dps published to the group
 * reach its devices, and a destroyed manager hears nothing more.
 */
@RunWith(RobolectricTestRunner.class)
public class OperateAndStatusGroupTest {
    private final List<String> events = new ArrayList<>();
    /**
     * Assigned in the Before method; the listener compares incoming info updates against its id.
     */
    private GroupBean group;

    private final OnGroupStatusListener listener = new OnGroupStatusListener() {
        @Override
        public void onDpUpdate(long groupId, String dps) {
            events.add("dps " + dps);
        }

        @Override
        public void onGroupInfoUpdate(long groupId) {
            // Records whether the id matches this test's group, not the id itself, so the expected
            // string does not depend on the id GroupCloud assigns.
            events.add("info " + (groupId == group.getId()));
        }
    };

    @Before
    public void aGroupOfTwoLights() throws Exception {
        // Clearing GroupCloud first makes groups().get(0) the group created just below.
        GroupCloud.clear();
        setUser(new User());
        for (String devId : new String[]{"W1", "W2"}) {
            DeviceBean device = new DeviceBean();
            device.setDevId(devId);
            device.setIsOnline(true);
            TuyaHomeSdk.getDataInstance().addDevice(1, device);
        }
        LightingGroupManager.getInstance().createWifiGroup(1, 0, "Desk", devices("W1", "W2"), new DefaultDeviceTransferListener());
        ShadowLooper.idleMainLooper();
        group = TuyaHomeSdk.getDataInstance().getGroupBean(GroupCloud.groups().get(0).getId());
    }

    @After
    public void resetRiskCheck() throws Exception {
        TestApp.resetRiskCheck();
        setUser(null);
        TuyaHomeSdk.getDataInstance().removeDevice("W1");
        TuyaHomeSdk.getDataInstance().removeDevice("W2");
    }

    /**
     * A non-null user always gets uid "u1"; null signs out.
     */
    private static void setUser(User user) throws Exception {
        if (user != null) {
            user.setUid("u1");
        }
        TestApp.setUser(user);
    }

    /**
     * Each bean carries only a device id, which is all the group create and edit calls are given
     * here.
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

    private final IResultCallback callback = new IResultCallback() {
        @Override
        public void onError(String code, String error) {
            events.add("error " + code);
        }

        @Override
        public void onSuccess() {
            events.add("sent");
        }
    };

    @Test
    public void groupUpdatesReachTheListenerAndDpsReachTheDevices() {
        OperateAndStatusGroupManager manager = new OperateAndStatusGroupManager(group, listener);
        manager.publishDps("{\"1\":true}", callback);
        ShadowLooper.idleMainLooper();
        assertEquals(true, TuyaHomeSdk.getDataInstance().getDeviceBean("W2").getDps().get("1"));

        // Editing membership with an empty list and W2 makes the manager's listener receive an
        // info update for this group.
        LightingGroupManager.getInstance().editWifiGroup(1, 0, group.getId(), devices(), devices("W2"), new DefaultDeviceTransferListener());
        ShadowLooper.idleMainLooper();
        // The send, the dp update and the info update arrive in this order.
        assertEquals("[sent, dps {\"1\":true}, info true]", events.toString());

        // A member count that differs: the manager takes the group anew and still hears it.
        GroupBean changed = new GroupBean();
        changed.setId(group.getId());
        // The replacement bean has only the id and no device ids.
        manager.updateData(changed);
        events.clear();
        manager.publishDps("{\"1\":false}", callback);
        ShadowLooper.idleMainLooper();
        assertEquals("[sent, dps {\"1\":false}]", events.toString());
        // W2 keeps true, so the false value published after the edit did not reach W2.
        assertEquals(true, TuyaHomeSdk.getDataInstance().getDeviceBean("W2").getDps().get("1"));

        manager.onDestroy();
        events.clear();
        TuyaHomeSdk.newGroupInstance(group.getId()).publishDps("{\"1\":true}", callback);
        ShadowLooper.idleMainLooper();
        // Only the callback fires, so the destroyed manager's listener no longer receives dp
        // updates.
        assertEquals(Collections.singletonList("sent"), events);
    }

    @Test
    public void anUnknownGroupRefusesDps() {
        GroupBean unknown = new GroupBean();
        unknown.setId(404);
        // Group 404 was never created. A null listener is passed, so only the callback can report
        // the refusal.
        OperateAndStatusGroupManager manager = new OperateAndStatusGroupManager(unknown, null);
        manager.publishDps("{\"1\":true}", callback);
        ShadowLooper.idleMainLooper();
        assertTrue(events.contains("error GROUP_NOT_EXIST"));
    }
}
