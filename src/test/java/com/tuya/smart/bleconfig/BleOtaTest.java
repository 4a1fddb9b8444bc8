/*
 * Robolectric tests that drive the BLE OTA page through the app. openOtaPage signs in, registers a
 * connected BLE lamp with a published update, runs the firmware check and taps through its dialog
 * to the OTA page. Each test then publishes firmware files and calls reopen, so a fresh page reads
 * what the cloud offers now. waitFor advances the app with real sleeps and settle until a
 * condition holds. reset undoes the sign-in, the device, its online flag and the OTA cloud after
 * every test, since these live in shared singletons.
 */
package com.tuya.smart.bleconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fensanor.lighting.control.AppDriver;
import com.fensanor.lighting.control.TestApp;
import com.tuya.smart.android.network.cloud.BleOtaCloud;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.ble.api.BleConfigService;
import com.tuya.smart.bleconfig.activity.BLEOTAActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.firmware.presenter.FirmwareUpgradeBasePresenter;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.splash.activity.SplashActivity;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * The BLE OTA page downloads each pending firmware package, checks its size and
 * MD5, flashes the device part and then its gateway module, and closes; a file whose MD5 does not
 * match is refused. Each test uses its own uuid: the stand-in device keeps what was flashed.
 */
@RunWith(RobolectricTestRunner.class)
public class BleOtaTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own driver.
     */
    private final AppDriver driver = new AppDriver();

    @After
    public void reset() throws Exception {
        // Runs after every test, pass or fail. Both tests use the devId "ble-ota", so it is
        // removed and marked offline here.
        TestApp.resetRiskCheck();
        signIn(null);
        TuyaHomeSdk.getDataInstance().removeDevice("ble-ota");
        TuyaHomeSdk.getBleManager().setBleLocalOnline("ble-ota", false);
        BleOtaCloud.getInstance().clear();
    }

    @Test
    public void flashesTheDeviceThenItsModuleAndCloses() throws Exception {
        byte[] dev = "device firmware 1.2".getBytes(StandardCharsets.UTF_8);
        byte[] gw = "module firmware 2.1".getBytes(StandardCharsets.UTF_8);
        Activity ota = openOtaPage("uuid-ota");
        // openOtaPage already published the device part's offer from 1.0 to 1.2; here its file is
        // added, then a module offer from 2.0 to 2.1 and the module's file.
        BleOtaCloud.getInstance().publishFile("ble-ota", "dev", dev, TestApp.md5(dev), "Updating the lamp");
        BleOtaCloud.getInstance().publish("ble-ota", "gw", "Module", "2.0", "2.1", "Stable link", 0);
        BleOtaCloud.getInstance().publishFile("ble-ota", "gw", gw, TestApp.md5(gw), "Updating the module");
        // The page from openOtaPage was built before these files existed, so a new one is opened.
        Activity page = reopen(ota);
        // Each part shows as its label, the new version and its notes: the device part from
        // openOtaPage, then the module published above. The message prints all texts on failure.
        assertTrue(driver.texts().toString(), driver.texts().contains("Bluetooth: V1.2\nFaster dimming\nModule: V2.1\nStable link"));

        driver.tap("Update");
        // The update does not end within the tap; waitFor polls until the page closes itself and
        // fails after about 5 s.
        waitFor(() -> page.isFinishing());
        // Index 0 holds the device part's flashed version and index 1 the module's, matching the
        // 1.2 and 2.1 files published above.
        assertEquals("1.2", TuyaHomeSdk.getBleManager().getFlashedVersion("uuid-ota", 0));
        assertEquals("2.1", TuyaHomeSdk.getBleManager().getFlashedVersion("uuid-ota", 1));
        // The expected toast is read from the bleconfig module's string resource, not written out.
        assertEquals(page.getString(com.tuya.bleconfig.R.string.firmware_upgrade_success), ShadowToast.getTextOfLatestToast());

        // the cloud now sees the flashed versions: the page has nothing to offer and closes at once
        reopen(page);
        // The front activity is printed in the message if the OTA page is still in front.
        assertFalse(String.valueOf(driver.front()), driver.front() instanceof BLEOTAActivity);
    }

    @Test
    public void aFileWithTheWrongMd5IsNotFlashed() throws Exception {
        byte[] dev = "device firmware 1.2".getBytes(StandardCharsets.UTF_8);
        Activity ota = openOtaPage("uuid-bad");
        // The MD5 is taken from other bytes, so it does not match the file's content.
        BleOtaCloud.getInstance().publishFile("ble-ota", "dev", dev, TestApp.md5("other".getBytes(StandardCharsets.UTF_8)), "Updating");
        Activity page = reopen(ota);
        driver.tap("Update");
        // The page reports the mismatch as a download failure; waitFor fails the test if the text
        // never shows.
        waitFor(() -> driver.texts().contains("The firmware could not be downloaded."));
        // Nothing was flashed for this uuid, and the page stays open.
        assertNull(TuyaHomeSdk.getBleManager().getFlashedVersion("uuid-bad", 0));
        assertFalse(page.isFinishing());
    }

    /** Signed in, a BLE lamp connected with a forced update published: the firmware check's dialog opens the OTA page. */
    private Activity openOtaPage(String uuid) throws Exception {
        // Sets the splash page's privacy-agreed preference before the app is launched.
        PreferencesGlobalUtil.set(SplashActivity.SP_PRIVACY_AGREED, true);
        User user = new User();
        user.setUid("u-ble-ota");
        signIn(user);
        Activity home = driver.launch();
        DeviceBean lamp = new DeviceBean();
        lamp.setDevId("ble-ota");
        lamp.setUuid(uuid);
        lamp.setName("Desk lamp");
        lamp.setProductId("pidlamp1");
        // The uuid is the key that getFlashedVersion reads, so each test passes its own; the devId
        // is the one reset removes.
        TuyaHomeSdk.getDataInstance().addDevice(1, lamp);
        TuyaHomeSdk.getBleManager().setBleLocalOnline("ble-ota", true);
        // Published before the check, so autoCheck finds an update for the lamp.
        BleOtaCloud.getInstance().publish("ble-ota", "dev", "Bluetooth", "1.0", "1.2", "Faster dimming", 2);
        // The firmware check is reached through the BLE config service's presenter for the home
        // activity and the lamp's devId; autoCheck leads to the dialog tapped below.
        BleConfigService service = MicroContext.findServiceByInterface(BleConfigService.class.getName());
        ((FirmwareUpgradeBasePresenter) service.getFirmwareUpgradeBlePresenter(home, "ble-ota")).autoCheck();
        // settle lets the check's result reach the screen before the tap.
        driver.settle();
        // tap returns the activity in front after the tap, expected here to be the OTA page.
        Activity ota = driver.tap("Update now");
        assertTrue(String.valueOf(ota), ota instanceof BLEOTAActivity);
        return ota;
    }

    /** The OTA page opened again for the device, so that it checks what the cloud holds now. */
    private Activity reopen(Activity ota) throws Exception {
        // The new page is started from the old one and gets only the devId extra.
        ota.startActivity(new android.content.Intent(ota, BLEOTAActivity.class).putExtra("devId", "ble-ota"));
        ota.finish();
        // settle returns the activity now in front, which callers use as the reopened page.
        return driver.settle();
    }

    private void waitFor(BooleanSupplier done) throws Exception {
        // Up to 100 rounds of a 50 ms sleep plus a settle, about 5 s of real time, stopping once
        // the condition holds.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            driver.settle();
        }
        // Checked once more, so a condition that never held fails the test here.
        assertTrue(done.getAsBoolean());
    }


    private static void signIn(User user) throws Exception {
        TestApp.setUser(user);
    }
}
