/*
 * Receives full AreaBean lists from a request, or its error code and message.
 */
package com.tuya.smart.lighting.sdk.api;

import com.tuya.smart.lighting.sdk.bean.AreaBean;

import java.util.List;

public interface IAreaRequestListener {

    void onSuccess(List<AreaBean> areaBeans);

    void onError(String code, String msg);
}
