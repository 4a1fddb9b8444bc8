package com.tuya.smart.login.base.global;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.login.base.business.QRCodeLoginBusiness;
import com.tuya.smart.login.base.model.IQRCodeModel;

/**
 * QR-code login through the cloud. Posts 5 (approved) or 4 (refused) for the approval, and 7 (the
 * account the code is already signed in to) or 6 (nothing known yet) for the info.
 */
public class QRCodeLoginModel extends BaseModel implements IQRCodeModel {

    public static final int MSG_TOKEN_LOGIN_FAILURE = 4;
    public static final int MSG_TOKEN_LOGIN_SUCCESS = 5;
    public static final int MSG_GET_INFO_FAILURE = 6;
    public static final int MSG_GET_INFO_SUCCESS = 7;

    private final QRCodeLoginBusiness mBusiness = new QRCodeLoginBusiness();

    public QRCodeLoginModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void getInfo(String transactionId) {
        mBusiness.tokenUserGet(transactionId, new Business.ResultListener<User>() {
            @Override
            public void onFailure(BusinessResponse response, User user, String apiName) {
                resultError(MSG_GET_INFO_FAILURE, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, User user, String apiName) {
                resultSuccess(MSG_GET_INFO_SUCCESS, user.getUsername());
            }
        });
    }

    /** The cloud ties the code to the signed-in account; the home is not part of the request. */
    @Override
    public void tokenLogin(long homeId, String transactionId) {
        mBusiness.qrTokenLogin(transactionId, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse response, String result, String apiName) {
                resultError(MSG_TOKEN_LOGIN_FAILURE, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, String result, String apiName) {
                resultSuccess(MSG_TOKEN_LOGIN_SUCCESS, result);
            }
        });
    }

    @Override
    public void onDestroy() {
        mBusiness.onDestroy();
    }
}
