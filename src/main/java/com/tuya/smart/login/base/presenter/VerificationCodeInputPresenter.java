/*
 * Drives a verification-code screen: it asks the user SDK for codes, checks them, logs in by phone
 * or email code and binds a mobile number. Callbacks hand their results back by posting message
 * codes to mHandler, and handleMessage turns each code into a view update, so results reach the
 * view through one switch. A successful code send starts a 60-second countdown that keeps the view
 * from requesting another code until it ends. The mode read from the view at construction fixes
 * the code type for later code requests, and in mode 3 the constructor may request a code at once.
 * onDestroy stops the timer and releases the business object.
 */
package com.tuya.smart.login.base.presenter;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.network.util.TimeStampManager;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.business.LoginBusiness;
import com.tuya.smart.login.base.global.Constants;
import com.tuya.smart.login.base.utils.CountryUtils;
import com.tuya.smart.login.base.utils.LoginHomeHelper;
import com.tuya.smart.login.base.view.IVertificationInputView;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuyasmart.stencil.utils.MessageUtil;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;

import java.util.HashMap;
import java.util.Map;

public class VerificationCodeInputPresenter extends BasePresenter {
    private static final String TAG = "VerificationCodeInputPresenter";

    /**
     * Message codes posted to mHandler and read by handleMessage; each must stay distinct, since
     * the switch picks the view update by this value alone.
     */
    public static final int MSG_LOGIN_SUCCESS = 15;
    public static final int MSG_LOGIN_ERROR = 16;

    public static final int MSG_VERTIFY_CODE_ERROR = 17;
    public static final int MSG_VERTIFY_CODE_OK =  18;

    public static final int MSG_BIND_PHONE_ERROR =  19;
    public static final int MSG_BIND_PHONE_OK =  20;


    public static final int MSG_SEND_VALIDATE_CODE_SUCCESS = 12;

    public static final int MSG_SEND_VALIDATE_CODE_ERROR = 13;

    /**
     * Resend lock-out in milliseconds, 60 000 ms, counted down in 1000 ms steps by buildCountDown.
     */
    private static final int GET_VALIDATE_CODE_PERIOD = 60 * 1000;
    private CountDownTimer mCountDownTimer;


    /**
     * Cleared whenever a code send fails, both in getValidateCodeFail and in the
     * MSG_SEND_VALIDATE_CODE_ERROR branch.
     */
    protected boolean mSend;
    protected String phoneCode ;
    /**
     * Read once from the view; getCodeType maps it to the code type for every request, and the
     * constructor checks it to decide whether to send a code right away.
     */
    private final int mode;

    private String mUserName;
    private String mCountryCode;

    private String countryName;
    private LoginBusiness mBusiness;


    /**
     * A successful send takes the same path as the other senders and starts the countdown; an
     * error is only logged, so the view gets no error message from this callback.
     */
    private IValidateCallback mIValidateCallback = new IValidateCallback() {

        @Override
        public void onSuccess() {
            mHandler.sendEmptyMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);
        }

