/*
 * Drives the phone login screen. getValidateCode and login call the user SDK with the dial code
 * fixed at construction and the phone and code the view holds. The SDK callbacks post to mHandler,
 * so all view work happens in handleMessage. A sent code builds and starts the countdown, which
 * keeps the request button disabled until onFinish enables it again and clears mSend. A failed
 * request clears mSend at once. A successful login posts no message and hands off to
 * LoginHomeHelper. onDestroy cancels any running countdown before the base teardown.
 */
package com.tuya.smart.login.base.presenter;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.utils.CountryUtils;
import com.tuya.smart.login.base.utils.LoginHomeHelper;
import com.tuya.smart.login.base.view.ILoginWithPhoneView;
import com.tuyasmart.stencil.utils.MessageUtil;

/**
 * Login with a phone number and an SMS code, in the country the login screens start with. A sent
 * code (message 12) starts a 60 s countdown; failures (13, 16) go to the view.
 */
public class LoginWithPhonePresenter extends BasePresenter {

    public static final int MSG_SEND_VALIDATE_CODE_SUCCESS = 12;
    public static final int MSG_SEND_VALIDATE_CODE_ERROR = 13;
    public static final int MSG_LOGIN_FAILURE = 16;

    private static final int GET_VALIDATE_CODE_PERIOD = 60 * 1000;

    protected ILoginWithPhoneView mView;
    protected String phoneCode;
    protected boolean mSend;
    private CountDownTimer mCountDownTimer;

    public LoginWithPhonePresenter(Context context, ILoginWithPhoneView view) {
        super(context);
        mView = view;
        // This is read only once, so a country changed later is not used by this presenter. With
        // no saved sign-in and no cached list entry for the device's country, it is an empty
        // string.
        phoneCode = CountryUtils.getCountryData(context).getCountryCode();
    }

    public void getValidateCode() {
        // Set before the request goes out; it becomes false again only on a failed request or when
        // the countdown ends.
        mSend = true;
        TuyaHomeSdk.getUserInstance().getValidateCode(phoneCode, mView.getPhone(), new IValidateCallback() {
            @Override
            public void onSuccess() {
                mHandler.sendEmptyMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);
            }

            @Override
            public void onError(String code, String error) {
                // The method is protected, so a subclass can replace how a failed request is
                // handled.
                getValidateCodeFail(code, error);
            }
        });
    }

    public void login() {
        TuyaHomeSdk.getUserInstance().loginWithPhone(phoneCode, mView.getPhone(), mView.getValidateCode(), new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                LoginHomeHelper.login(mContext);
            }

            @Override
            public void onError(String code, String error) {
                // MessageUtil packs the code and error into the message, and handleMessage casts
                // msg.obj to Result for the view.
                mHandler.sendMessage(MessageUtil.getCallFailMessage(MSG_LOGIN_FAILURE, code, error));
            }
        });
    }

    protected void getValidateCodeFail(String code, String error) {
        mHandler.sendMessage(MessageUtil.getCallFailMessage(MSG_SEND_VALIDATE_CODE_ERROR, code, error));
        mSend = false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SEND_VALIDATE_CODE_SUCCESS:
                // onTick shows the seconds left, starting near 60 and falling by one each second;
                // integer division drops the fraction, so 59999 ms shows 59.
                mCountDownTimer = new CountDownTimer(GET_VALIDATE_CODE_PERIOD, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        mView.setCountdown((int) (millisUntilFinished / 1000));
                    }

                    @Override
                    public void onFinish() {
                        mSend = false;
                        mView.enableGetValidateCode();
                    }
                };
                mCountDownTimer.start();
                mView.disableGetValidateCode();
                break;
            case MSG_SEND_VALIDATE_CODE_ERROR:
            case MSG_LOGIN_FAILURE:
                mView.modelResult(msg.what, (Result) msg.obj);
                break;
            default:
                break;
        }
        // The base class still sees every message after this class has handled it.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        // Null until the first code has been sent successfully.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }
}
