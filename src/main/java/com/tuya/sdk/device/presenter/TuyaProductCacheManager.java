package com.tuya.sdk.device.presenter;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.ProductBean;

/**
 * The products the device SDK holds, by id: those of the home data.
 */
public class TuyaProductCacheManager {
    private static final TuyaProductCacheManager INSTANCE = new TuyaProductCacheManager();

    public static TuyaProductCacheManager getInstance() {
        return INSTANCE;
    }

    public ProductBean getProductBean(String productId) {
        return productId == null ? null : TuyaHomeSdk.getDataInstance().getProductBean(productId);
    }
}
