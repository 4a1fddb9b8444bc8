/*
 * Looks up fifteen ThemeType main colors from ThemeConfig and exposes each one in two ways: a
 * getter that returns the color int, and a factory that wraps that color in a ColorTextBlender so
 * foreground colors can be resolved against it. Every factory goes through its matching getter, so
 * a change to how a color is looked up only needs making in the getter. Nothing is cached here, so
 * each call queries ThemeConfig again.
 */
package com.tuya.smart.theme.core.color

import com.tuya.smart.theme.config.ThemeConfig
import com.tuya.smart.theme.config.type.ThemeType

/**
 * Holds no fields, so every method's result depends only on what ThemeConfig returns at call time,
 * and one instance can be shared freely.
 */
class ColorMainBlender :IColorMainBlender {
    /**
     * Resolves the color through ThemeConfig.getThemeColor, and each getter below follows the same
     * pattern with its own ThemeType key.
     */
    override fun getM1(): Int {
        return ThemeConfig.getThemeColor(ThemeType.M1)
    }

    override fun getM1_1(): Int {
        return ThemeConfig.getThemeColor(ThemeType.M1_1)
    }

    override fun getM1_2(): Int {
        return ThemeConfig.getThemeColor(ThemeType.M1_2)
    }

    override fun getM2(): Int {
        return ThemeConfig.getThemeColor(ThemeType.M2)
    }

    override fun getM2_1(): Int {
        return ThemeConfig.getThemeColor(ThemeType.M2_1)
    }

    override fun getM2_2(): Int {
        return ThemeConfig.getThemeColor(ThemeType.M2_2)
    }

    override fun getM3(): Int {
        return ThemeConfig.getThemeColor(ThemeType.M3)
    }

    override fun getM3_1(): Int {
        return ThemeConfig.getThemeColor(ThemeType.M3_1)
    }

    override fun getM3_2(): Int {
        return ThemeConfig.getThemeColor(ThemeType.M3_2)
    }

    override fun getM4(): Int {
        return ThemeConfig.getThemeColor(ThemeType.M4)
    }

    override fun getM4_1(): Int {
        return ThemeConfig.getThemeColor(ThemeType.M4_1)
    }

    override fun getM4_2(): Int {
        return ThemeConfig.getThemeColor(ThemeType.M4_2)
    }

    override fun getM5(): Int {
        return ThemeConfig.getThemeColor(ThemeType.M5)
    }

    override fun getM5_1(): Int {
        return ThemeConfig.getThemeColor(ThemeType.M5_1)
    }

    override fun getM5_2(): Int {
        return ThemeConfig.getThemeColor(ThemeType.M5_2)
    }

    /**
     * Returns a new ColorTextBlender on each call. ColorTextBlender overwrites its background
     * while chaining, so a shared instance would carry blended state from one chain into the next.
     * All the factories below behave the same way.
     */
    override fun M1(): ColorTextBlender {
        return ColorTextBlender(getM1())
    }

    override fun M1_1(): ColorTextBlender {
        return ColorTextBlender(getM1_1())
    }

    override fun M1_2(): ColorTextBlender {
        return ColorTextBlender(getM1_2())
    }

    override fun M2(): ColorTextBlender {
        return ColorTextBlender(getM2())
    }

    override fun M2_1(): ColorTextBlender {
        return ColorTextBlender(getM2_1())
    }

    override fun M2_2(): ColorTextBlender {
        return ColorTextBlender(getM2_2())
    }

    override fun M3(): ColorTextBlender {
        return ColorTextBlender(getM3())
    }

    override fun M3_1(): ColorTextBlender {
        return ColorTextBlender(getM3_1())
    }

    override fun M3_2(): ColorTextBlender {
        return ColorTextBlender(getM3_2())
    }

    override fun M4(): ColorTextBlender {
        return ColorTextBlender(getM4())
    }

    override fun M4_1(): ColorTextBlender {
        return ColorTextBlender(getM4_1())
    }

    override fun M4_2(): ColorTextBlender {
        return ColorTextBlender(getM4_2())
    }

    override fun M5(): ColorTextBlender {
        return ColorTextBlender(getM5())
    }

    override fun M5_1(): ColorTextBlender {
        return ColorTextBlender(getM5_1())
    }

    override fun M5_2(): ColorTextBlender {
        return ColorTextBlender(getM5_2())
    }
}
