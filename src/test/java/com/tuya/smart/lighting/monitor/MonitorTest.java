/*
 * Robolectric tests of the home's monitor tab, its energy chart and the chart's value formatters.
 * Setup signs in user u1, creates a project and adds six devices to the shared data instance: the
 * first four online, the last two offline, with five distinct categories. It idles the looper so
 * the devices are in place before launch. Teardown removes the devices, signs out and clears the
 * user-center permissions, which the permission test changes.
 */
package com.tuya.smart.lighting.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensanor.lighting.control.AppDriver;
import com.fensanor.lighting.control.TestApp;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.tuya.smart.android.network.cloud.LightingCloud;
import com.tuya.smart.android.network.cloud.PowerCloud;
import com.tuya.smart.android.network.cloud.UserCenterCloud;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.lighting.chart.activity.LightingChartActivity;
import com.tuya.smart.lighting.monitor.ui.R;
import com.tuya.smart.lighting.monitor.ui.utils.ChartFormatterKt;
import com.tuya.smart.lighting.monitor.ui.view.DeviceCategoriesActivity;
import com.tuya.smart.lighting.sdk.TuyaLightingKitSDK;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.splash.activity.SplashActivity;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * The home's monitor tab shows the current project's device counts, its largest
 * four categories ("more" lists them all) and today's energy by hour; without the
 * "device_monitor" permission an overlay covers it.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitorTest {
    /**
     * Two lights plus four other categories give five categories, one more than the row holds, so
     * "more" has something extra to list.
     */
    private static final String[] CATEGORIES = {"dj", "dj", "cz", "pc", "kg", "fs"};
    private AppDriver driver;
    private long projectId;

    @Before
    public void signInWithAProjectOfDevices() throws Exception {
        LightingCloud.getInstance().clear();
        PowerCloud.getInstance().clear();
        PreferencesGlobalUtil.set(SplashActivity.SP_PRIVACY_AGREED, true);
        TestApp.signIn("u1");
        projectId = TestApp.createProject("Plant", "Ann", "5550100", "Main St");
        for (int i = 0; i < CATEGORIES.length; i++) {
            DeviceBean device = new DeviceBean();
            device.setDevId("D" + i);
            device.setName("Device " + i);
            device.setCategory(CATEGORIES[i]);
            // the lights are Wi-Fi bulbs of the catalogue, whose category it names
            device.setProductId("dj".equals(CATEGORIES[i]) ? "wbulb" : null);
            // Indices 0 to 3 are online, so the counts below are 6 in all, 4 online and 2 offline.
            device.setIsOnline(i < 4);
            TuyaHomeSdk.getDataInstance().addDevice(projectId, device);
        }
        // Lets the device additions be processed before the driver is created and the app
        // launched.
        ShadowLooper.idleMainLooper();
        driver = new AppDriver();
    }

    @After
    public void resetRiskCheck() throws Exception {
        TestApp.resetRiskCheck();
        for (int i = 0; i < CATEGORIES.length; i++) {
            TuyaHomeSdk.getDataInstance().removeDevice("D" + i);
        }
        TestApp.signOut();
        // Clears the grants made by withoutTheMonitorPermissionAnOverlayCoversTheTab, so later
        // sign-ins start without them.
        UserCenterCloud.clear();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * String.valueOf turns the view's CharSequence into a String that assertEquals can compare.
     */
    private static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    @Test
    public void theMonitorTabShowsCountsCategoriesAndTodaysEnergy() throws Exception {
        // Two 50 W lights: 100 Wh in each hour of today that has passed.
        TuyaLightingKitSDK.getInstance().newPowerBusinessInstance().requestSetDevicePower(projectId, Arrays.asList("D0", "D1"), "50", null);
        ShadowLooper.idleMainLooper();
        driver.launch();

        Activity home = driver.tap("Monitor");
        // Delayed tasks are run too, so the tab has loaded its data before the views are read.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        // u1 signed in with no grants set up, and the permission overlay stays hidden.
        assertEquals(View.GONE, home.findViewById(R.id.rl_permission_denied).getVisibility());
        assertEquals("6", text(home, R.id.tv_all_count));
        assertEquals("4", text(home, R.id.tv_online_count));
        assertEquals("2", text(home, R.id.tv_offline_count));
        assertEquals("0", text(home, R.id.tv_abnormal_count));
        LinearLayout row = home.findViewById(R.id.ll_category);
        // Five categories exist but only four are shown, largest first; the lights, with 2
        // devices, lead.
        assertEquals(4, row.getChildCount());
        assertEquals("Light", text(row.getChildAt(0), R.id.tv_name));
        assertEquals("2", text(row.getChildAt(0), R.id.tv_count));

        BarChart chart = home.findViewById(R.id.bc_energy);
        IBarDataSet hours = chart.getBarData().getDataSetByIndex(0);
        // The current hour is partly over, so it is not checked; with now = 14, hours 0 to 13
        // expect 100 Wh, hours 15 to 23 expect 0 and hour 14 is skipped.
        int now = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        for (int h = 0; h < 24; h++) {
            float wh = hours.getEntryForIndex(h).getY();
            if (h < now) {
                assertEquals("hour " + h, 100f, wh, 0.01f);
            } else if (h > now) {
                assertEquals("hour " + h, 0f, wh, 0.01f);
            }
        }
        String total = text(home, R.id.tv_energy_total);
        // Only the unit is checked; which unit is used depends on the size of the total, as the
        // last test shows.
        assertTrue(total, total.endsWith("W"));
        // A click on the chart opens the project's energy chart on its own screen.
        home.findViewById(R.id.fl_holder).performClick();
        Activity energy = driver.settle();
        assertTrue(energy instanceof LightingChartActivity);
        assertTrue(text(energy, R.id.tv_energy_total).endsWith("W"));
        // Going back returns to the home, so driver.front() below is the monitor tab again.
        driver.back();

        driver.front().findViewById(R.id.iv_more).performClick();
        Activity list = driver.settle();
        assertTrue(list instanceof DeviceCategoriesActivity);
        List<String> texts = driver.texts();
        // The full list shows all five categories, with "dj" named "Light".
        for (String category : Arrays.asList("Light", "cz", "pc", "kg", "fs")) {
            assertTrue(texts.toString(), texts.contains(category));
        }
    }

    @Test
    public void withoutTheMonitorPermissionAnOverlayCoversTheTab() throws Exception {
        // u1 is given only "system_alarm", so "device_monitor" is missing when the tab opens.
        UserCenterCloud.grant("u1", false, Collections.singletonList("system_alarm"));
        driver.launch();

        driver.tap("Monitor");
        assertTrue(driver.texts().toString(), driver.texts().contains("You have no permission to view the device monitor"));
    }

    /** The energy total's units: W up to 1000, kW above; the hour axis labels only 01:00, 12:00 and 24:00. */
    @Test
    public void energyTotalsSwitchToKilowattsAbove1000() {
        // Index 11 is labelled "12:00", one hour ahead of the index; index 5 is not one of the
        // labelled hours and gets an empty string.
        assertEquals("12:00", ChartFormatterKt.getMXFormatter().getFormattedValue(11f, new XAxis()));
        assertEquals("", ChartFormatterKt.getMXFormatter().getFormattedValue(5f, new XAxis()));
        // 1000 is not above the limit, so it stays in W with two decimals; 2500 becomes 2.500kW
        // with three decimals.
        assertEquals("1000.00W", ChartFormatterKt.getMDescFormatter().invoke(1000f));
        assertEquals("2.500kW", ChartFormatterKt.getMDescFormatter().invoke(2500f));
    }
}
