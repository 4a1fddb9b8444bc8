package com.tuya.smart.theme

import android.content.pm.ApplicationInfo
import com.tuya.smart.api.MicroContext

/**
 * Theme switches of the app.
 */
object TyTheme {

    /**
     * True when the running app is a debuggable build. Without an application it is false.
     */
    fun isDebug(): Boolean {
        val application = MicroContext.getApplication() ?: return false
        return application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }
}
