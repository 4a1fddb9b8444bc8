package com.tuya.smart.crashcaught

/**
 * Told about each uncaught crash: the file the report was written to, a one-line summary and the
 * full stack trace.
 */
interface ICrashCallback {
    fun onResult(path: String, emergency: String, stackTrace: String)
}
