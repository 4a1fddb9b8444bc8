/*
 * Sends two session-bound cloud calls through one Business instance. BaseModel's resultSuccess and
 * resultError turn the callbacks into handler messages, so the presenter receives results as
 * message codes. save posts the device id that the latest getDate stored, so getDate has to run
 * first. onDestroy passes on to the Business.
 */
package com.tuya.smart.panel.base.model;

import android.content.Context;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.base.bean.LinkInfoBean;

/**
 * Loads and saves a device dp's link settings in the cloud. Answers go to the presenter's handler:
 * 1 load failed, 2 loaded (LinkInfoBean), 3 save failed, 4 saved. A save is for the device last
 * loaded.
 */
public class SettingLinkModel extends BaseModel {
    public static final int WHAT_GET_ERROR = 1;
    public static final int WHAT_GET_SUCCESS = 2;
    public static final int WHAT_SAVE_ERROR = 3;
    public static final int WHAT_SAVE_SUCCESS = 4;

    private static final String API_GET = "tuya.m.device.dp.link.get";
    private static final String API_SAVE = "tuya.m.device.dp.link.save";

    /**
     * A single Business serves both calls; onDestroy hands its end on to it.
     */
    private final Business mBusiness = new Business();
    private String mDevId;

    public SettingLinkModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    public void getDate(String devId, String dpId) {
        // The id is stored before the request is sent, so even a failed load decides which device
        // a later save goes to.
        mDevId = devId;
        ApiParams params = new ApiParams(API_GET, "1.0");
        params.putPostData("devId", devId);
        params.putPostData("dpId", dpId);
        params.setSessionRequire(true);
        mBusiness.asyncRequest(params, LinkInfoBean.class, new Business.ResultListener<LinkInfoBean>() {
            @Override
            public void onFailure(BusinessResponse response, LinkInfoBean bean, String apiName) {
                // Message 1 carries the response's error code and message.
                resultError(WHAT_GET_ERROR, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, LinkInfoBean bean, String apiName) {
                // The parsed bean is passed unchanged as the object of message 2.
                resultSuccess(WHAT_GET_SUCCESS, bean);
            }
        });
    }

    /**
     * params is the settings as JSON text.
     */
    public void save(String dpId, String property, String params) {
        // dpId and property are sent as given. params is posted as a single string field, not
        // expanded into separate fields.
        ApiParams apiParams = new ApiParams(API_SAVE, "1.0");
        apiParams.putPostData("devId", mDevId);
        apiParams.putPostData("dpId", dpId);
        apiParams.putPostData("property", property);
        apiParams.putPostData("params", params);
        apiParams.setSessionRequire(true);
        mBusiness.asyncRequest(apiParams, Boolean.class, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                resultError(WHAT_SAVE_ERROR, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                // The server's Boolean is passed on without a check. A false answer still arrives
                // as message 4.
                resultSuccess(WHAT_SAVE_SUCCESS, result);
            }
        });
    }

    @Override
    public void onDestroy() {
        mBusiness.onDestroy();
    }
}
