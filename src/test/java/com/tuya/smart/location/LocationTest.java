/*
 * Checks one location update from end to end. A GPS last-known location is set on Robolectric's
 * LocationManager and the manager's update is started. The test then waits for the manager's
 * broadcast and checks the latitude held by both the manager and TuyaSdk. fixAt and awaitBroadcast
 * are package-level helpers that LocationKeptTest uses as well.
 */
package com.tuya.smart.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.fensanor.lighting.control.AppDriver;
import com.fensanor.lighting.control.TestApp;
import com.tuya.smart.location.util.TuyaLocationManager;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * One location fix: the phone's position, looked up with the cloud, kept and broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    @After
    public void resetRiskCheck() throws Exception {
        TestApp.resetRiskCheck();
    }

    @Test
    public void aFixIsLookedUpForItsCountryAndBroadcast() throws Exception {
        PreferencesGlobalUtil.set("splash_privacy_agreed", true);
        new AppDriver().launch();
        Application app = RuntimeEnvironment.getApplication();
        fixAt(app, 52.52, 13.405);

        TuyaLocationManager manager = TuyaLocationManager.getInstance(app);
        manager.updateLocation();
        Intent broadcast = awaitBroadcast(app);
        assertTrue(broadcast != null && broadcast.getBooleanExtra("result", false));
        assertEquals(52.52, manager.getLocation().getLat(), 1e-9);
        // TuyaSdk returns the latitude as text, so 52.52 reads back as "52.52".
        assertEquals("52.52", TuyaSdk.getLatitude());
        assertTrue(!manager.getIsLocating());
    }

    /** The phone's GPS has a fix at the place. */
    static void fixAt(Application app, double lat, double lon) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        // The fix is stamped with the current time.
        fix.setTime(System.currentTimeMillis());
        // Sets the last known GPS location on the Robolectric shadow of the system
        // LocationManager.
        Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** The location manager's broadcast, once sent within 5 s, else null. */
    static Intent awaitBroadcast(Application app) throws InterruptedException {
        Intent broadcast = null;
        // Waits in 50 ms steps, up to 100 times (about 5 s), and idles the main looper each time
        // so that posted work can send the broadcast. All sent intents are scanned, the last one
        // with the location action is kept, and null is returned if none arrives.
        for (int i = 0; i < 100 && broadcast == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            List<Intent> sent = Shadows.shadowOf(app).getBroadcastIntents();
            for (Intent intent : sent) {
                if (TuyaLocationManager.BROADCAST_ACTION_LOCATION.equals(intent.getAction())) {
                    broadcast = intent;
                }
            }
        }
        return broadcast;
    }
}
