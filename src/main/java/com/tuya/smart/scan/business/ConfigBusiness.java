/*
 * Wraps two asynchronous server calls for the scan flow: one sends scanned QR text to be parsed
 * into a ScanBean, and one binds a device to a home, each reporting through the caller's
 * ResultListener.
 */
package com.tuya.smart.scan.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuyasmart.stencil.bean.CommonDeviceBean;
import com.tuyasmart.stencil.bean.scan.ScanBean;

public class ConfigBusiness extends Business {

    private static final String API_SCAN_PARSE = "tuya.m.qrcode.parse";

    /**
     * Posts the raw scanned text as "code" to version 2.0 of the parse API, and the listener
     * receives the parsed ScanBean.
     */
    public void parseScanResult(String code, ResultListener<ScanBean> resultListener) {
        ApiParams apiParams = new ApiParams(API_SCAN_PARSE, "2.0");
        apiParams.putPostData("code", code);
        asyncRequest(apiParams, ScanBean.class, resultListener);
    }

    /**
     * This call requires a session. The uuid goes out as "token", the pid as "devId", and gwId as
     * the request gid; ScanModel passes the current home id as gwId.
     */
    public void deviceBind(long gwId, String uuid, String pid, String timeZone, ResultListener<CommonDeviceBean> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.user.bind", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("token", uuid);
        apiParams.putPostData("devId", pid);
        apiParams.putPostData("timeZone", timeZone);
        apiParams.setGid(gwId);
        asyncRequest(apiParams, CommonDeviceBean.class, resultListener);
    }

}
