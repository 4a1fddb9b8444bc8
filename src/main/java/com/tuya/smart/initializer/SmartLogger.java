/*
 * Adapts the framework's ILogger to the app's L class: each of the four levels hands its tag and
 * message, plus the throwable for errors, to the L method of the same level.
 */
package com.tuya.smart.initializer;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.logger.ILogger;

/**
 * The framework's logger, written through the app's log switch.
 */
public class SmartLogger implements ILogger {

    @Override
    public void d(String tag, String msg) {
        L.d(tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        L.i(tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        L.w(tag, msg);
    }

    @Override
    public void e(String tag, String msg, Throwable t) {
        L.e(tag, msg, t);
    }
}
