/*
 * Receives the SimpleAreaBean list from a request, or its error code and message.
 */
package com.tuya.smart.lighting.sdk.api;

import com.tuya.smart.home.sdk.bean.SimpleAreaBean;

import java.util.List;

public interface IAreaLevelsRequestListener {

    void onSuccess(List<SimpleAreaBean> list);

    void onError(String code, String msg);
}
