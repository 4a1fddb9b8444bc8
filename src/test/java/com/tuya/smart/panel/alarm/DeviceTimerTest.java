/*
 * Drives the app through its short links and panels, checking the timer list, the "more" page and
 * the firmware pages against devices added to the SDK's data store. Each test signs in through
 * TestApp, registers a DeviceBean, and then acts on screens through AppDriver: following links,
 * tapping texts and reading the texts shown. Cloud answers come from PanelCloud, which a test
 * fills first (publishFirmware) and the @After clears. Screens that open asynchronously are
 * awaited by polling the front activity while idling the main looper, so each step runs only after
 * the previous screen has settled.
 */
package com.tuya.smart.panel.alarm;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TimePicker;

import com.fensanor.lighting.control.AppDriver;
import com.fensanor.lighting.control.TestApp;
import com.tuya.smart.android.network.cloud.PanelCloud;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.ActivatorStandIn;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.alarm.activity.AlarmActivity;
import com.tuya.smart.panel.alarm.activity.GroupAddAlarmActivity;
import com.tuya.smart.panel.alarm.activity.NewDpAlarmActivity;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.panel.newota.activity.OTAUpdateActivity;
import com.tuya.smart.panel.webview.activity.SmartDevicePanelActivity;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.UiInfo;
import com.tuyasmart.stencil.component.webview.jsbridge.CallBackContext;
import com.tuyasmart.stencil.component.webview.jsbridge.PluginManager;
import com.tuyasmart.stencil.global.model.TuyaUIDownloadManager;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

