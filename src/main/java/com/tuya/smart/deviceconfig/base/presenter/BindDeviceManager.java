/*
 * Keeps a process-wide record of one pairing run's results. It stores devices reported as
 * configured, deduplicated by device id, and failed devices parsed from an error payload. Callers
 * record results through configDevSuccess and configDevError and read them back through the
 * getters. They call onDestroy to empty both lists before the next run.
 */
package com.tuya.smart.deviceconfig.base.presenter;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.config.bean.ConfigErrorRespBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class BindDeviceManager {

    private static final String TAG = "BindDeviceManager";

    protected List<DeviceBean> deviceList = new ArrayList<>();

    protected List<ConfigErrorRespBean> errorList = new ArrayList<>();

    protected volatile static BindDeviceManager ourInstance;

    public static BindDeviceManager getInstance() {
        if (ourInstance == null) {
            synchronized (BindDeviceManager.class) {
                ourInstance = new BindDeviceManager();
            }
        }
        return ourInstance;
    }

    /**
     * Scans deviceList in order and ignores a bean whose id is already present, so repeated
     * success reports for one device leave a single entry.
     */
    public void configDevSuccess(DeviceBean bean){
        for (DeviceBean tempBean:deviceList){
            if (tempBean.getDevId().equals(bean.getDevId())){
                return;
            }
        }
        deviceList.add(bean);
    }

    public void configDevError(String errorCode, String errorMsg){
        if ("1007".equals(errorCode)) {
            // Replaces the failure list rather than appending to it; any other code leaves the
            // list unchanged.
            errorList = JSONArray.parseArray(errorMsg, ConfigErrorRespBean.class);
        }
    }

    public List<DeviceBean> getDevList(){
        return deviceList;
    }

    public List<ConfigErrorRespBean> getErrorList(){
        return errorList;
    }

    public void onDestroy() {
        if (deviceList != null)
            deviceList.clear();
        if (errorList != null)
            errorList.clear();
    }
}
