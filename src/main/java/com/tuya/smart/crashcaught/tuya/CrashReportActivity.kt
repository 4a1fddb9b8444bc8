package com.tuya.smart.crashcaught.tuya

import android.app.Activity
import android.os.Bundle

/**
 * Shown after repeated crashes once the app had started fully: the error and a way to start the
 * app again. It runs in the app's theme.
 */
class CrashReportActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindCrashReport(this)
    }
}
