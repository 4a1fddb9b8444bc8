/*
 * Handles a caught crash only in the main process, where the process name equals the package name.
 * It records the crash time and, once crashes come too often, opens a report activity with the
 * stack trace and ends the process. Crashes in other processes are ignored.
 */
package com.tuya.smart.crashcaught.tuya

import android.content.Context
import android.content.Intent
import android.os.Process
import com.tuya.smart.crashcaught.ICrashCallback
import com.tuya.smart.crashcaught.getProcessName
import com.tuya.smart.crashcaught.tuya.utils.addCrashTime
import com.tuya.smart.crashcaught.tuya.utils.isCrashTooMuch
import kotlin.system.exitProcess

class SmartJavaCrashCallback(private val context: Context) : ICrashCallback {
    override fun onResult(path: String, emergency: String, stackTrace: String) {
        if (getProcessName(context) == context.packageName) {
            addCrashTime(System.currentTimeMillis())
            if (isCrashTooMuch()) {
                gotoCrashReportGrantActivity(stackTrace)
            }
        }
    }


    private fun gotoCrashReportGrantActivity(error: String) {
        val i = Intent(context, if (SmartCrashReportInit.initAppSuccess) CrashReportActivity::class.java else CrashReportActivity2::class.java)
        i.putExtra("EXTRA_ERROR", error)
        // NEW_TASK lets a non-activity context start an activity, and CLEAR_TASK drops the
        // existing back stack.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK.or(Intent.FLAG_ACTIVITY_CLEAR_TASK))
        context.startActivity(i)
        // Ending the process right after startActivity leaves only the report screen. exitProcess
        // runs in case the kill returns.
        Process.killProcess(Process.myPid())
        exitProcess(10)
    }


}
