package com.tuya.smart.deviceconfig.wired.model.interfaces;

import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.deviceconfig.base.bean.GwInfoBean;

import java.util.List;

/**
 * Searches the LAN for wired gateways and looks up each one's product.
 */
public interface IDeviceTypeGWModel {
    List<GwInfoBean> getGwInfoList();

    void requestGatewayDevList();

    void requestGwInfo(HgwBean hgwBean);

    void onDestroySearcher();

    void onDestroy();
}
