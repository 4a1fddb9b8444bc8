/*
 * Fetches a device-type catalogue for an id and gathers it into one list of DeviceTypeBean.
 * requestData starts the ConfigBusiness call, and the callback fills list. The handler message
 * GET_LIST_SUCCESS tells the caller to read getList, and GET_LIST_FAILED carries the server's
 * error code and message. onDestroy shuts the business object down.
 */
package com.tuya.smart.deviceconfig.wired.model;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.deviceconfig.base.bean.DeviceTypeBean;
import com.tuya.smart.deviceconfig.base.busniess.ConfigBusiness;
import com.tuya.smart.deviceconfig.wired.view.IAddChild;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AddChildDevModel extends BaseModel implements IAddChild.IAddChildDevModel {
    public static final int GET_LIST_SUCCESS = 0;
    public static final int GET_LIST_FAILED = 1;
    /**
     * Filled only by the success callback and never cleared here, so a second request appends to
     * the results of the first.
     */
    private List<DeviceTypeBean> list = new ArrayList<>();
    private ConfigBusiness mBusiness = new ConfigBusiness();

    public AddChildDevModel(Context context, SafeHandler handler) {
        super(context, handler);
        list.addAll(Collections.EMPTY_LIST);
    }

    @Override
    public void onDestroy() {
        mBusiness.onDestroy();
    }

    @Override
    public void requestData(int id) {
        getDeviceType(id);
    }

    @Override
    public List<DeviceTypeBean> getList() {
        return list;
    }

    private void getDeviceType(int id) {
        mBusiness.getDeviceData(id, new Business.ResultListener<ArrayList<Map>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<Map> arrayList, String apiName) {
                resultError(GET_LIST_FAILED, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<Map> arrayList, String apiName) {
                List<DeviceTypeBean> list1;
                // Each map in the response may hold several keys. Every value is parsed as a JSON
                // array of beans and appended, so a response of [{a:[x,y]},{b:[z]}] adds three
                // beans.
                for (int index = 0; index < arrayList.size(); index++) {
                    Map map = arrayList.get(index);
                    Iterator iter = map.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        try {
                            JSONArray jsonArray = (JSONArray) entry.getValue();
                            list1 =  JSONArray.parseArray(jsonArray.toString(), DeviceTypeBean.class);
                            list.addAll(list1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Success is reported even when nothing parsed, and it carries no payload; callers
                // read the results through getList.
                resultSuccess(GET_LIST_SUCCESS, null);
            }
        });
    }
}
