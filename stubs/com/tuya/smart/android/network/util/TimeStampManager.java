// Stand-in for the network layer's time-stamp keeper: the moment the current session was created.
package com.tuya.smart.android.network.util;

public class TimeStampManager {
    private static final TimeStampManager INSTANCE = new TimeStampManager();
    private long created;

    public static TimeStampManager instance() {
        return INSTANCE;
    }

    /** The current time in seconds, as the cloud stamps its answers. */
    public long getCurrentTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }

    public void onCreated() {
        created = System.currentTimeMillis();
    }
}