        @Override
        public void onError(String code, String error) {
            L.i(TAG, "onError"+code+" "+error);
        }
    };

    /**
     * Turns a business check-code reply into MSG_VERTIFY_CODE_OK or MSG_VERTIFY_CODE_ERROR; a
     * transport failure and a "false" result both end as the error message.
     */
    Business.ResultListener<String> resultListener = new Business.ResultListener<String>() {
        @Override
        public void onFailure(BusinessResponse bizResponse, String bizResult, String apiName) {
            Message message =MessageUtil.getCallFailMessage(MSG_VERTIFY_CODE_ERROR,bizResult,bizResponse.getErrorMsg());
            mHandler.sendMessage(message);
        }

        @Override
        public void onSuccess(BusinessResponse bizResponse, String bizResult, String apiName) {
            L.e(TAG, "onSuccess" + bizResponse.getResult());
            // the server reports a rejected code as the result "false"
            if (bizResponse.getResult().equals("false")) {
                Message message =MessageUtil.getCallFailMessage(MSG_VERTIFY_CODE_ERROR,bizResult,bizResponse.getErrorMsg());
                mHandler.sendMessage(message);
            } else {
                Message message =MessageUtil.getMessage(MSG_VERTIFY_CODE_OK);
                mHandler.sendMessage(message);
            }
        }
    };

    /**
     * Failure goes through getValidateCodeFail, which posts the send error and also clears mSend.
     */
    Business.ResultListener<String> codeGetListener = new Business.ResultListener<String>() {
        @Override
        public void onFailure(BusinessResponse bizResponse, String bizResult, String apiName) {
            L.e(TAG, "codeGetListener onFailure");
            getValidateCodeFail(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
        }

        @Override
        public void onSuccess(BusinessResponse bizResponse, String bizResult, String apiName) {
            L.e(TAG, "codeGetListener onSuccess" + bizResponse.getResult());
            mHandler.sendEmptyMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);
        }
    };

    private IVertificationInputView mView;
    private Activity context;

    /**
     * Username and country code are copied from the view here, so login() later uses this country
     * code even if the view's value changes.
     */
    public VerificationCodeInputPresenter(Activity context, IVertificationInputView view) {
        super();
        this.context = context;
        this.mView = view;
        if(mView!=null){
            mUserName = mView.getUserName();
            mCountryCode = mView.getCountryCode();
        }

        mode = mView.getMode();

        // Fills countryName and phoneCode, which are only persisted after a successful login.
        getCountry();

        // Mode 3 maps to code type 2 in getCodeType; the request is skipped when
        // Constants.CHANGE_PASSWORD_FROM is 1.
        if (mView.getMode() == 3 && Constants.CHANGE_PASSWORD_FROM != 1) {
            getVerifyCode(mUserName, mCountryCode);
        }
        mBusiness = new LoginBusiness();
    }

    /**
     * Uses the stored country key when one exists and otherwise the default country, so both
     * fields come from a single key.
     */
    private void getCountry() {
        String countryKey = CountryUtils.getCountryKey(context);
        if (!TextUtils.isEmpty(countryKey)) {
            countryName = CountryUtils.getCountryTitle(countryKey);
            phoneCode =  CountryUtils.getCountryNum(countryKey);
        } else {
            String countryDefault = CountryUtils.getCountryDefault(context);
            countryName = CountryUtils.getCountryTitle(countryDefault);
            phoneCode =  CountryUtils.getCountryNum(countryDefault);
        }
    }


    /**
     * Success starts the resend countdown through MSG_SEND_VALIDATE_CODE_SUCCESS; failure reaches
     * the view as MSG_SEND_VALIDATE_CODE_ERROR.
     */
    public void sendBindVerifyCode(String code, String phone) {
        TuyaHomeSdk.getUserInstance().sendBindVerifyCode(code, phone, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Message message =MessageUtil.getCallFailMessage(MSG_SEND_VALIDATE_CODE_ERROR,code,error);
                mHandler.sendMessage(message);
            }

            @Override
            public void onSuccess() {
                mHandler.sendEmptyMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);
            }
        });
    }

    /**
     * Runs each posted result on the handler's thread; every branch except the send-success one
     * passes the message code and any Result in msg.obj to mView.modelResult.
     */
    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {

            case MSG_SEND_VALIDATE_CODE_SUCCESS:
                L.i(TAG, "MSG_SEND_VALIDATE_CODE_SUCCESS");
                // Starting the countdown is the only view effect of a successful send.
                buildCountDown();
                break;

            case MSG_SEND_VALIDATE_CODE_ERROR:
                L.i(TAG, "FAIL");
                mView.modelResult(msg.what, (Result) msg.obj);
                mSend = false;
                break;

            case MSG_LOGIN_SUCCESS:
                L.i(TAG, "MSG_LOGIN_SUCCESS");
                mView.modelResult(msg.what, null);
                // The view hears of success before LoginHomeHelper.login runs, and the country
                // name and phone code are saved after both.
                LoginHomeHelper.login(context);
                saveCountryCodeAndName();
                break;

            case MSG_LOGIN_ERROR:
                L.i(TAG, "MSG_LOGIN_ERROR");
                mView.modelResult(msg.what, (Result) msg.obj);
                break;

            case MSG_VERTIFY_CODE_ERROR:
                L.i(TAG, "MSG_VERTIFY_CODE_ERROR");
                mView.modelResult(msg.what, (Result) msg.obj);
                break;

            case MSG_VERTIFY_CODE_OK:
                L.i(TAG, "MSG_VERTIFY_CODE_OK");
                mView.modelResult(msg.what, (Result) msg.obj);
                break;

            case MSG_BIND_PHONE_ERROR:
                mView.modelResult(msg.what, (Result) msg.obj);
                break;
            case MSG_BIND_PHONE_OK:
                mView.modelResult(msg.what, (Result) msg.obj);
                break;
        }
        // Every message, handled here or not, is still passed to the base class.
        return super.handleMessage(msg);
    }

    private void saveCountryCodeAndName() {
        PreferencesGlobalUtil.set("countryName",countryName);
        PreferencesGlobalUtil.set("phoneCode",phoneCode);
    }

    /**
     * Reads the account and the entered code from the view at call time, but uses the country code
     * captured in the constructor.
     */
    public void login() {

        String account = mView.getUserName();
        String vcode = mView.getValidateCode();

        TuyaHomeSdk.getUserInstance().loginWithPhone(mCountryCode, account, vcode, new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                mHandler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
            }

            @Override
            public void onError(String code, String error) {
                Message message =MessageUtil.getCallFailMessage(MSG_LOGIN_ERROR,code,error);
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * On success the login message is queued first, then the timestamp manager is started and the
     * returned user is saved in the SDK.
     */
    public void emailCodeLogin(String countryCode, String email, String vcode) {
        mBusiness.emailCodeLogin(countryCode, email, vcode, new Business.ResultListener<User>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, User bizResult, String apiName) {
                Message message =MessageUtil.getCallFailMessage(MSG_LOGIN_ERROR,bizResponse.getErrorCode(),bizResponse.getErrorMsg());
                mHandler.sendMessage(message);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, User user, String apiName) {
                mHandler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
                TimeStampManager.instance().onCreated();
                TuyaHomeSdk.getUserInstance().saveUser(user);
            }
        });
    }

    /**
     * Protected so subclasses can report a failed send; it posts the error and clears mSend in one
     * step.
     */
    protected void getValidateCodeFail(String code, String error) {
        Message message =MessageUtil.getCallFailMessage(MSG_SEND_VALIDATE_CODE_ERROR,code,error);
        mHandler.sendMessage(message);
        mSend = false;
    }

    /**
     * Cancelling the old timer first keeps a second successful send from leaving two countdowns
     * updating the view.
     */
    private void buildCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = new Countdown(GET_VALIDATE_CODE_PERIOD, 1000);
        mCountDownTimer.start();
        mView.disableGetValidateCode();
    }

    /**
     * Phone and email checks share checkCodeWithUserName, so the same verify messages result from
     * both.
     */
    public void mobileCodeVerify(String countryCode, String mobile, String code,String password, int mode) {
        checkCodeWithUserName(countryCode, mobile, code,password, mode);
    }

    private void checkCodeWithUserName(String countryCode, String mobile, String code,String password, int mode) {
        // The SDK call takes the user name and password before the country code, unlike this
        // method's own parameter order.
        TuyaHomeSdk.getUserInstance().checkCodeWithUserName(mobile, password, countryCode,code, mode, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Message message =MessageUtil.getCallFailMessage(MSG_VERTIFY_CODE_ERROR,code,error);
                mHandler.sendMessage(message);
            }

            @Override
            public void onSuccess() {
                Message message =MessageUtil.getMessage(MSG_VERTIFY_CODE_OK);
                mHandler.sendMessage(message);
            }
        });
    }

    public void emailCodeVerify(String countryCode, String email, String code,String password, int mode) {
        checkCodeWithUserName(countryCode, email, code,password, mode);
    }

    /**
     * Reports through the same send-success and send-error messages as getVerifyCode.
     */
    private void sendVerifyCodeWithUserName(String countryCode, String userName, int type) {
        TuyaHomeSdk.getUserInstance().sendVerifyCodeWithUserName(userName, "", countryCode, type, new IResultCallback() {

            @Override
            public void onError(String code, String error) {
                L.i(TAG, "codeGetListene " + code + "   " + error);
                Message message =MessageUtil.getCallFailMessage(MSG_SEND_VALIDATE_CODE_ERROR,code,error);
                mHandler.sendMessage(message);
            }

            @Override
            public void onSuccess() {
                Message message =MessageUtil.getMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * Builds the request map with the account as adminName, the mode's code type, the country
     * code, a fixed industry type and sendType 99, then posts the send result as a message.
     */
    private void getVerifyCode(String mUserName, String mCountryCode) {
        Map<String, Object> codeMap = new HashMap<>();
        String industryType = "illumination";
        codeMap.put("adminName", mUserName);
        codeMap.put("codeType",getCodeType());
        codeMap.put("countryCode", mCountryCode);
        codeMap.put("industryType", industryType);
        codeMap.put("sendType", 99);
        TuyaHomeSdk.getUserInstance().saasGetVerifyCode(mCountryCode, codeMap, new IResultCallback() {

            @Override
            public void onError(String code, String error) {
                Message message =MessageUtil.getCallFailMessage(MSG_SEND_VALIDATE_CODE_ERROR,code,error);
                mHandler.sendMessage(message);
            }

            @Override
            public void onSuccess() {
                Message message =MessageUtil.getMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);
                mHandler.sendMessage(message);
            }
        });

    }

    /**
     * Maps the view mode to the server's code type: mode 3 gives 2, mode 2 gives 0, any other mode gives 1.
     */
    private int getCodeType() {
        if (mode == 3) {
            return 2;
        } else if (mode == 2) {
            return 0;
        }
        return 1;
    }

    /**
     * 获取验证码改变时的验证码
     */
    public void mobileCodeGet(String countryCode, String mobile, int type) {
        getVerifyCode(mobile, countryCode);
    }

    /**
     * As in mobileCodeGet, the code type comes from the constructor's mode through getCodeType.
     */
    public void emailCodeGet(String countryCode, String email, int type) {
        getVerifyCode(email, countryCode);
    }

    /**
     * Binding results use their own message codes, which handleMessage forwards to the view
     * unchanged.
     */
    public void bindMobile(String countryCode, String mobile, String code) {
        TuyaHomeSdk.getUserInstance().bindMobile(countryCode, mobile, code, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Message message =MessageUtil.getCallFailMessage(MSG_BIND_PHONE_ERROR,code,error);
                mHandler.sendMessage(message);
            }

            @Override
            public void onSuccess() {
                mHandler.sendEmptyMessage(MSG_BIND_PHONE_OK);
            }
        });
    }

    /**
     * Reports whole seconds left to the view on each tick and hands control back to the view when
     * time runs out.
     */
    private class Countdown extends CountDownTimer {

        public Countdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 59 400 ms left shows as 59.
            mView.setCountdown((int) (millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // Sending is re-enabled first, then the view is asked to check the entered code.
            mView.enableGetValidateCode();
            mView.checkValidateCode();
        }
    }


    /**
     * Cancelling the timer stops later ticks and onFinish from calling the view after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (mBusiness != null) {
            mBusiness.onDestroy();
        }
    }

}
