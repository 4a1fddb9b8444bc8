package com.tuya.smart.lighting.project.api.bean

/**
 * Length bounds (inclusive) of the four project inputs.
 */
data class ProjectValidationBizBean(
    val nameMin: Int,
    val nameMax: Int,
    val leaderNameMin: Int,
    val leaderNameMax: Int,
    val leaderMobileMin: Int,
    val leaderMobileMax: Int,
    val addressMin: Int,
    val addressMax: Int
)
