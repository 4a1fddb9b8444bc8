/*
 * Keys under which a project id, an area type and the current area id are passed as arguments.
 */
package com.tuya.smart.lighting.area.constant

const val ARG_PROJECT_ID = "project_id"
const val ARG_AREA_TYPE = "area_type"
const val ARG_AREA_ID = "current_area_id"
