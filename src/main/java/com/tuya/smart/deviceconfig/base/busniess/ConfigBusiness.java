/*
 * Builds server API requests for the device-configuration flow, with one method per call. Each
 * method creates ApiParams with an API name and version, sets request flags and post data, and
 * passes them with a result class to the inherited asyncRequest or asyncArrayList. The parsed
 * result goes to the given ResultListener. Optional inputs are added only when non-empty or
 * non-zero, so omitted fields are left out of the request entirely. The methods share no state of
 * their own. deviceBind and startNBConfig pass their token id through setGid instead of post data.
 */
package com.tuya.smart.deviceconfig.base.busniess;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.deviceconfig.base.bean.FeedbackRequest;
import com.tuya.smart.deviceconfig.base.bean.ProductInfoBean;
import com.tuya.smart.deviceconfig.search.bean.PageDevicesBean;
import com.tuya.smart.interior.config.bean.ActiveTokenBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.bean.CommonDeviceBean;
import com.tuyasmart.stencil.bean.scan.ScanBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConfigBusiness extends Business {
    /**
     * All three identifiers are optional, and a null or empty value is skipped. For example, a
     * call with only mac sends post data that holds just "mac".
     */
    public void getProductInfo(String productid, String uuid, String mac, ResultListener<ProductInfoBean> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.product.info.get", "1.0");
        apiParams.setSessionRequire(true);
        if (!TextUtils.isEmpty(productid)) {
            apiParams.putPostData("productId", productid);
        }
        if (!TextUtils.isEmpty(uuid)) {
            apiParams.putPostData("uuid", uuid);
        }
        if (!TextUtils.isEmpty(mac)) {
            apiParams.putPostData("mac", mac);
        }
        asyncRequest(apiParams, ProductInfoBean.class, resultListener);
    }

    public void getDeviceData(int cateid, ResultListener<ArrayList<Map>> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.category.scheme", "4.2");
        apiParams.setSessionRequire(true);
        apiParams.setThrowCache(true);
        // cateid 0 means no capability filter is sent. Any other value, such as 4, is sent under
        // "capability".
        if (cateid != 0) {
            apiParams.putPostData("capability", cateid);
        }
        // The response is requested as a list of raw Map elements, so callers read fields by key.
        asyncArrayList(apiParams, Map.class, resultListener);
    }

    /**
     * Same API and version as the int overload, but the filter is a product id, skipped when null
     * or empty.
     */
    public void getDeviceData(String pid, ResultListener<ArrayList<Map>> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.category.scheme", "4.2");
        apiParams.setSessionRequire(true);
        apiParams.setThrowCache(true);
        if (!TextUtils.isEmpty(pid)) {
            apiParams.putPostData("productId", pid);
        }
        asyncArrayList(apiParams, Map.class, resultListener);
    }

    /**
     * Another API name, sent with no filter parameters.
     */
    public void obtainDeviceData(ResultListener<ArrayList<Map>> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.category.scheme.info.list", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setThrowCache(true);
        asyncArrayList(apiParams, Map.class, resultListener);
    }

    /**
     * hid and timeZone are put in without any empty check, unlike the optional fields elsewhere in
     * this class.
     */
    public void startNBConfig(String hid, long tokenid, String timeZone, ResultListener<DeviceBean> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.nb.device.user.bind", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("hid", hid);
        apiParams.putPostData("timeZone", timeZone);
        apiParams.setGid(tokenid);
        asyncRequest(apiParams, DeviceBean.class, resultListener);
    }

    /**
     * searchKey, pageNo and pageSize are always put in as given, with no empty or range check
     * here.
     */
    public void getDeviceType(int pageno, int pagesize, String filter, ResultListener<PageDevicesBean> resultListener) {
        ApiParams TUYA_M_PRODUCT_INFO_APP_SEARCH = new ApiParams("tuya.m.product.info.app.search", "1.0");
        TUYA_M_PRODUCT_INFO_APP_SEARCH.setSessionRequire(true);
        TUYA_M_PRODUCT_INFO_APP_SEARCH.setThrowCache(true);
        TUYA_M_PRODUCT_INFO_APP_SEARCH.putPostData("searchKey", filter);
        TUYA_M_PRODUCT_INFO_APP_SEARCH.putPostData("pageNo", pageno);
        TUYA_M_PRODUCT_INFO_APP_SEARCH.putPostData("pageSize", pagesize);
        asyncRequest(TUYA_M_PRODUCT_INFO_APP_SEARCH, PageDevicesBean.class, resultListener);
    }

    /**
     * Most feedback details are packed into one JsonInputBean sent under "jsonInput". netType and
     * deviceType go beside it as top-level fields.
     */
    public void feedback(String hdId, int hdType, int netType, List<Integer> deviceType, int[] faqIds, String faqDesc, String userContact,
                         String[] photoId,
                         long consumeTime,
                         ResultListener<String> resultListener) {
        ApiParams TUYA_ADD = new ApiParams("tuya.council.feedback.add", "1.0");
        TUYA_ADD.setSessionRequire(true);
        TUYA_ADD.setThrowCache(true);
        FeedbackRequest.JsonInputBean jsonInputBean = new FeedbackRequest.JsonInputBean();
        // A null or empty hdId is replaced by a fixed placeholder, so the bean always carries one.
        if (TextUtils.isEmpty(hdId)) {
            hdId = "OTHER_HDID";
        }
        jsonInputBean.setHdId(hdId);
        jsonInputBean.setHdType(hdType);
        // Category ids are sent twice: as the raw array at top level and as a boxed list inside
        // the bean. For example, {3, 8} gives [3, 8]. When faqIds is null, both are left out.
        if (faqIds != null) {
            TUYA_ADD.putPostData("fbCategoryIds", faqIds);
            ArrayList<Integer> faqs = new ArrayList<>();
            for (int i = 0; i < faqIds.length; i++) {
                faqs.add(faqIds[i]);
            }
            jsonInputBean.setFbCategoryIds(faqs);
        }
        // Content and contact are set only when non-empty. consumeTime is always set as the occur
        // time, even when it is 0.
        if (!TextUtils.isEmpty(faqDesc)) {
            jsonInputBean.setContent(faqDesc);
        }
        if (!TextUtils.isEmpty(userContact)) {
            jsonInputBean.setContact(userContact);
        }
        jsonInputBean.setOccurTime(consumeTime);
        TUYA_ADD.putPostData("jsonInput", jsonInputBean);
        TUYA_ADD.putPostData("netwrokMode", netType);
        TUYA_ADD.putPostData("questionCode", deviceType);
        asyncRequest(TUYA_ADD, String.class, resultListener);
    }

    public void addDeviceChooseReport(String pid, ResultListener<Boolean> resultListener) {
        ApiParams TUYA_M_PRODUCT_CLICK_NUMBER_ADD = new ApiParams("tuya.m.product.click.number.add", "1.0");
        TUYA_M_PRODUCT_CLICK_NUMBER_ADD.setSessionRequire(true);
        TUYA_M_PRODUCT_CLICK_NUMBER_ADD.setThrowCache(true);
        // pid is put in without an empty check.
        TUYA_M_PRODUCT_CLICK_NUMBER_ADD.putPostData("pid", pid);
        asyncRequest(TUYA_M_PRODUCT_CLICK_NUMBER_ADD, Boolean.class, resultListener);
    }

    public void parseScanResult(String result, ResultListener<ScanBean> resultListener) {
        // The raw scanned text is sent as "code", and no session flag is set, unlike most requests
        // here.
        ApiParams TUYA_M_QRCODE_PARSE = new ApiParams("tuya.m.qrcode.parse", "2.0");
        TUYA_M_QRCODE_PARSE.putPostData("code", result);
        asyncRequest(TUYA_M_QRCODE_PARSE, ScanBean.class, resultListener);
    }

    public void supportSearch(ResultListener<Boolean> resultListener) {
        // No post data is sent; the answer arrives as a Boolean.
        ApiParams apiParams = new ApiParams("tuya.m.product.nerwork.search.lang.support", "1.0");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Boolean.class, resultListener);
    }


    /**
     * Both lists are serialised to JSON array strings. The two-argument asyncRequest is given null
     * with no result class, so the caller gets no callback.
     */
    public void resetDevice(List<String> tokens, List<String> devIds) {
        ApiParams TUYA_RESET_DEV = new ApiParams("tuya.m.device.reset", "2.0");
        TUYA_RESET_DEV.putPostData("tokens", JSONArray.toJSONString(tokens));
        TUYA_RESET_DEV.putPostData("devIds", JSONArray.toJSONString(devIds));
        asyncRequest(TUYA_RESET_DEV, null);
    }

    public void createDevConfigToken(ResultListener<ActiveTokenBean> resultListener) {
        // No parameters are sent; the response is parsed into ActiveTokenBean.
        ApiParams apiParams = new ApiParams("tuya.m.device.token.create", "2.0");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, ActiveTokenBean.class, resultListener);
    }

    /**
     * devUuid is sent under the "devId" key. tokenId goes through setGid, while token travels as
     * post data.
     */
    public void deviceBind(long tokenId, String token, String devUuid,
                           String timeZone,
                           ResultListener<CommonDeviceBean> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.user.bind", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("token", token);
        apiParams.putPostData("devId", devUuid);
        apiParams.putPostData("timeZone", timeZone);
        apiParams.setGid(tokenId);
        asyncRequest(apiParams, CommonDeviceBean.class, resultListener);
    }
}
