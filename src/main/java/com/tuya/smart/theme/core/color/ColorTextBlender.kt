/*
 * Resolves theme foreground colors against a background color and lets callers chain them, so each
 * step's result becomes the background for the next. The getters only read: they ask
 * ThemeConfig.getThemeForegroundColor for a ThemeType against the current bgColor. The chaining
 * methods fetch that same color, replace bgColor with ColorUtil.blendARGB of it and the old
 * background, and return this. Call order therefore matters, and one instance should not be shared
 * between chains.
 */
package com.tuya.smart.theme.core.color

import androidx.annotation.ColorInt
import com.tuya.smart.theme.config.ThemeConfig
import com.tuya.smart.theme.config.type.ThemeType
import com.tuya.smart.theme.config.util.ColorUtil

/**
 * bgColor is a var because the chaining methods overwrite it, so getters called after a chain see
 * the blended value rather than the constructor's.
 */
class ColorTextBlender(@ColorInt private var bgColor: Int) :IColorTextBlender {

    private var color:Int = 0
    override fun getN1(): Int {
        return ThemeConfig.getThemeForegroundColor(ThemeType.N1, bgColor)
    }

    override fun getN2(): Int {
        return ThemeConfig.getThemeForegroundColor(ThemeType.N2, bgColor)
    }

    override fun getN3(): Int {
        return ThemeConfig.getThemeForegroundColor(ThemeType.N3, bgColor)
    }

    override fun getN4(): Int {
        return ThemeConfig.getThemeForegroundColor(ThemeType.N4, bgColor)
    }

    override fun getN5(): Int {
        return ThemeConfig.getThemeForegroundColor(ThemeType.N5, bgColor)
    }

    override fun getN6(): Int {
        return ThemeConfig.getThemeForegroundColor(ThemeType.N6, bgColor)
    }

    override fun getN7(): Int {
        return ThemeConfig.getThemeForegroundColor(ThemeType.N7, bgColor)
    }

    override fun getN8(): Int {
        return ThemeConfig.getThemeForegroundColor(ThemeType.N8, bgColor)
    }

    /**
     * Example: ColorTextBlender(c).N1().getN2() resolves N2 against blendARGB(N1 for c, c), not
     * against c.
     */
    override fun N1(): ColorTextBlender {
        color = getN1()
        bgColor = ColorUtil.blendARGB(color, bgColor)
        return this
    }

    override fun N2(): ColorTextBlender {
        color = getN2()
        bgColor = ColorUtil.blendARGB(color, bgColor)
        return this
    }

    override fun N3(): ColorTextBlender {
        color = getN3()
        bgColor = ColorUtil.blendARGB(color, bgColor)
        return this
    }

    override fun N4(): ColorTextBlender {
        color = getN4()
        bgColor = ColorUtil.blendARGB(color, bgColor)
        return this
    }

    override fun N5(): ColorTextBlender {
        color = getN5()
        bgColor = ColorUtil.blendARGB(color, bgColor)
        return this
    }

    override fun N6(): ColorTextBlender {
        color = getN6()
        bgColor = ColorUtil.blendARGB(color, bgColor)
        return this
    }

    override fun N7(): ColorTextBlender {
        color = getN7()
        bgColor = ColorUtil.blendARGB(color, bgColor)
        return this
    }

    override fun N8(): ColorTextBlender {
        color = getN8()
        bgColor = ColorUtil.blendARGB(color, bgColor)
        return this
    }
}
