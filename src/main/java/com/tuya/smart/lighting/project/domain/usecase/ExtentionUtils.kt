/*
 * Converts an SDK HomeBean into the module's ProjectBizBean.
 */
package com.tuya.smart.lighting.project.domain.usecase

import com.tuya.smart.home.sdk.bean.HomeBean
import com.tuya.smart.lighting.project.api.bean.ProjectBizBean

/**
 * Null text fields become empty strings and a null room list counts as 0 rooms.
 */
fun transformProjectBizBean(homeBean: HomeBean) =
        ProjectBizBean(
                homeBean.homeId,
                homeBean.name ?: "",
                homeBean.leaderName ?: "",
                homeBean.leaderMobile ?: "",
                homeBean.detail ?: "",
                homeBean.rooms?.size ?: 0
        )
