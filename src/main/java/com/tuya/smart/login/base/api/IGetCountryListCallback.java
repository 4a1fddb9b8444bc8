/*
 * Callback for a country-list request, giving either the countries or an error code and message.
 */
package com.tuya.smart.login.base.api;

import com.tuya.smart.android.base.bean.CountryBean;

import java.util.ArrayList;

public interface IGetCountryListCallback {
    void onSuccess(ArrayList<CountryBean> result);

    void onError(String errorCode, String error);
}
