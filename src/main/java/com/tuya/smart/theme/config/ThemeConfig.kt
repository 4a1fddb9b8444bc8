package com.tuya.smart.theme.config

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils
import com.tuya.smart.theme.config.type.ThemeType
import kotlin.math.roundToInt

/**
 * The app's theme palette: the main colors, and the neutral levels that are drawn as black or
 * white, by the background's lightness, at the level's opacity.
 */
object ThemeConfig {

    private val mainColors = mapOf(
        ThemeType.M1 to 0xFF1E88E5.toInt(),
        ThemeType.M1_1 to 0xFF64B5F6.toInt(),
        ThemeType.M1_2 to 0xFF1565C0.toInt(),
        ThemeType.M2 to 0xFFFF8F00.toInt(),
        ThemeType.M2_1 to 0xFFFFB74D.toInt(),
        ThemeType.M2_2 to 0xFFEF6C00.toInt(),
        ThemeType.M3 to 0xFFF5F5F5.toInt(),
        ThemeType.M3_1 to 0xFFFFFFFF.toInt(),
        ThemeType.M3_2 to 0xFFE0E0E0.toInt(),
        ThemeType.M4 to 0xFFFFFFFF.toInt(),
        ThemeType.M4_1 to 0xFFFAFAFA.toInt(),
        ThemeType.M4_2 to 0xFFEEEEEE.toInt(),
        ThemeType.M5 to 0xFFE53935.toInt(),
        ThemeType.M5_1 to 0xFFEF5350.toInt(),
        ThemeType.M5_2 to 0xFFC62828.toInt()
    )

    private val neutralAlphas = mapOf(
        ThemeType.N1 to 0.9f,
        ThemeType.N2 to 0.7f,
        ThemeType.N3 to 0.5f,
        ThemeType.N4 to 0.3f,
        ThemeType.N5 to 0.2f,
        ThemeType.N6 to 0.1f,
        ThemeType.N7 to 0.05f,
        ThemeType.N8 to 0.03f
    )

    /**
     * The main color of the type. A neutral type gives its level over the M3 background.
     */
    @JvmStatic
    @ColorInt
    fun getThemeColor(type: ThemeType): Int {
        return mainColors[type] ?: getThemeForegroundColor(type, mainColors.getValue(ThemeType.M3))
    }

    /**
     * The neutral level of the type for text on bgColor: black on a light background, white on a
     * dark one, at the level's opacity. A main type gives its main color.
     */
    @JvmStatic
    @ColorInt
    fun getThemeForegroundColor(type: ThemeType, @ColorInt bgColor: Int): Int {
        val alpha = neutralAlphas[type] ?: return mainColors.getValue(type)
        val base = if (ColorUtils.calculateLuminance(bgColor or 0xFF000000.toInt()) > 0.5) Color.BLACK else Color.WHITE
        return ColorUtils.setAlphaComponent(base, (alpha * 255).roundToInt())
    }
}
