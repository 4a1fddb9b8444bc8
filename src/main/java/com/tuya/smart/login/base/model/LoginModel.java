/*
 * Fetches the common service config through the user SDK for the privacy policy or terms of
 * service and posts the result to the handler. Both public methods call one private helper that
 * differs only in the result codes it reports: 101/102 for privacy and 103/104 for service. On
 * success the whole CommonConfigBean is the payload, so the receiver picks the field it needs.
 */
package com.tuya.smart.login.base.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.business.LoginBusiness;

/**
 * A login business object, is responsible for communicating with the server to complete the specified requirements.
 * <p/>
 */
public class LoginModel extends BaseModel {

    private LoginBusiness loginBusiness;

    // results of fetching the agreements
    public final static int RESULT_GET_PRIVACY_OK = 101;//获取隐私协议成功
    public final static int RESULT_GET_PRIVACY_FAIL = 102;//获取隐私协议失败
    public final static int RESULT_GET_SERVICE_OK = 103;//获取服务条款成功
    public final static int RESULT_GET_SERVICE_FAIL = 104;//获取服务条款失败


    public LoginModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
        loginBusiness = new LoginBusiness();
    }

    @Override
    public void onDestroy() {
        loginBusiness.onDestroy();
    }

    /**
     * 获取隐私协议
     */
    public void getPrivacyAgreement(String countryCode) {
        getServiceBusiness(countryCode, RESULT_GET_PRIVACY_OK, RESULT_GET_PRIVACY_FAIL);
    }

    /**
     * 获取隐私协议、服务条款
     */
    private void getServiceBusiness(String countryCode, final int reslutOk, final int resultFail) {
        // loginBusiness is assigned in the constructor, so this guard skips the request only if
        // the field has been set to null since.
        if (loginBusiness != null) {
            TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
                @Override
                public void onSuccess(CommonConfigBean commonConfigBean) {
                    resultSuccess(reslutOk, commonConfigBean);

                }

                @Override
                public void onError(String errorCode, String error) {
                    // The failing code comes from resultFail, so a failed privacy request reports
                    // 102 and a failed service request reports 104.
                    resultError(resultFail, errorCode, error);
                }
            });
        }
    }

    /**
     * 获取服务条款
     */
    public void getServiceAgreement(String countryCode) {
        getServiceBusiness(countryCode, RESULT_GET_SERVICE_OK, RESULT_GET_SERVICE_FAIL);
    }
}
