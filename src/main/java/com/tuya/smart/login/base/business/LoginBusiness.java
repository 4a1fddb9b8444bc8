/*
 * Sends two login-related backend requests through Business: fetching the country list and signing
 * in with an email verification code. Both use API version "3.0" and the country code, need no
 * session, and return their results only through the listener.
 */
package com.tuya.smart.login.base.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.login.base.bean.CountryDataRespBean;

import java.util.ArrayList;

public class LoginBusiness extends Business {

    /**
     * Backend API names and post-data keys used to build the requests below.
     */
    private static final String TUYA_GET_COUNTRY_LIST = "tuya.m.country.list";
    private static final String TUYA_GET_REGION_LIST = "tuya.m.user.region.list";
    private static final String CODETYPE = "codeType";

    //邮箱登录,验证码登录
    private static final String EMAIL_CODE_LOGIN = "tuya.m.user.email.code.login";
    private static final String EMAIL_CODE_VERIFY = "tuya.m.user.email.code.verify";
    private static final String EMAIL_CODE_GET = "tuya.m.user.email.code.get";
    private static final String EMAIL_PATTERN_VERIFY = "tuya.m.email.pattern.verify";

    private static final String MOBILE_CODE_VERIFY = "tuya.m.user.mobile.code.verify";
    private static final String MOBILE_CODE_GET = "tuya.m.user.mobile.code.get";
    private static final String MOBILE_PATTERN_VERIFY = "tuya.m.mobile.pattern.verify";

    private static final String EMAIL = "email";
    private static final String MOBILE = "mobile";

    private static final String COUNTRY_CODE = "countryCode";
    private static final String CODE = "code";

    /***
     * 获取国家信息
     */
    public void queryCountryList(String countryCode, ResultListener<ArrayList<CountryDataRespBean>> listener) {
        L.d("Business", "queryCountryList: queryCountryList");
        // The third constructor argument gives the country code along with the API name and
        // version "3.0".
        ApiParams apiParams = new ApiParams(TUYA_GET_COUNTRY_LIST, "3.0", countryCode);
        // No session is needed, so the request can be sent without a signed-in user.
        apiParams.setSessionRequire(false);
        // asyncArrayList parses the response as a list of CountryDataRespBean and returns it
        // through the listener.
        asyncArrayList(apiParams, CountryDataRespBean.class, listener);
    }

    /**
     * 邮箱验证码登录
     */
    public void emailCodeLogin(String countryCode, String email, String code, ResultListener<User> listener) {
        // The country code goes both to the constructor and into the post data.
        ApiParams apiParams = new ApiParams(EMAIL_CODE_LOGIN, "3.0", countryCode);
        apiParams.setSessionRequire(false);
        apiParams.putPostData(COUNTRY_CODE, countryCode);
        apiParams.putPostData(EMAIL, email);
        apiParams.putPostData(CODE, code);
        // On success the listener receives the parsed User.
        asyncRequest(apiParams, User.class, listener);

    }

    /**
     * Only delegates to Business.onDestroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
