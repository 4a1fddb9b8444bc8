package com.tuya.smart.theme.core.color

/**
 * The neutral text colors over a background: getNx gives the color, Nx blends it onto the
 * background and returns the blender.
 */
interface IColorTextBlender {
    fun getN1(): Int
    fun getN2(): Int
    fun getN3(): Int
    fun getN4(): Int
    fun getN5(): Int
    fun getN6(): Int
    fun getN7(): Int
    fun getN8(): Int

    fun N1(): ColorTextBlender
    fun N2(): ColorTextBlender
    fun N3(): ColorTextBlender
    fun N4(): ColorTextBlender
    fun N5(): ColorTextBlender
    fun N6(): ColorTextBlender
    fun N7(): ColorTextBlender
    fun N8(): ColorTextBlender
}
