package com.tuya.smart.crashcaught.tuya

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.TextView
import com.tuya.smart.crashcaught.R

/**
 * Fills the crash report layout: the error from EXTRA_ERROR, and a button that starts the app's
 * launcher screen again and closes the report.
 */
internal fun bindCrashReport(activity: Activity) {
    activity.setContentView(R.layout.crashcaught_activity_report)
    activity.findViewById<TextView>(R.id.crashcaught_tv_error)?.text =
        activity.intent.getStringExtra("EXTRA_ERROR") ?: ""
    activity.findViewById<Button>(R.id.crashcaught_btn_restart)?.setOnClickListener {
        val launch = activity.packageManager.getLaunchIntentForPackage(activity.packageName)
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            activity.startActivity(launch)
        }
        activity.finish()
    }
}
