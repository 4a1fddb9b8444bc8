package com.tuya.smart.lighting.area.api.bean

/**
 * Length bounds (inclusive) of an area name.
 */
data class AreaValidationConfigBean(val max: Int, val min: Int)
