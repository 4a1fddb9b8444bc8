/*
 * Fetches product descriptions for a home's devices by sending two product queries in one batched
 * request and merging the answers. getProductBean collects the distinct product ids, builds a
 * base-list call and an ext-list call, and sends both through apiBatch. On success, parseData runs
 * on the AsyncTask executor. It reads each batch entry by its API name, copies schema, shortcut
 * and standard fields from a matching ext entry onto each base product, and hands the list to the
 * callback. On failure the callback gets the response's error code and message.
 */
package com.tuya.sdk.device.business;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.bean.ApiBean;
import com.tuya.smart.android.network.bean.ApiResponeBean;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.lighting.sdk.bean.ProductExtBean;
import com.tuya.smart.sdk.bean.ProductBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ProductBusiness extends Business {
    public static final String API_LIGHTING_PRODUCT_BASE_LIST = "tuya.m.cl.product.base.list";
    public static final String API_LIGHTING_PRODUCT_EXT_LIST = "tuya.m.cl.product.ext.list";
    /**
     * The HashSet drops repeated product ids, so several devices of one product send that id once.
     * An empty device list sends empty id arrays. A null callback means results are discarded.
     */
    public void getProductBean(final long homeId, List<? extends DeviceRespBean> devResps, final ITuyaResultCallback<List<ProductBean>> callback) {
        List<ApiBean> apis = new ArrayList<>();
        Set<String> productIds = new HashSet<>();
        for (DeviceRespBean dev : devResps) {
            productIds.add(dev.getProductId());
        }
        apis.add(productBaseList(homeId, productIds.toArray()));
        apis.add(productExtList(homeId, productIds.toArray()));
        // Both calls travel in one request, so one failure listener covers them together rather
        // than per call.
        apiBatch(homeId, apis, new Business.ResultListener<ArrayList<ApiResponeBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<ApiResponeBean> bizResult, String apiName) {
                if(callback!=null){
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, final ArrayList<ApiResponeBean> bizResult, String apiName) {
                // Parsing and merging run on the AsyncTask executor, so callback.onSuccess is
                // called on a background thread, not on the thread that delivered the response.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        parseData(homeId, bizResult, callback);
                    }
                });
            }
        });
    }

    /**
     * The order of entries in the batch result does not matter because each is matched by its API
     * name, and unrecognised names are skipped. An exception in one entry is printed and the loop
     * moves on. The callback still gets onSuccess, possibly with the initial empty list or with no
     * ext data merged.
     */
    private void parseData(long homeId, ArrayList<ApiResponeBean> apiResponeBeans, ITuyaResultCallback<List<ProductBean>> callback) {
        List<ProductBean> productBeans = new ArrayList<>();
        List<ProductExtBean> extBeans = null;
        for (ApiResponeBean respBean : apiResponeBeans) {
            try {
                String data = respBean.getResult();
                switch (respBean.getApi()) {
                    case API_LIGHTING_PRODUCT_BASE_LIST:
                        productBeans = JSONObject.parseArray(data, ProductBean.class);
                        // When parseArray yields null, an empty list is used instead so the
                        // stamping loop and the later merge need no null checks.
                        if (productBeans == null)
                            productBeans = Collections.emptyList();
                        for (ProductBean productBean : productBeans) {
                            // Each product records the response time of its own batch entry.
                            productBean.setResptime(respBean.getT());
                        }
                        L.d("Business", "product list: " + productBeans.size());
                        break;
                    case API_LIGHTING_PRODUCT_EXT_LIST:
                        extBeans = JSONObject.parseArray(data,ProductExtBean.class);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // For each product, the first ext entry with the same id wins and the inner scan stops.
        // Products without a match keep only their base fields. The cost is products times ext
        // entries.
        if (extBeans != null && !extBeans.isEmpty()) {
            for (ProductBean productBean : productBeans) {
                for (ProductExtBean extBean : extBeans) {
                    if (TextUtils.equals(extBean.id, productBean.getId())) {
                        productBean.setSchemaInfo(extBean.schemaInfo);
                        productBean.setShortcut(extBean.shortcut);
                        productBean.setStandardSchema(extBean.sSchema);
                        productBean.setStandard(extBean.standard);
                        break;
                    }
                }
            }
        }
        if (callback != null) {
            callback.onSuccess(productBeans);
        }
    }

    /**
     * Wraps the given calls in one batch-invoke request scoped to the home as group id and
     * requiring a session. The reply is parsed into a list of ApiResponeBean, one per call, for
     * the listener.
     */
    public void apiBatch(long homeId, List<ApiBean> apis, Business.ResultListener<ArrayList<ApiResponeBean>> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.api.batch.invoke", "1.0");
        apiParams.putPostData("apis", apis);
        apiParams.setGid(homeId);
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, ApiResponeBean.class, listener);
    }

    /**
     * Both list calls use the same body shape: an "offsetKey" object holding the product id array.
     */
    private ApiBean productBaseList(long homeId, Object[] productIds) {
        ApiParams apiParams = new ApiParams(API_LIGHTING_PRODUCT_BASE_LIST, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("offsetKey", getProductIdsParam(productIds));
        L.i("Business","apiName:"+API_LIGHTING_PRODUCT_BASE_LIST+"   params:"+getProductIdsParam(productIds));
        return new ApiBean(apiParams);
    }

    private ApiBean productExtList(long homeId, Object[] productIds) {
        ApiParams apiParams = new ApiParams(API_LIGHTING_PRODUCT_EXT_LIST, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("offsetKey", getProductIdsParam(productIds));
        return new ApiBean(apiParams);
    }

    /**
     * For example, ids {"p1","p2"} become {"productIds":["p1","p2"]}.
     */
    private JSONObject getProductIdsParam(Object[] productIds) {
        JSONObject conditions = new JSONObject();
        conditions.put("productIds", productIds);
        return conditions;
    }
}
