package com.tuya.smart.lighting.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fensanor.lighting.control.TestApp;
import com.tuya.smart.android.network.cloud.AlarmCloud;
import com.tuya.smart.android.network.cloud.LightingCloud;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.SimpleAreaBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.interior.event.DevUpdateEventModel;
import com.tuya.smart.lighting.sdk.bean.DeviceCountMonitor;
import com.tuya.smart.lighting.sdk.bean.DeviceTaskResultBean;
import com.tuya.smart.lighting.sdk.bean.LightingDeviceListBean;
import com.tuya.smart.lighting.sdk.impl.DefaultDeviceTransferListener;
import com.tuya.smart.lighting.sdk.impl.LightingDeviceManager;
import com.tuya.smart.lighting.sdk.interior.api.IDevStatusListener;
import com.tuya.smart.lighting.sdk.presenter.LightingDeviceMonitor;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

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
 * Device counts of an area or a project, an area's device pages going into the
 * SDK caches, and the area monitor that passes on its own devices' online and count changes.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceMonitorTest {
    /**
     * Set in setup; every area and device the helpers make belongs to this project.
     */
    private long projectId;
    private final List<String> events = new ArrayList<>();
    /**
     * One slot holds the latest request's result or error code. `callback()` resets it to null, so
     * each request needs a new callback, or `await()` would return the previous answer at once.
     */
    private final Object[] answer = new Object[1];

    @Before
    public void signInWithAProject() throws Exception {
        LightingCloud.getInstance().clear();
        TestApp.setUser(new User());
        projectId = TestApp.createProject("Plant", "Ann", "5550100", "Main St");
    }

    @After
    public void resetRiskCheck() throws Exception {
        TestApp.resetRiskCheck();
        // The SDK device cache outlives a test, so the ids that `device()` adds are removed by
        // hand.
        for (String id : Arrays.asList("L1", "L2", "P1")) {
            TuyaHomeSdk.getDataInstance().removeDevice(id);
        }
        AlarmCloud.clear();
        TestApp.signOut();
    }

    /**
     * Creates an area, idles the main looper so the create callback has stored the new id, then
     * moves the given devices into that area. If creation fails, `onError` leaves the id at 0 and
     * the devices are moved with area 0.
     */
    private long area(String name, String... devIds) {
        // An array is used because the anonymous callback can only capture effectively final
        // locals.
        final long[] id = new long[1];
        TuyaLightingKitSDK.getInstance().getLightingAreaManager().createArea(projectId, 0, name, 1, new ITuyaResultCallback<SimpleAreaBean>() {
            @Override
            public void onSuccess(SimpleAreaBean result) {
                id[0] = result.getAreaId();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
        // The create result arrives on the main looper, so `id[0]` is still 0 until this idle runs
        // it.
        ShadowLooper.idleMainLooper();
        // The move's answer lands in the shared slot but is never awaited; only the following idle
        // lets its posted work run.
        TuyaLightingKitSDK.getInstance().newAreaInstance(projectId, id[0]).requestPutDeviceInArea(Arrays.asList(devIds), callback());
        ShadowLooper.idleMainLooper();
        return id[0];
    }

    /**
     * Puts a Wi-Fi device with the given category and online state into the project's cached
     * device list.
     */
    private void device(String id, String name, String category, boolean online) {
        DeviceBean device = new DeviceBean();
        device.setDevId(id);
        device.setName(name);
        device.setCategory(category);
        device.setIsOnline(online);
        device.setWifiDevice(true);
        TuyaHomeSdk.getDataInstance().addDevice(projectId, device);
    }

    /**
     * Errors are stored as the bare code string, so a test can compare `await()` directly with a
     * code such as "PARAM_ERROR".
     */
    private <T> ITuyaResultCallback<T> callback() {
        answer[0] = null;
        return new ITuyaResultCallback<T>() {
            @Override
            public void onSuccess(T result) {
                answer[0] = result;
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                answer[0] = errorCode;
            }
        };
    }

    /**
     * Polls at most 200 times with 10 ms sleeps, about 2 s in all, and idles the main looper on
     * each pass so callbacks posted there can run. It returns null if nothing arrived, and the
     * caller's cast or assertion then fails.
     */
    private Object await() throws Exception {
        for (int i = 0; i < 200 && answer[0] == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return answer[0];
    }

    @Test
    public void countsPagesAndTheAreaMonitor() throws Exception {
        // Hall gets L1 (online) and L2 (offline); Store gets the plug P1 (online); an alarm is
        // then raised on Lamp 1 in Hall.
        device("L1", "Lamp 1", "dj", true);
        device("L2", "Lamp 2", "dj", false);
        device("P1", "Plug", "cz", true);
        long hall = area("Hall", "L1", "L2");
        area("Store", "P1");
        AlarmCloud.raise(projectId, "2", "Lamp 1", "Hall", "fault");

        LightingDeviceManager.getInstance().getDeviceCategoryInfo(hall, callback());
        DeviceCountMonitor counts = (DeviceCountMonitor) await();
        // Hall only: 2 devices, 1 online (L1), 1 offline (L2), and 1 abnormal from the alarm on
        // Lamp 1.
        assertEquals(Arrays.asList(2, 1, 1, 1), Arrays.asList(counts.getTotalCount(), counts.getOnlineCount(), counts.getOfflineCount(), counts.getAbnormalCount()));
        // The project's id counts the whole project, its largest category first.
        LightingDeviceManager.getInstance().getDeviceCategoryInfo(projectId, callback());
        counts = (DeviceCountMonitor) await();
        assertEquals(3, counts.getTotalCount());
        // The category list puts "dj" (L1 and L2) ahead of "cz" (P1 alone).
        assertEquals("dj", counts.getCategoryList().get(0).getName());
        assertEquals(2, counts.getCategoryList().get(0).getAmount());
        // 42 is neither this project's id nor one of its areas, so the request fails with
        // PARAM_ERROR.
        LightingDeviceManager.getInstance().getDeviceCategoryInfo(42, callback());
        assertEquals("PARAM_ERROR", await());

        // A page of the area's devices goes into the SDK caches: the devices learn their area.
        TuyaLightingKitSDK.getInstance().newAreaInstance(projectId, hall).queryDeviceListInArea("", 20, "1", callback());
        assertEquals(2, ((LightingDeviceListBean) await()).getDevices().size());
        assertEquals(hall, LightingDeviceManager.getInstance().getDeviceBean("L2").getAreaId());
        assertNotNull(LightingDeviceManager.getInstance().getDevRespBean("L2"));

        // The monitor passes on only its own area's devices.
        LightingDeviceMonitor monitor = new LightingDeviceMonitor(hall);
        monitor.setStatusListener(new IDevStatusListener() {
            @Override
            public void onStatusChanged(String devId, boolean online) {
                events.add(devId + (online ? " online" : " offline"));
            }

            @Override
            public void onAreaDeviceNumberChanged(String devId, long areaId) {
                events.add(devId + " joined");
            }
        });
        // An update for a device that is no longer known leaves the listener in place.
        TuyaSdk.getEventBus().post(new DevUpdateEventModel("gone"));
        // L2 is in Hall, so this gives "L2 online". P1 is still in Store, so its going offline is
        // not passed on.
        TuyaHomeSdk.getDataInstance().setDeviceOnline("L2", true);
        TuyaHomeSdk.getDataInstance().setDeviceOnline("P1", false);
        // Moving P1 into Hall gives "P1 joined".
        TuyaLightingKitSDK.getInstance().newAreaInstance(projectId, hall).transferDevices(Arrays.asList("P1"), new DefaultDeviceTransferListener());
        // Waits until both expected events have arrived, or about 2 s.
        for (int i = 0; i < 200 && events.size() < 2; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // After `onDestroy` the listener must hear nothing more, so L2 going offline is not added
        // and the list stays at two events.
        monitor.onDestroy();
        TuyaHomeSdk.getDataInstance().setDeviceOnline("L2", false);
        assertEquals(Arrays.asList("L2 online", "P1 joined"), events);
    }
}
