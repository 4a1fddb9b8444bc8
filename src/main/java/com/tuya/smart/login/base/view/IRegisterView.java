package com.tuya.smart.login.base.view;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.user.bean.Region;

/**
 * The register screen: country, data centre, agreements and the code request.
 */
public interface IRegisterView {
    void modelResult(int what, Result result);

    /** type 1 is the privacy policy, 2 the service agreement. */
    void onServiceResult(boolean success, String error, String url, int type);

    void setCountryInfo(String countryName, String countryCode, String flagUrl, boolean isInit);

    void showRegin(Region.Server server);
}
