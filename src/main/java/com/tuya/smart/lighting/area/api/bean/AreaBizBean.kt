package com.tuya.smart.lighting.area.api.bean

/**
 * An area as the area screens show it: id, name, level, one level of sub-areas, its quick-switch
 * and home-page settings, whether sub-areas can be created in it, and whether it is read only.
 */
data class AreaBizBean(
    val areaId: Long,
    var name: String?,
    val roomLevel: Int,
    val areas: List<AreaBizBean>? = null,
    var quickSwitchStatus: Int = 0,
    var collectionStatus: Int = 0,
    val canCreateStatus: Int = 0,
    val readOnly: Boolean = false
)
