/*
 * Builds areas and devices through the lighting SDK and the shared device data, then drives an
 * area's device list from the home page. The tests cover paging, the category filter, the row
 * switch, the error badge, the batch move, and a bulb's More page for removing, renaming, placing
 * and grouping it. Setup clears the cloud, marks privacy as agreed, signs in "u1" and creates a
 * project. Each test launches the app only after its data is in place. Every device id a test adds
 * is recorded in ids, and teardown removes each one from the shared data before signing out. The
 * list is filled off the main thread, so checks wait through waitFor, which keeps settling the
 * driver until a condition holds.
 */
package com.tuya.smart.lighting.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fensanor.lighting.control.AppDriver;
import com.fensanor.lighting.control.TestApp;
import com.tuya.smart.android.network.cloud.GroupCloud;
import com.tuya.smart.android.network.cloud.LightingCloud;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.SimpleAreaBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.lighting.area.activity.AreaManageActivity;
import com.tuya.smart.lighting.homepage.ui.R;
import com.tuya.smart.lighting.homepage.ui.activity.AreaDeviceListActivity;
import com.tuya.smart.lighting.homepage.ui.activity.DeviceBatchFiltrateActivity;
import com.tuya.smart.lighting.sdk.TuyaLightingKitSDK;
import com.tuya.smart.lighting.sdk.bean.DeviceTaskResultBean;
import com.tuya.smart.panel.group.activity.GroupDeviceListActivity;
import com.tuya.smart.panel.webview.activity.SmartDevicePanelActivity;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.splash.activity.SplashActivity;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * An area's device list from the home page: pages of 20, "no more data", the
 * category summary, the switch, the error badge and the batch move.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {
    private AppDriver driver;
    private long projectId;
    /**
     * Device ids in the order added. Teardown removes each from the shared data, and the paging
     * test hands a copy of it to the put-in-area request.
     */
    private final List<String> ids = new ArrayList<>();

    @Before
    public void signInWithAProject() throws Exception {
        LightingCloud.getInstance().clear();
        PreferencesGlobalUtil.set(SplashActivity.SP_PRIVACY_AGREED, true);
        TestApp.signIn("u1");
        projectId = TestApp.createProject("Plant", "Ann", "5550100", "Main St");
        driver = new AppDriver();
    }

    @After
    public void resetRiskCheck() throws Exception {
        TestApp.resetRiskCheck();
        for (String id : ids) {
            TuyaHomeSdk.getDataInstance().removeDevice(id);
        }
        TestApp.signOut();
    }

    private long createArea(String name) {
        // A one-element array lets the anonymous callback store the id; it stays 0 if onError is
        // called or the callback has not run.
        final long[] id = new long[1];
        // Parent 0 and level 1 make each area top-level.
        TuyaLightingKitSDK.getInstance().getLightingAreaManager().createArea(projectId, 0, name, 1, new ITuyaResultCallback<SimpleAreaBean>() {
            @Override
            public void onSuccess(SimpleAreaBean result) {
                id[0] = result.getAreaId();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
        // Runs the work queued on the main looper, so a result posted there has reached the
        // callback before the id is returned.
        ShadowLooper.idleMainLooper();
        return id[0];
    }

    /**
     * Each device is online with topo type 1 and dp "1" set to false; masterGroupJoinStatus may be
     * null.
     */
    private void addDevice(String id, String name, String category, Integer masterGroupJoinStatus) {
        DeviceBean device = new DeviceBean();
        device.setDevId(id);
        device.setName(name);
        device.setCategory(category);
        device.setIsOnline(true);
        device.setTopoType(1);
        device.setMasterGroupJoinStatus(masterGroupJoinStatus);
        Map<String, Object> dps = new HashMap<>();
        dps.put("1", false);
        device.setDps(dps);
        TuyaHomeSdk.getDataInstance().addDevice(projectId, device);
        // Recorded so that teardown removes it.
        ids.add(id);
    }

    /** Runs the main looper until the condition holds (the list is built on background threads). */
    private void waitFor(BooleanSupplier condition) throws Exception {
        // Tries at most 200 rounds of a 10 ms sleep followed by a settle, and stops at once when
        // the condition holds. The final assert fails with the screen texts if the condition never
        // held.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            driver.settle();
        }
        assertTrue("timed out; screen shows " + driver.texts(), condition.getAsBoolean());
    }

    /** Taps an area in the "move to" dialog's list. */
    private void pickArea(String name) throws Exception {
        // Reads the latest dialog as an AppCompat AlertDialog. It clicks every list item whose
        // string form equals the name, passing the position as both position and id, then settles
        // once.
        android.widget.ListView areas = ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < areas.getAdapter().getCount(); i++) {
            if (name.equals(String.valueOf(areas.getAdapter().getItem(i)))) {
                areas.performItemClick(null, i, i);
            }
        }
        driver.settle();
    }

    private RecyclerView list() {
        // Null while the front screen has no such view, which is why the waits test list() != null
        // first.
        return driver.screen().findViewById(R.id.rv_device_list);
    }

    @Test
    public void anAreasDevicesPageSwitchAndMove() throws Exception {
        long hall = createArea("Hall");
        long store = createArea("Store");
        // Lamps L01 to L21 plus plug P1 make 22 devices, so the first page holds 20 and the next
        // page holds 2.
        for (int i = 1; i <= 21; i++) {
            addDevice(String.format("L%02d", i), String.format("Lamp %02d", i), "dj", null);
        }
        // Only the plug gets join status 0; the lamps keep null. The plug is the row later
        // expected to show the error badge.
        addDevice("P1", "Plug", "cz", 0);
        // Puts a copy of all 22 ids into Hall; the callback ignores the result, and the looper is
        // then idled so the request completes before launch.
        TuyaLightingKitSDK.getInstance().newAreaInstance(projectId, hall).requestPutDeviceInArea(new ArrayList<>(ids), new ITuyaResultCallback<DeviceTaskResultBean>() {
            @Override
            public void onSuccess(DeviceTaskResultBean result) {
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
        ShadowLooper.idleMainLooper();
        driver.launch();

        // From the home page the leaf area opens its device list: the first page of 20.
        assertTrue(driver.tap("Hall") instanceof AreaDeviceListActivity);
        waitFor(() -> list() != null && list().getAdapter().getItemCount() == 20);
        assertTrue(driver.texts().toString(), driver.texts().contains("Hall Devices (22)"));
        // Scrolled to its end the list loads the rest; once more and there is no more data.
        list().scrollBy(0, 100000);
        waitFor(() -> list().getAdapter().getItemCount() == 22);
        // A small scroll up and back down reaches the end again, so another load is tried; with
        // all 22 rows loaded it only shows the "No more devices" toast.
        list().scrollBy(0, -10);
        list().scrollBy(0, 100000);
        driver.settle();
        assertEquals("No more devices", ShadowToast.getTextOfLatestToast());

        // The category summary filters the list.
        driver.tap("Device types");
        // The summary shows each category with its count, cz 1 and dj 21; tapping cz leaves only
        // P1 in the list.
        waitFor(() -> driver.texts().contains("cz (1)"));
        assertTrue(driver.texts().contains("dj (21)"));
        driver.tap("cz (1)");
        waitFor(() -> list().getAdapter().getItemCount() == 1);

        // The switch publishes the opposite of the device's switch dp.
        list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lighting_home_device_list_switch).performClick();
        driver.settle();
        assertEquals(Boolean.TRUE, TuyaHomeSdk.getDataInstance().getDeviceBean("P1").getDps().get("1"));

        // The error badge puts the device back into its area group.
        View badge = list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lighting_home_device_error);
        assertEquals(View.VISIBLE, badge.getVisibility());
        badge.performClick();
        driver.settle();
        driver.tap("Confirm");
        waitFor(() -> list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lighting_home_device_error).getVisibility() == View.GONE);

        // Batch: moving nothing gives its toast; the chosen devices move to another area.
        assertTrue(driver.tap("Batch") instanceof DeviceBatchFiltrateActivity);
        // The batch screen takes the filtered list, one device.
        waitFor(() -> list() != null && list().getAdapter().getItemCount() == 1);
        // Moving before any device is chosen shows the failure toast and leaves P1 in Hall.
        driver.tap("Move to area");
        pickArea("Store");
        assertEquals("The devices could not be moved", ShadowToast.getTextOfLatestToast());
        assertEquals(hall, LightingCloud.getInstance().deviceArea(projectId, "P1"));
        // Choosing all picks only P1, the one row in the list. P1 moves to Store, L01 stays in
        // Hall, and the device list is in front again.
        driver.tap("Choose all");
        driver.tap("Move to area");
        pickArea("Store");
        waitFor(() -> LightingCloud.getInstance().deviceArea(projectId, "P1") == store);
        assertTrue(driver.front() instanceof AreaDeviceListActivity);
        assertEquals(hall, LightingCloud.getInstance().deviceArea(projectId, "L01"));
    }

    /** A Wi-Fi bulb placed in Hall; Hall's device list is open. */
    private void openHallWithABulb() throws Exception {
        // Puts bulb B1 of category "wbulb" into a new Hall area, records it for teardown, opens
        // Hall from the home page and waits for its one row.
        long hall = createArea("Hall");
        TuyaHomeSdk.getDataInstance().addDevice(projectId, com.tuya.smart.home.sdk.ActivatorStandIn.deviceOf("B1", "wbulb"));
        ids.add("B1");
        TuyaLightingKitSDK.getInstance().newAreaInstance(projectId, hall).transferDevices(Collections.singletonList("B1"), new com.tuya.smart.lighting.sdk.impl.DefaultDeviceTransferListener());
        // Runs the main-looper work due within the next 100 ms, so that the transfer is done
        // before launch.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        driver.launch();
        driver.tap("Hall");
        waitFor(() -> list() != null && list().getAdapter().getItemCount() == 1);
    }

    @Test
    public void aDeviceRemovedFromItsMorePageLeavesTheOpenList() throws Exception {
        openHallWithABulb();
        // The bulb's row shows as "Wi-Fi bulb". Removing it asks for two confirmations, after
        // which the open list is expected to be empty and its header to show 0.
        driver.tap("Wi-Fi bulb");
        driver.tap("More");
        driver.tap("Remove device");
        driver.tap("Confirm");
        driver.tap("Confirm");
        waitFor(() -> driver.front() instanceof AreaDeviceListActivity && list().getAdapter().getItemCount() == 0);
        assertTrue(driver.texts().toString(), driver.texts().contains("Hall Devices (0)"));
    }

    /**
     * The bulb's More page renames it, opens the areas for its position and
     * starts a group with it, whose page opens once the group is made.
     */
    @Test
    public void aBulbIsRenamedPlacedAndGroupedFromItsMorePage() throws Exception {
        // Cleared so that groups().get(0) is the group this test makes.
        GroupCloud.clear();
        openHallWithABulb();
        driver.tap("Wi-Fi bulb");
        driver.tap("More");
        driver.tap("Rename");
        driver.type("et_input", "Desk bulb");
        driver.tap("Save");
        // Waits until the More page shows both the new name and its Position entry, then checks
        // that the name reached the device data.
        waitFor(() -> driver.texts().contains("Desk bulb") && driver.texts().contains("Position"));
        assertEquals("Desk bulb", TuyaHomeSdk.getDataInstance().getDeviceBean("B1").getName());

        // Position opens area management listing Hall; back returns to the More page.
        assertTrue(driver.tap("Position") instanceof AreaManageActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("Hall"));
        driver.back();

        assertTrue(driver.tap("Create group") instanceof GroupDeviceListActivity);
        driver.tap("Next");
        // The new group's suggested name is the bulb's name followed by " group".
        assertTrue(driver.texts().toString(), driver.texts().contains("Desk bulb group"));
        Activity page = driver.tap("Save");
        GroupBean group = GroupCloud.groups().get(0);
        assertEquals(Collections.singletonList("B1"), group.getDevIds());
        assertTrue(String.valueOf(page), page instanceof SmartDevicePanelActivity);
        // The default -1 makes a missing extra fail instead of matching an id.
        assertEquals(group.getId(), page.getIntent().getLongExtra("extra_group_id", -1));
    }
}
