/*
 * Reuses the phone-login presenter to bind a phone to the current account. getValidateCode sends a
 * bind verification code instead of a login code, and login binds the phone with the entered code
 * through StencilHomeBusiness. Bind results come back as MSG_BING_SUCC or MSG_BING_FAIL and are
 * consumed in handleMessage, while all other messages go to the parent.
 */
package com.tuya.smart.login.base.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.view.ILoginWithPhoneView;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuyasmart.stencil.business.StencilHomeBusiness;
import com.tuyasmart.stencil.utils.MessageUtil;

public class BindCellPhonePresenter extends LoginWithPhonePresenter {
    
    public static final int MSG_BING_SUCC = 1111;
    public static final int MSG_BING_FAIL = 1112;

    private StencilHomeBusiness mHomeBusiness = new StencilHomeBusiness();

    public BindCellPhonePresenter(Context activity, ILoginWithPhoneView view) {
        super(activity, view);
    }
    
    /**
     * The success what-code 12 is not handled in this class, so it falls through to the parent's
     * handleMessage. Failures go through the parent's getValidateCodeFail.
     */
    @Override
    public void getValidateCode() {
        TuyaHomeSdk.getUserInstance().sendBindVerifyCode(phoneCode, mView.getPhone(), new IResultCallback() {
            @Override
            public void onSuccess() {
                mHandler.sendEmptyMessage(12);

            }

            @Override
            public void onError(String code, String error) {
                getValidateCodeFail(code, error);
            }
        });

    }

    /**
     * Replaces login with binding. phoneCode comes from the parent, and phone and code are read
     * from the view.
     */
    @Override
    public void login() {
        String phone = mView.getPhone();
        String validateCode = mView.getValidateCode();
        mHomeBusiness.bindCellphone(phoneCode, phone, validateCode, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String error) {
                Message message = MessageUtil.getCallFailMessage(MSG_BING_FAIL, bizResponse);
                mHandler.sendMessage(message);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String error) {

                mHandler.sendEmptyMessage(MSG_BING_SUCC);
            }
        });
    }

    /**
     * Returns true for bind results so the parent never sees them.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_BING_SUCC) {
            mView.modelResult(msg.what, null);
            return true;
        } else if (msg.what == MSG_BING_FAIL) {
            mView.modelResult(msg.what, (Result) msg.obj);
            return true;
        }
        return super.handleMessage(msg);
    }

    /**
     * Besides the parent's cleanup, also releases this class's own StencilHomeBusiness.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        
        if (mHomeBusiness != null) {
            mHomeBusiness.onDestroy();
        }
    }
}
