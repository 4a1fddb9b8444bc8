package com.tuya.smart.crashcaught.tuya

import android.content.Context
import com.tuya.smart.crashcaught.ICrashCallback
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter

/**
 * Catches uncaught Java crashes: each one is written to a file under the cache directory and
 * handed to the callback before the previous handler runs.
 */
object SmartCrashReportInit {

    /**
     * Set by the application once its own start has finished. Until then a crash is reported on
     * [CrashReportActivity2], which needs nothing of the app's start.
     */
    @JvmField
    @Volatile
    var initAppSuccess = false

    @JvmStatic
    fun init(context: Context, callback: ICrashCallback) {
        val appContext = context.applicationContext ?: context
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            try {
                val writer = StringWriter()
                throwable.printStackTrace(PrintWriter(writer))
                val stackTrace = writer.toString()
                val dir = File(appContext.cacheDir, "crash")
                dir.mkdirs()
                val file = File(dir, "java_crash_${System.currentTimeMillis()}.txt")
                file.writeText("thread: ${thread.name}\n$stackTrace")
                callback.onResult(file.absolutePath, throwable.toString(), stackTrace)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            previous?.uncaughtException(thread, throwable)
        }
    }
}
