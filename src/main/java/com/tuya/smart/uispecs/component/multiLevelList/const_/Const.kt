/*
 * Holds the fallback label shown for the "all" entry when no Context is available.
 */
package com.tuya.smart.uispecs.component.multiLevelList.const_

const val ALL = "全部"
