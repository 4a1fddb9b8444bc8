package com.tuya.android.tracker.upload;

import com.tuya.smart.android.common.utils.L;

import java.util.Map;

/**
 * Sends tracked events on. The analytics cloud is not part of this build, so each event goes to
 * the log.
 */
public class TrackerUpload {

    private static final String TAG = "TrackerUpload";

    public static void upload(Map<String, Object> data, Map<String, Object> extra) {
        L.i(TAG, "data=" + data + " extra=" + extra);
    }
}
