package com.tuya.smart.theme.dynamic.resource.util

import android.util.Log

/**
 * Log of the dynamic theme, silent until enabled.
 */
object Logger {
    private const val TAG = "DynamicTheme"
    private var enabled = false

    fun setEnable(enable: Boolean) {
        enabled = enable
    }

    fun e(msg: String, t: Throwable? = null) {
        if (enabled) {
            Log.e(TAG, msg, t)
        }
    }
}