/**
 * The web panel's page opens the device's timers; a timer is added with its time, repeat
 * and dp, listed, and deleted, the cloud stand-in keeping it meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceTimerTest {

    /**
     * Puts the shared, static state back after each test, so a signed-in user, published firmware
     * or added devices do not carry into the next test in the same JVM.
     */
    @After
    public void resetRiskCheck() throws Exception {
        TestApp.resetRiskCheck();
        TuyaHomeSdk.getUserInstance().saveUser(null);
        PanelCloud.getInstance().clear();
        TestApp.removeAllDevices();
    }

    /**
     * Polls up to 100 times, 20 ms apart (about 2 s), idling the main looper and settling the
     * driver each round until the front activity is of the wanted class. It returns the front
     * activity even when the wait runs out, so callers assert the class on the result.
     */
    private static Activity waitFor(AppDriver driver, Class<?> screen) throws Exception {
        for (int i = 0; i < 100 && !screen.isInstance(driver.front()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            driver.settle();
        }
        return driver.front();
    }

    /**
     * Matches on a substring of any shown text, unlike texts().contains, which needs a whole text
     * to be equal; rows such as "07:30  Sun  Power: On" are found by their "07:30" part.
     */
    private static boolean shows(AppDriver driver, String part) {
        for (String text : driver.texts()) {
            if (text.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /** The panel short links open the timers and the "more" page, whose check offers the newer firmware. */
    @Test
    public void panelLinksOpenTheTimersAndTheMorePageWhoseCheckOffersTheUpgrade() throws Exception {
        AppDriver driver = TestApp.launchSignedIn();
        DeviceBean device = new DeviceBean();
        device.setDevId("dev2");
        device.setName("Hall lamp");
        device.setIsOnline(true);
        device.setCloudOnline(true);
        TuyaHomeSdk.getDataInstance().addDevice(1, device);
        // Offers version 1.1.0 of the "Wi-Fi module" over the installed 1.0.0 with the note
        // "Faster start"; the OTA page shows that note as "Wi-Fi module:Faster start".
        PanelCloud.getInstance().publishFirmware("dev2", 0, "Wi-Fi module", "1.0.0", "1.1.0", "Faster start", 0);

        // The alarm link carries the device id and the task name; the new timer page shows that
        // name as its title along with the empty-list text.
        assertTrue(driver.link("tuyaSmart://alarm?extra_devid=dev2&extra_task_name=Wake-up") instanceof NewDpAlarmActivity);
        assertTrue(driver.texts().containsAll(Arrays.asList("Wake-up", "No timers yet.")));
        assertTrue(driver.link("tuyaSmart://panel_more?extra_panel_dev_id=dev2&extra_panel_name=Hall lamp") instanceof PanelMoreActivity);
        driver.tap("Check for firmware update");
        // Tapping "Confirm" on the update prompt opens the OTA page, whose texts the next line
        // prints if the assertion fails.
        assertTrue(driver.tap("Confirm") instanceof OTAUpdateActivity);
        assertTrue(driver.texts().toString(), driver.texts().containsAll(Arrays.asList("Wi-Fi module:Faster start", "Upgrade now")));
    }

    /** The firmware page's check answers with the modules of the device's product (a GPRS meter's). */
    @Test
    public void theCheckAnswersWithTheModulesOfTheDevicesProduct() throws Exception {
        AppDriver driver = TestApp.launchSignedIn();
        TuyaHomeSdk.getDataInstance().addDevice(1, ActivatorStandIn.deviceOf("meter1", "gprsmeter"));
        driver.link("tuyaSmart://update_firmware?devId=meter1");
        // The meter is built for product "gprsmeter", so the module line shown comes from that
        // product and not from published firmware.
        assertTrue(driver.texts().toString(), shows(driver, "GPRS module:1.0.0"));
    }

    @Test
    public void timerIsAddedListedAndDeleted() throws Exception {
        AppDriver driver = TestApp.launchSignedIn();
        // The home activity is kept because goPanel below needs an activity to start the panel
        // from.
        Activity home = driver.settle();
        UiInfo uiInfo = new UiInfo();
        uiInfo.setType("H5");
        uiInfo.setUi("lampui_1.0");
        ProductBean product = new ProductBean();
        product.setId("p1");
        product.setUiInfo(uiInfo);
        DeviceBean device = new DeviceBean();
        device.setDevId("dev1");
        device.setName("Desk lamp");
        device.setProductId("p1");
        device.setProductBean(product);
        // The ui field is set as well as the product's UiInfo, and both carry the same
        // "lampui_1.0" name as the package directory written below.
        device.ui = "lampui_1.0";
        device.setIsOnline(true);
        TuyaHomeSdk.getDataInstance().addDevice(1, device);
        // Puts an index.html into a directory named after the UI under the download store, so the
        // H5 panel has a page on disk to open.
        File pkg = new File(TuyaUIDownloadManager.storeDir(), "lampui_1.0");
        pkg.mkdirs();
        try (FileWriter index = new FileWriter(new File(pkg, "index.html"))) {
            index.write("<html><body>lamp</body></html>");
        }
        // Opens the device panel through the panel caller service found by its interface name, as
        // the home page would.
        MicroContext.<AbsPanelCallerService>findServiceByInterface(AbsPanelCallerService.class.getName()).goPanel(home, device);
        assertTrue(waitFor(driver, SmartDevicePanelActivity.class) instanceof SmartDevicePanelActivity);

        // the page's part: TYSmart.goToAlarmListActivity with the dp a timer may set
        PluginManager.call("TYSmart", "goToAlarmListActivity",
                "{\"dpId\":\"1\",\"dpName\":\"Power\",\"rangeKeys\":[\"true\",\"false\"],\"rangeValues\":[\"On\",\"Off\"],\"selected\":0}",
                new CallBackContext());
        assertTrue(waitFor(driver, AlarmActivity.class) instanceof AlarmActivity);
        assertTrue(driver.texts().contains("No timers yet."));

        driver.tap("Add timer");
        Activity add = waitFor(driver, GroupAddAlarmActivity.class);
        // The time picker is set to 7 h 30 min, which the list shows as "07:30".
        TimePicker time = add.findViewById(R.id.alarm_time_picker);
        time.setHour(7);
        time.setMinute(30);
        // Ticking "Sun" gives the timer a one-day repeat, shown as "Sun" in its row.
        driver.tap("Sun");
        driver.tap("Save");
        // the system's part: the list below comes back to the front once the add page finishes
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(waitFor(driver, AlarmActivity.class));
        // Polls up to 50 times, 20 ms apart, until a "07:30" row shows up.
        for (int i = 0; i < 50 && !shows(driver, "07:30"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            driver.settle();
        }
        // The row reads time, day, then dp name and value: selected index 0 picks range key
        // "true", whose label is "On", so "Power: On".
        assertTrue(driver.texts().toString(), shows(driver, "07:30  Sun  Power: On"));

        driver.tap("Delete");
        // Waits the other way here, up to 50 rounds, until the "07:30" row is gone.
        for (int i = 0; i < 50 && shows(driver, "07:30"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            driver.settle();
        }
        assertTrue(driver.texts().contains("No timers yet."));
    }
}
