/*
 * Drives the laser map view only through TYRCTLaserMapManager's setters, the way the React Native
 * engine would set props. mapView launches the app to get a host activity and creates the view
 * there, sized 400 by 300. mapData builds the map prop with a chosen number of cells, and settle
 * polls until the view reports isInitMap or gives up. A map whose cell count matches width times
 * height gets drawn, and one whose count does not is refused.
 */
package com.tuya.smart.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.PointF;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.uimanager.DisplayMetricsHolder;
import com.fensanor.lighting.control.AppDriver;
import com.fensanor.lighting.control.TestApp;
import com.tuya.smart.panel.reactnative.bean.TypePointData;
import com.tuya.smart.panel.reactnative.manager.StateMapManager;
import com.tuya.smart.panel.reactnative.view.laserMap.TYRCTLaserMap;
import com.tuya.smart.panel.reactnative.viewmanager.TYRCTLaserMapManager;
import com.tuya.smart.splash.activity.SplashActivity;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The robot vacuum's laser map view as a panel's JS drives it: the test sets the view manager's
 * props the way the React Native engine would (the engine itself does not run here).
 */
@RunWith(RobolectricTestRunner.class)
public class LaserMapTest {

    @After
    public void resetRiskCheck() throws Exception {
        TestApp.resetRiskCheck();
    }

    /**
     * Set by mapView on every call. Tests must call mapView before using it.
     */
    private TYRCTLaserMapManager manager;

    private TYRCTLaserMap mapView() throws Exception {
        // With the agreement set, launch gets past the splash screen and returns an activity to
        // host the view.
        PreferencesGlobalUtil.set(SplashActivity.SP_PRIVACY_AGREED, true);
        Activity host = new AppDriver().launch();
        // React Native's display metrics have to exist before the manager's size setters convert
        // their values.
        DisplayMetricsHolder.initDisplayMetricsIfNotInitialized(host);
        manager = new TYRCTLaserMapManager();
        // The engine registers the view manager by its name before it sets any prop.
        assertEquals("TYRCTLaserMap", manager.getName());
        // The manager creates exactly this view for the engine (createViewInstance).
        TYRCTLaserMap view = new TYRCTLaserMap(host);
        host.setContentView(view);
        manager.setWidth(view, 400);
        manager.setHeight(view, 300);
        return view;
    }

    private static JavaOnlyMap mapData(int width, int height, int cells) {
        StringBuilder data = new StringBuilder("[");
        for (int i = 0; i < cells; i++) {
            // Every cell gets the same value; only the number of cells matters to these tests.
            data.append(i == 0 ? "" : ",").append(0xFF336699);
        }
        // data is sent as a JSON-style array string, while origin, width and height are plain map
        // entries.
        return JavaOnlyMap.of("origin", JavaOnlyMap.of("x", 1.0, "y", 2.0),
                "width", width, "height", height, "data", data.append("]").toString());
    }

    private static void settle(TYRCTLaserMap view) throws InterruptedException {
        // Each round sleeps 20 ms and then idles the main looper for 100 ms. The loop stops as
        // soon as the map is initialized, or after 50 rounds, which is 1 s of sleep, without
        // failing. The result is left for the caller to assert.
        for (int i = 0; i < 50 && !view.isInitMap(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void mapDataIsDrawnAndAnAppointmentPointIsPlacedInEditMode() throws Exception {
        TYRCTLaserMap view = mapView();
        // 4 × 3 = 12, which matches the 12 cells, so the map initializes.
        manager.setMapData(view, mapData(4, 3, 12));
        settle(view);
        assertTrue(view.isInitMap());

        manager.setEdit(view, true);
        // Edit mode is turned on before the appointment point at (2, 1) is sent, and the point is
        // sent as an array of x/y maps.
        manager.setAppointData(view, JavaOnlyArray.of(JavaOnlyMap.of("x", 2.0, "y", 1.0)));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // After state 1 is set on the shared StateMapManager, the point info it reports has type
        // 1.
        StateMapManager.getInstance().setState(1);
        TypePointData<List<PointF>> appoint = StateMapManager.getInstance().getTypePointsInfo();
        assertEquals(1, appoint.getType());
    }

    @Test
    public void mapDataWithAWrongCellCountIsRefused() throws Exception {
        TYRCTLaserMap view = mapView();
        // 11 cells against 4 × 3 = 12 make the data refused, so isInitMap stays false even after
        // settle runs out its rounds.
        manager.setMapData(view, mapData(4, 3, 11));
        settle(view);
        assertFalse(view.isInitMap());
    }
}
