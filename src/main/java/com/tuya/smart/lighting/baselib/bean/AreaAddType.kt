package com.tuya.smart.lighting.baselib.bean

/**
 * How a new area is placed: at a chosen level, above the current area, or under it.
 */
enum class AreaAddType {
    ADD_LEVEL, ADD_PARENT, ADD_CHILD
}
