package com.tuya.smart.theme.config.util

import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils

object ColorUtil {

    /**
     * Lays color over bgColor by its alpha and returns the color that shows; over an opaque
     * background the result is opaque.
     */
    @JvmStatic
    @ColorInt
    fun blendARGB(@ColorInt color: Int, @ColorInt bgColor: Int): Int {
        return ColorUtils.compositeColors(color, bgColor)
    }
}
