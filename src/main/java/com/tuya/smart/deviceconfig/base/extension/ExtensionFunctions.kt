/*
 * Resolves a color resource id through a Context, callable only within an ExtensionFunctions
 * scope.
 */
package com.tuya.smart.deviceconfig.base.extension

import android.content.Context

class ExtensionFunctions {
    fun Int.res2color(context: Context): Int = context.resources.getColor(this)
}
