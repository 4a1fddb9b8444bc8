package com.tuya.smart.bluemesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.view.View;

import com.fensanor.lighting.control.AppDriver;
import com.fensanor.lighting.control.TestApp;
import com.tuya.sdk.blescan.ScanLeBean;
import com.tuya.sdk.blescan.TuyaBleScanner;
import com.tuya.smart.bleconfig.activity.BLEScanActivity;
import com.tuya.smart.splash.activity.SplashActivity;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The mesh service's scan header on the add-device page searches 8 s for mesh
 * "yp_mesh"; nothing near leaves the search button, a device near gives the "found" dialog whose
 * Add opens the Bluetooth scan (route bleScan).
 */
@RunWith(RobolectricTestRunner.class)
public class MeshScanHeaderTest {
    @After
    public void resetRiskCheck() throws Exception {
        TestApp.resetRiskCheck();
        TuyaBleScanner.clearNearby();
        TestApp.signOut();
    }

    @Test
    public void headerSearchesAndTheFoundDialogOpensTheScan() throws Exception {
        PreferencesGlobalUtil.set(SplashActivity.SP_PRIVACY_AGREED, true);
        TestApp.signIn("u-mesh-header");
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        AppDriver driver = new AppDriver();
        driver.launch();

        // The add-device page shows the mesh service's header, which searches as the page opens;
        // 8 s with nothing near: the search ends empty and the search button is back.
        Activity page = driver.link("tuyaSmart://config_device");
        driver.waitFor(8);
        View view = page.findViewById(R.id.btn_mesh_scan).getRootView();
        assertEquals(View.GONE, view.findViewById(R.id.rl_mesh_scaning).getVisibility());
        assertTrue(driver.texts().toString(), driver.texts().contains("Search for mesh devices"));

        TuyaBleScanner.putNearby(new ScanLeBean("DC:23:4D:00:00:07", "yp_mesh", -55,
                new byte[]{8, 0x09, 'y', 'p', '_', 'm', 'e', 's', 'h'}));
        driver.tap("Search for mesh devices");
        driver.waitFor(8);
        assertTrue(driver.texts().toString(), driver.texts().contains("Mesh devices were found nearby. Add them?"));
        Activity front = driver.tap("Add");
        assertTrue(String.valueOf(front), front instanceof BLEScanActivity);
    }
}
