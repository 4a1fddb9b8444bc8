package com.tuya.smart.crashcaught.tuya

import android.app.Activity
import android.os.Bundle

/**
 * Shown after repeated crashes when the app had not finished starting: the same report in a plain
 * framework theme, so it needs nothing of the app's start.
 */
class CrashReportActivity2 : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindCrashReport(this)
    }
}
