package com.tuya.smart.panel.reactnative.manager;

import android.graphics.PointF;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.panel.reactnative.bean.TypePointData;

import java.util.List;

/**
 * The robot vacuum panel's map module: sets the laser map's edit state, adds a zone or wall of that
 * state and reads back the points drawn (StateMapManager).
 */
public class TYRCTLaserManager extends ReactContextBaseJavaModule {

    public TYRCTLaserManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TYRCTLaserManager";
    }

    /**
     * 1 appointment point, 2 sweep region, 3 forbidden zone, 4 virtual wall.
     */
    @ReactMethod
    public void setLaserMapState(int state) {
        StateMapManager.getInstance().setState(state);
    }

    @ReactMethod
    public void addLaserMapRectWithType(int type) {
        StateMapManager.getInstance().addLaserMapRectWithType(type);
    }

    /**
     * {type, data}: data is one point {x, y} for the appointment, else a list of points; nothing
     * is answered while no map is drawn.
     */
    @ReactMethod
    public void getTypePointsInfo(Callback success) {
        TypePointData info = StateMapManager.getInstance().getTypePointsInfo();
        if (info == null) {
            return;
        }
        WritableMap map = Arguments.createMap();
        map.putInt("type", info.getType());
        Object data = info.getData();
        if (data instanceof PointF) {
            map.putMap("data", point((PointF) data));
        } else if (data instanceof List) {
            WritableArray points = Arguments.createArray();
            for (Object point : (List) data) {
                points.pushMap(point((PointF) point));
            }
            map.putArray("data", points);
        }
        success.invoke(map);
    }

    private static WritableMap point(PointF point) {
        WritableMap map = Arguments.createMap();
        map.putDouble("x", point.x);
        map.putDouble("y", point.y);
        return map;
    }
}
