/*
 * Stores one LocationBean as JSON under a single key in a private preferences file, reached
 * through one shared instance that is made on first use.
 */
package com.tuya.smart.location.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuyasmart.stencil.bean.location.LocationBean;

/**
 * Keeps the last looked-up location (fix, language and country) across starts.
 */
public class LocationStorage {
    private static final String PREFS = "tuya_location";
    private static final String KEY_LOCATION = "location";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile LocationStorage sInstance;
    private final SharedPreferences mPreferences;

    private LocationStorage(Context context) {
        mPreferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static LocationStorage getInstance(Context context) {
        if (sInstance == null) {
            synchronized (LocationStorage.class) {
                if (sInstance == null) {
                    // The instance lives as long as the process, so it holds the application
                    // context rather than whatever context the first caller passed.
                    sInstance = new LocationStorage(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    /**
     * The stored location, or an empty one (0, 0, no language) when none is stored.
     */
    public LocationBean getLocation() {
        String json = mPreferences.getString(KEY_LOCATION, null);
        // A missing or empty entry falls through to the empty bean.
        if (!TextUtils.isEmpty(json)) {
            try {
                LocationBean bean = JSON.parseObject(json, LocationBean.class);
                if (bean != null) {
                    return bean;
                }
            } catch (Exception ignored) {
                // A damaged entry reads as no location.
            }
        }
        return new LocationBean();
    }

    public void setLocation(LocationBean locationBean) {
        // apply writes to disk in the background, but getLocation sees the new value at once.
        mPreferences.edit().putString(KEY_LOCATION, JSON.toJSONString(locationBean)).apply();
    }
}
