/*
 * Tests the multi-level area chooser dialog and the device-type adapter directly, with a bare
 * AppCompatActivity as host and AppDriver used only to settle the UI, read its texts and tap. The
 * dialog reports its result through the shared listener, which appends each confirmed area to
 * verified and counts cancels. Areas are built as trees by area(), and roomSource is what the
 * first two tests vary to show or hide the top-level entries. The adapter test lays its list out
 * in a RecyclerView and checks the tapped row, the current index and the reset on new data.
 */
package com.tuya.smart.multileveldialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensanor.lighting.control.AppDriver;
import com.fensanor.lighting.control.TestApp;
import com.tuya.smart.home.sdk.bean.SimpleAreaBean;
import com.tuya.smart.lighting.sdk.bean.AreaDeviceSummary;
import com.tuya.smart.multileveldialog.adapter.MultiDeviceChooseAdapter;
import com.tuya.smart.multileveldialog.api.OnMultiLevelChooseListener;
import com.tuya.smart.uispecsdialog.R;
import com.tuya.smart.multileveldialog.dialog.MultiLevelChooseDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The area chooser that the home page and the device pairing open (neither is in the running app
 * yet), through its own API: areas level by level, filtered, the choice comes back; device types
 * with their counts.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiLevelChooseDialogTest {

    /**
     * Every area passed to onVerify, in order. The tests check how many there are and which area
     * id came back.
     */
    private final List<SimpleAreaBean> verified = new ArrayList<>();
    /**
     * Incremented on each onCancel, so a test can tell a single cancel from none or several.
     */
    private int cancels;
    private final AppDriver driver = new AppDriver();
    private AppCompatActivity host;

    private final OnMultiLevelChooseListener listener = new OnMultiLevelChooseListener() {
        @Override
        public void onVerify(SimpleAreaBean bean) {
            verified.add(bean);
        }

        @Override
        public void onCancel() {
            cancels++;
        }
    };

    @Before
    public void openHost() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void resetRiskCheck() throws Exception {
        TestApp.resetRiskCheck();
    }

    /**
     * The sub-areas are copied into a fresh ArrayList, so each bean holds its own list of
     * children.
     */
    private static SimpleAreaBean area(long id, String name, int roomSource, SimpleAreaBean... subs) {
        SimpleAreaBean bean = new SimpleAreaBean();
        bean.setAreaId(id);
        bean.setName(name);
        bean.setRoomSource(roomSource);
        bean.setAreas(new ArrayList<>(Arrays.asList(subs)));
        return bean;
    }

    @Test
    public void subAreaChosenLevelByLevelComesBackOnConfirm() throws Exception {
        List<SimpleAreaBean> tree = Arrays.asList(
                area(1, "Building A", 1, area(11, "Floor 1", 1), area(12, "Floor 2", 1, area(121, "Room 201", 1))),
                area(2, "Public", 3),
                area(3, "Unassigned", 2));
        // The 7 passed here is what appears below as "7 devices in the project".
        MultiLevelChooseDialog dialog = new MultiLevelChooseDialog(host, tree, 7, 0L, false, true, listener);
        // Together with the constructor flags, this keeps the roomSource 3 "Public" and roomSource
        // 2 "Unassigned" areas off the first level, as the assertions below show.
        dialog.isShowUnArea(false);
        dialog.show();
        // The dialog's lists are laid out only after the main looper runs, so texts are read after
        // settling.
        driver.settle();

        List<String> texts = driver.texts();
        assertTrue(texts.contains("Building A"));
        assertTrue(texts.contains("7 devices in the project"));
        assertFalse(texts.contains("Public"));
        assertFalse(texts.contains("Unassigned"));

        driver.tap("Building A");
        assertTrue(driver.texts().contains("Floor 2"));
        driver.tap("Floor 2");
        assertTrue(driver.texts().contains("Room 201"));
        // Going back up a level drops the deeper column.
        driver.tap("Floor 1");
        assertFalse(driver.texts().contains("Room 201"));
        // Confirm reports the last area tapped, Floor 1 with id 11, and not the deeper Room 201
        // chosen earlier.
        driver.tap("Confirm");
        assertEquals(1, verified.size());
        assertEquals(11, verified.get(0).getAreaId());
        // Confirming does not close the dialog; only the listener is called.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void readOnlyAreaIsNotConfirmedAndCancelCloses() throws Exception {
        SimpleAreaBean readOnly = area(5, "Lobby", 1);
        readOnly.setReadOnly(true);
        MultiLevelChooseDialog dialog = new MultiLevelChooseDialog(host,
                Arrays.asList(readOnly, area(6, "Public", 3)), 0, 0L, true, false, listener);
        dialog.show();
        driver.settle();
        assertTrue(driver.texts().contains("Public"));
        assertFalse(driver.texts().contains("0 devices in the project"));

        driver.tap("Lobby");
        // the read-only area leaves Confirm disabled: a tap does nothing
        org.junit.Assert.assertThrows(IllegalStateException.class, () -> driver.tap("Confirm"));
        assertTrue(verified.isEmpty());
        driver.tap("Cancel");
        assertEquals(1, cancels);
        // Cancel both calls onCancel once and dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void deviceTypeRowsShowCountsAndHandBackTheTappedType() {
        List<String> tapped = new ArrayList<>();
        AreaDeviceSummary lights = summary("Lights", 12);
        // The level passed here, 1, is handed back with every tap, which gives "Sensors@1" below.
        MultiDeviceChooseAdapter adapter = new MultiDeviceChooseAdapter(host, Arrays.asList(lights, summary("Sensors", 3)), 1,
                (bean, level) -> tapped.add(bean.getName() + "@" + level));
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        host.setContentView(list);
        ShadowLooper.idleMainLooper();

        View sensors = list.getChildAt(1);
        // The count is shown as plain text, 3 becoming "3".
        assertEquals("3", ((TextView) sensors.findViewById(R.id.tv_multilevel_device_count)).getText().toString());
        sensors.findViewById(R.id.rl_multilevel_root_view).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("Sensors@1"), tapped);
        // The tapped row's position becomes the current index, and that row shows its check mark.
        assertEquals(1, adapter.getCurrentIndex());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.iv_multilevel_choose_position).getVisibility());
        // New data clears the choice.
        adapter.notifyData(Arrays.asList(lights));
        // After notifyData the index goes back to -1, meaning no row is chosen, even though Lights
        // is still in the list.
        assertEquals(-1, adapter.getCurrentIndex());
    }

    private static AreaDeviceSummary summary(String name, int count) {
        AreaDeviceSummary summary = new AreaDeviceSummary();
        summary.setName(name);
        summary.setDeviceCount(count);
        return summary;
    }
}
