/*
 * Asks a QR-code login model to fetch app info for a transaction and to approve the login, then
 * relays the model's results to the view. The model is built with this presenter's mHandler, so
 * its outcomes arrive in handleMessage as QRCodeLoginModel message codes.
 */
package com.tuya.smart.login.base.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.global.QRCodeLoginModel;
import com.tuya.smart.login.base.model.IQRCodeModel;
import com.tuya.smart.login.base.view.IQRCodeAuthView;

public class QRCodeAuthPresenter extends BasePresenter {
    private IQRCodeModel model;
    private IQRCodeAuthView view;
    private Context context;
    private final AbsFamilyService familyService;

    public QRCodeAuthPresenter(Context context, IQRCodeAuthView view) {
        this.context = context;
        this.view = view;
        model = new QRCodeLoginModel(context, mHandler);
        familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());

    }


    public void qrCodeAuthLogin(String transactionId) {
        // Defaults to home id 0 when no family service is registered. Nothing is sent if model is
        // null.
        long currentHomeId = 0;
        if (model != null) {
            if (familyService != null) {
                currentHomeId = familyService.getCurrentHomeId();
            }
            model.tokenLogin(currentHomeId, transactionId);
        }
    }

    public void getAppInfo(String transactionId) {
        if (model != null) {
            model.getInfo(transactionId);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // token login succeeded
            case QRCodeLoginModel.MSG_TOKEN_LOGIN_SUCCESS:
                L.i("QRCodeAuthPresenter", "GET_QR_TOKEN_LOGIN_SUCCESS");
                view.loginSuccess();

                break;
            // token login failed
            case QRCodeLoginModel.MSG_TOKEN_LOGIN_FAILURE:
                String error = ((Result) msg.obj).getError();
                // Shows the error text carried by the failure Result.
                view.loginFailure(error);
                L.i("QRCodeAuthPresenter", "GET_QR_TOKEN_LOGIN_FAILED");
                break;
            // app info request failed
            case QRCodeLoginModel.MSG_GET_INFO_FAILURE:
                // A failed info request still shows a default device label.
                view.reFreshAppInfo(context.getString(R.string.login_qr_defalut_device));
                break;
            // app info request succeeded
            case QRCodeLoginModel.MSG_GET_INFO_SUCCESS:
                Result result = (Result) msg.obj;
                // The success Result carries the app info as a String in its obj.
                String appInfo = (String) result.getObj();
                view.reFreshAppInfo(appInfo);
                break;

        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (model != null) {
            // The model is destroyed together with the presenter.
            model.onDestroy();
        }
    }
}
