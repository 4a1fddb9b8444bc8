/*
 * Checks that a location update still finishes when the phone's GPS fix is at the location already
 * stored in LocationStorage. It must broadcast a successful result, clear the locating flag and
 * keep the longitude, and a second update right after must also leave the flag clear. It reuses
 * LocationTest's fixAt and awaitBroadcast helpers.
 */
package com.tuya.smart.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.fensanor.lighting.control.AppDriver;
import com.fensanor.lighting.control.TestApp;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.location.util.LocationStorage;
import com.tuya.smart.location.util.TuyaLocationManager;
import com.tuyasmart.stencil.bean.location.LocationBean;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A fix at the place kept from an earlier start needs no lookup: the update still ends and is
 * broadcast, and a later update after the fix does not hang.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationKeptTest {

    @After
    public void resetRiskCheck() throws Exception {
        TestApp.resetRiskCheck();
    }

    @Test
    public void aFixAtTheKeptPlaceEndsTheUpdate() throws Exception {
        PreferencesGlobalUtil.set("splash_privacy_agreed", true);
        new AppDriver().launch();
        Application app = RuntimeEnvironment.getApplication();
        LocationBean kept = new LocationBean();
        kept.setLat(52.52);
        kept.setLon(13.405);
        // The stored location carries the app's current language along with the coordinates.
        kept.setLang(TuyaUtil.getLang(app));
        LocationStorage.getInstance(app).setLocation(kept);
        LocationTest.fixAt(app, 52.52, 13.405);

        TuyaLocationManager manager = TuyaLocationManager.getInstance(app);
        // Polls in 20 ms steps, up to 100 times (2 s), until the manager reports the stored
        // latitude, and goes on even if it never does.
        for (int i = 0; i < 100 && manager.getLocation().getLat() != 52.52; i++) {
            Thread.sleep(20);
        }
        manager.updateLocation();
        Intent broadcast = LocationTest.awaitBroadcast(app);
        assertTrue(broadcast != null && broadcast.getBooleanExtra("result", false));
        assertTrue(!manager.getIsLocating());
        assertEquals(13.405, manager.getLocation().getLon(), 1e-9);

        // The second update is not awaited; the flag is checked right after the call.
        manager.updateLocation();
        assertTrue(!manager.getIsLocating());
    }
}
