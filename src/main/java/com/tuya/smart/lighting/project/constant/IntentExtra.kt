/*
 * Shared string keys for passing project id, name and area type between screens, tagging project
 * info fields and flagging a deletion result.
 */
package com.tuya.smart.lighting.project.constant

/**
 * Router 参数列表
 */
const val ARG_PROJECT_ID = "project_id"
const val ARG_PROJECT_NAME = "project_name"
const val ARG_AREA_TYPE = "area_type"

/**
 * info
 */
const val TAG_PROJECT_NAME = "project_name"
const val TAG_PROJECT_MANAGER = "project_manager"
const val TAG_PROJECT_CONTACT_INFO = "contact_info"
const val TAG_PROJECT_ADDRESS = "project_address"

/**
 * 删除状态
 */
const val RESULT_DELETE = "result_delete"
