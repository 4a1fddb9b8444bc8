package com.tuya.smart.lighting.baselib.util

import androidx.core.content.ContextCompat
import com.tuya.smart.api.MicroContext

/**
 * A colour or string of the app's resources, read through the application context.
 */
fun res2Color(resId: Int): Int = ContextCompat.getColor(MicroContext.getApplication(), resId)

fun res2String(resId: Int): String = MicroContext.getApplication().getString(resId)
