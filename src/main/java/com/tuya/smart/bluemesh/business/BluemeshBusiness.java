/*
 * Wraps cloud API calls used by the mesh features. Each method builds an ApiParams with an API
 * name and version, marks it as needing a logged-in session, and adds its post fields. It then
 * hands the params to the inherited Business async methods, which deliver the parsed result or
 * error to the given ResultListener. Nothing is returned directly and no state is kept between
 * calls.
 */
package com.tuya.smart.bluemesh.business;

import android.text.TextUtils;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.deviceconfig.base.bean.GwInfoBean;
import com.tuya.smart.deviceconfig.base.bean.ProductInfoBean;

import java.util.List;
import java.util.Map;

public class BluemeshBusiness extends Business {

    /**
     * tuya.m.device.ble.mesh.local.id.alloc
     */
    private static final String API_MESH_GROUP_LOCAL_ID_ALLOC = "tuya.m.device.ble.mesh.local.id.alloc";
    /**
     * tuya.m.product.name.get
     */
    private static final String API_GET_PRODUCT_NAME = "tuya.m.product.name.get";
    /**
     * 网关信息列表
     * s.m.product.map.get
     */
    private static final String API_GET_PRODUCT_INFO = "s.m.product.map.get";

    /**
     * 获取网关属性
     * s.m.dev.property.get
     */
    private static final String TUYA_DEVICE_PROPERTY_GET = "s.m.dev.property.get";


    /**
     * Version 1.0 of the local-id allocation sends only meshId. The overload below uses version
     * 2.0 and also sends type.
     */
    public void getMeshGroupLocalId(String meshId, ResultListener<String> resultListener) {

        ApiParams apiParams = new ApiParams(API_MESH_GROUP_LOCAL_ID_ALLOC, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("meshId", meshId);
        asyncRequest(apiParams, String.class, resultListener);
    }

    public void getMeshGroupLocalId(String meshId, String type, ResultListener<String> resultListener) {

        ApiParams apiParams = new ApiParams(API_MESH_GROUP_LOCAL_ID_ALLOC, "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("meshId", meshId);
        apiParams.putPostData("type", type);
        asyncRequest(apiParams, String.class, resultListener);
    }

    public void getProductName(String productId, ResultListener<String> resultListener) {
        ApiParams apiParams = new ApiParams(API_GET_PRODUCT_NAME, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("productId", productId);
        asyncRequest(apiParams, String.class, resultListener);
    }

    /**
     * asyncHashMap parses the response as a map whose values are GwInfoBean. The whole pid list
     * goes out as one ids field.
     */
    public void getGwInfo(List<String> pids, ResultListener<Map<String, GwInfoBean>> resultListener) {

        ApiParams apiParams = new ApiParams(API_GET_PRODUCT_INFO, "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("ids", pids);
        asyncHashMap(apiParams, GwInfoBean.class, resultListener);
    }

    /**
     * Null or empty fields are left out of the request rather than sent blank. For example,
     * productId "p1" with empty uuid and mac sends only productId.
     */
    public void getProductInfo(String productId, String uuid, String mac, ResultListener<ProductInfoBean> resultListener) {

        ApiParams apiParams = new ApiParams("tuya.m.product.info.get","1.0");
        apiParams.setSessionRequire(true);
        if (!TextUtils.isEmpty(productId)) {
            apiParams.putPostData("productId",productId);
        }
        if (!TextUtils.isEmpty(uuid)) {
            apiParams.putPostData("uuid",uuid);
        }
        if (!TextUtils.isEmpty(mac)) {
            apiParams.putPostData("mac",mac);
        }
        asyncRequest(apiParams, ProductInfoBean.class, resultListener);
    }

    /**
     * Unlike the other calls, the result is parsed into a raw Map, so callers read the properties
     * by key themselves.
     */
    public void getDeviceProperty(String gwId , String devId , Business.ResultListener<Map> resultListener) {
        ApiParams apiParams = new ApiParams(TUYA_DEVICE_PROPERTY_GET,"1.0");
        apiParams.putPostData("gwId",gwId);
        apiParams.putPostData("devId",devId);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams,Map.class,resultListener);
    }

}
