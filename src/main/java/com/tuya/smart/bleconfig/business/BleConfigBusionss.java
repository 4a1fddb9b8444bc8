/*
 * Wraps two server API calls that both require a session. Each call builds ApiParams from an API
 * name and version, adds post fields, and hands the parsed bean to a ResultListener through
 * Business.asyncRequest.
 */
package com.tuya.smart.bleconfig.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.bleconfig.bean.BLEUpgradeInfoBean;
import com.tuya.smart.bleconfig.bean.ConfigProductInfoBean;

public class BleConfigBusionss extends Business {

    private static final String API_GET_PRODUCT_INFO = "tuya.m.product.info.get";

    private static final String API_FIRMWARW_UPGRADE = "s.m.upgrade.info";

    public void getProductInfo(String productId, String ui, String nodeId, ResultListener<ConfigProductInfoBean> resultListener) {
        // The log labels ui as devUuid and nodeId as mac. They are posted under the keys "uuid"
        // and "mac".
        L.d("Business", "getProductInfo() called with: productId = [" + productId + "], devUuid = [" + ui + "], mac = [" + nodeId + "]");
        ApiParams apiParams = new ApiParams(API_GET_PRODUCT_INFO, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("productId", productId);
        apiParams.putPostData("uuid", ui);
        apiParams.putPostData("mac", nodeId);
        asyncRequest(apiParams, ConfigProductInfoBean.class, resultListener);
    }

    /**
     * 检查蓝牙设备固件升级
     */
    public void bleFirmwareUpgradeCheck(String uuid, String nodeId, String productId, ResultListener<BLEUpgradeInfoBean> resultListener) {
        // This API is called at version 2.0 and sends the uuid as devId, the nodeId as gwId and
        // the productId as productKey.
        ApiParams apiParams = new ApiParams(API_FIRMWARW_UPGRADE, "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", uuid);
        apiParams.putPostData("gwId", nodeId);
        apiParams.putPostData("productKey", productId);
        asyncRequest(apiParams, BLEUpgradeInfoBean.class, resultListener);
    }


}
