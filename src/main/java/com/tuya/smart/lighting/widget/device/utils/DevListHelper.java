/*
 * Static helpers for the categorized device list. One builds a tab title bean from a name, a
 * category and a count. The other refreshes a device's online flag on every category page that
 * lists it, reading the current state from the SDK's cached device data.
 */
package com.tuya.smart.lighting.widget.device.utils;

import android.text.TextUtils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.lighting.widget.device.bean.CategoryUIDataBean;
import com.tuya.smart.lighting.widget.device.bean.CategoryUITitleBean;
import com.tuya.smart.lighting.widget.device.bean.ClientDevUIBean;
import com.tuya.smart.lighting.widget.device.bean.IClientUiBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public class DevListHelper {

    public static CategoryUITitleBean newCategoryUiDataBean(String name, String category, int count) {
        CategoryUITitleBean pageUITitleBean = new CategoryUITitleBean();
        pageUITitleBean.setName(name);
        pageUITitleBean.setCount(count);
        pageUITitleBean.setCategory(category);
        return pageUITitleBean;
    }

    /**
     * Each page is scanned and its loop stops at the first matching item, so a device is updated
     * once on every page that holds it; the matched item is cast to ClientDevUIBean without a
     * check.
     */
    public static void changeDeviceStatus(String devId, List<CategoryUIDataBean> results) {
        for (CategoryUIDataBean pageUIDataBean : results) {
            List<IClientUiBean> clientUiBeans = pageUIDataBean.getClientUIBeans();
            for (IClientUiBean clientUiBean : clientUiBeans) {
                String id = clientUiBean.getDevId();
                if(TextUtils.equals(id, devId)){
                    DeviceBean deviceBean=TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                    ((ClientDevUIBean)clientUiBean).setOnline(deviceBean.getIsOnline());
                    break;
                }
            }
        }
    }
}
