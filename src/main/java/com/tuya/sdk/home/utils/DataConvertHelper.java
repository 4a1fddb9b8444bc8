package com.tuya.sdk.home.utils;

import com.tuya.sdk.home.bean.HomeBeanRespBean;
import com.tuya.smart.home.sdk.bean.HomeBean;

/**
 * Copies the cloud's project answer into a home bean, keeping what the answer does not carry.
 */
public class DataConvertHelper {

    public static void copyHomeBeanProperties(HomeBean homeBean, HomeBeanRespBean resp) {
        if (homeBean == null || resp == null) {
            return;
        }
        homeBean.setHomeId(resp.getHomeId());
        homeBean.setName(resp.getName());
        homeBean.setLeaderName(resp.getLeaderName());
        homeBean.setLeaderMobile(resp.getLeaderMobile());
        homeBean.setDetail(resp.getDetail());
        homeBean.setAdmin(resp.isAdmin());
        homeBean.setRole(resp.getRole());
        homeBean.setControlMode(resp.getControlMode());
    }
}
