package com.tuya.smart.deviceconfig.wired.eventbus;

import com.tuya.smart.deviceconfig.base.bean.GwInfoBean;

import java.util.List;

/**
 * The wired gateways found on the LAN so far.
 */
public class GatewayDiscoverEventModel {
    private final List<GwInfoBean> mList;

    public GatewayDiscoverEventModel(List<GwInfoBean> list) {
        mList = list;
    }

    public List<GwInfoBean> getList() {
        return mList;
    }
}
