/*
 * Drives the screen where a user enters a verification code and a new password to register, reset
 * a password or confirm a bound phone. The constructor reads the account and country code from the
 * launching Intent and shows a tip. getValidateCode starts a 60-second countdown and asks the SDK
 * for a code by email or SMS, and confirm checks the password and then registers or resets. Every
 * SDK callback except login success posts a Message to mHandler, and handleMessage passes results
 * to the view and chains the next step, such as logging in after a reset. The mSend flag is shared
 * by the request, the failure paths and the timer, and it blocks a second code request until a
 * failure or the end of the countdown clears it.
 */
package com.tuya.smart.login.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;

import com.tuya.smart.android.base.bean.CountryBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.api.IResetPasswordCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.business.LoginBusiness;
import com.tuya.smart.login.base.utils.LoginHomeHelper;
import com.tuya.smart.login.base.view.IAccountConfirmView;
import com.tuya.smart.utils.DialogUtil;
import com.tuyasmart.stencil.utils.CountryUtils;
import com.tuyasmart.stencil.utils.LoginHelper;
import com.tuyasmart.stencil.utils.MessageUtil;
import com.tuyasmart.stencil.utils.UmengHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class AccountConfirmPresenter extends BasePresenter {
    private IAccountConfirmView mView;

    private String mPhoneNum;
    private String mEmail;
    private String mCountryCode;

    /**
     * Password rule: 6 to 20 characters with at least one letter and at least one digit. The first
     * lookahead rejects strings with no letter, the second rejects strings with no digit. For
     * example "abc123" matches, "abcdefg" and "1234567" fail, and "a1b2c" fails on length.
     */
    private final Pattern PASS_PATTERN = Pattern.compile("^(?![^a-zA-Z]+$)(?!\\D+$).{6,20}$");
    private LoginBusiness mLoginBusiness;
    private Activity mContext;
    private static final String TAG = "AccountConfirmPresenter";

    public static final int MSG_SEND_VALIDATE_CODE_SUCCESS = 12;
    public static final int MSG_SEND_VALIDATE_CODE_ERROR = 13;
    public static final int MSG_RESET_PASSWORD_SUCC = 14; //重置密码成功消息
    public static final int MSG_RESET_PASSWORD_FAIL = 15; //重置密码失败消息
    public static final int MSG_REGISTER_SUCC = 16; //注册成功消息
    public static final int MSG_REGISTER_FAIL = 17; //注册失败消息
    public static final int MSG_LOGIN_FAIL = 18; //登录失败消息

    /**
     * Length of the resend countdown in milliseconds. The timer ticks every 1000 ms, so the view
     * counts down from about 60 seconds.
     */
    private static final int GET_VALIDATE_CODE_PERIOD = 60 * 1000;

    /**
     * Code-request result: success is posted as a message, and failure goes through
     * getValidateCodeFail, which also clears mSend so the user can ask again.
     */
    private IValidateCallback mIValidateCallback = new IValidateCallback() {
        @Override
        public void onSuccess() {
            mHandler.sendEmptyMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);

        }

        @Override
        public void onError(String code, String error) {
            getValidateCodeFail(code, error);
        }
    };

    /**
     * Reset results are handed to handleMessage, and failures carry the SDK's code and message
     * packed by MessageUtil.
     */
    private IResetPasswordCallback mIResetPasswordCallback = new IResetPasswordCallback() {
        @Override
        public void onSuccess() {
            mHandler.sendEmptyMessage(MSG_RESET_PASSWORD_SUCC);

        }

        @Override
        public void onError(String code, String error) {
            Message message = MessageUtil.getCallFailMessage(MSG_RESET_PASSWORD_FAIL, code, error);
            mHandler.sendMessage(message);
        }
    };

    /**
     * Registration results: the User returned on success is not kept, and handleMessage goes
     * straight to LoginHomeHelper.login.
     */
    private IRegisterCallback mIRegisterCallback = new IRegisterCallback() {
        @Override
        public void onSuccess(User user) {
            mHandler.sendEmptyMessage(MSG_REGISTER_SUCC);

        }

        @Override
        public void onError(String code, String error) {
            Message message = MessageUtil.getCallFailMessage(MSG_REGISTER_FAIL, code, error);
            mHandler.sendMessage(message);
        }
    };

    /**
     * Unlike the other callbacks, login success calls LoginHomeHelper.login directly from the
     * callback, while failure is posted as MSG_LOGIN_FAIL.
     */
    private ILoginCallback mILoginCallback = new ILoginCallback() {
        @Override
        public void onSuccess(User user) {
            LoginHomeHelper.login(mContext);
        }

        @Override
        public void onError(String code, String error) {
            Message message = MessageUtil.getCallFailMessage(MSG_LOGIN_FAIL, code, error);
            mHandler.sendMessage(message);
        }
    };


    /**
     * The view must be assigned before initData runs, because initData asks it for platform and
     * mode and sets the tip on it.
     */
    public AccountConfirmPresenter(Activity activity, IAccountConfirmView view) {
        super(activity);
        mView = view;
        mContext = activity;
        mLoginBusiness = new LoginBusiness();
        initData(activity);
    }

    /**
     * Account and country code come from the extras first. When the account extra is empty, the
     * "_template_data_" map supplies both username and countryCode, overwriting any country code
     * found earlier. Platform 1 means phone, so the shown account becomes code plus number
     * (country code 44 and number 7000 show as "44-7000"); any other platform treats the account
     * as an email.
     */
    private void initData(Activity activity) {
        mCountryCode = activity.getIntent().getStringExtra("extra_country_code");
        if (TextUtils.isEmpty(mCountryCode)) {
            mCountryCode = getCountryNumberCode(activity.getApplicationContext());
        }
        String account = activity.getIntent().getStringExtra("extra_account");
        if (TextUtils.isEmpty(account)) {
            HashMap map = (HashMap) activity.getIntent().getSerializableExtra("_template_data_");
            if (map != null) {
                account = (String) map.get("username");
                mCountryCode = (String) map.get("countryCode");
            }
        }

        String tip;
        if (mView.getPlatform() == 1) {
            mPhoneNum = account;
            account = mCountryCode + "-" + mPhoneNum;
        } else {
            mEmail = account;
            account = mEmail;
        }

        // Mode 3 is the reset flow (confirm calls resetPassword for it), so the tip names the
        // currently bound phone instead of saying a code was sent.
        if (mView.getMode() == 3) {
            tip = getTip(R.string.ty_current_bind_phone_tip, account);
        } else {
            if (mView.getPlatform() == 1) {
                tip = getTip(R.string.code_has_send_to_phone, account);
            } else {
                tip = getTip(R.string.code_has_send_to_email, account);
            }
        }

        // getTip returns HTML, so the tip must go through Html.fromHtml to show its colours and
        // line break.
        mView.setValidateTip(Html.fromHtml(tip));
    }

    /**
     * Returns a dialling code by matching the device's country abbreviation against the
     * abbreviations in the country list. The time-zone guess from TyCommonUtil is used when no
     * abbreviation is available or none of the list entries matches.
     */
    public static String getCountryNumberCode(Context context) {
        String code = "";
        String countryCode = TyCommonUtil.getCountryCode(context, "");
        if (TextUtils.isEmpty(countryCode)) {
            return TyCommonUtil.getCountryNumberCodeByTimeZone();
        }
        for (CountryBean countryBean : CountryUtils.getCountriesData(MicroContext.getApplication())) {
            if (countryCode.equals(countryBean.getAbbr())) {
                code = countryBean.getCode();
                break;
            }
        }
        if (TextUtils.isEmpty(code)) {
            return TyCommonUtil.getCountryNumberCodeByTimeZone();
        } else {
            return code;
        }

    }

    /**
     * Builds two lines of HTML: the resource text in grey, then the account in red below it. The
     * account is inserted as is, without escaping.
     */
    private String getTip(int stringRs, String code) {
        return "<font color=\"#626262\">" + mContext.getString(stringRs) + "</font><br>" + "<font color=\"#ff0000\">" + code + "</font>";
    }

    /**
     * True after a code request until a failure, a failure message or the end of the countdown
     * resets it.
     */
    protected boolean mSend;

    /**
     * The countdown restarts on every call, even when mSend blocks a new request, so pressing
     * again only resets the timer. Platform 0 asks for an email code and platform 1 for an SMS
     * code; other platforms send nothing but still set mSend.
     */
    public void getValidateCode() {

        buildCountDown();
        if (mView == null) {
            return;
        }
        L.i("CODE_", "getRegisterValicode....old");
        if (!mSend) {
            switch (mView.getPlatform()) {
                case 0:
                    TuyaHomeSdk.getUserInstance().getEmailValidateCode(mCountryCode, mEmail, mIValidateCallback);
                    break;
                case 1:
                    TuyaHomeSdk.getUserInstance().getValidateCode(mCountryCode, mPhoneNum, mIValidateCallback);
                    break;
                default:
            }
        }
        mSend = true;
    }

    /**
     * If the password fails PASS_PATTERN, nothing is sent and the user sees the rule dialog
     * instead. Mode 1 registers and mode 3 resets, each also logging an analytics event; other
     * modes do nothing.
     */
    public void confirm() {
        if (!PASS_PATTERN.matcher(mView.getPassword()).matches()) {
            DialogUtil.simpleSmartDialog(mContext, mContext.getString(R.string.modify_password_rule), null);
        } else {
            switch (mView.getMode()) {
                case 1:
                    register();
                    UmengHelper.event(mContext, "event_reg_keyword_ok");
                    break;
                case 3:
                    resetPassword();
                    UmengHelper.event(mContext, "event_change_key_enternewkey_ok");
                    break;
                default:
            }
        }
    }

    /**
     * Uses the code and password currently in the view, and is also reached from the "already
     * exists" dialog in handleMessage. The SDK reset calls take the validation code before the
     * password, while the register calls below take the password first.
     */
    private void resetPassword() {
        switch (mView.getPlatform()) {
            case 0:
                TuyaHomeSdk.getUserInstance().resetEmailPassword(this.mCountryCode, this.mEmail, mView.getValidateCode(), mView.getPassword(), mIResetPasswordCallback);
                break;
            case 1:
                TuyaHomeSdk.getUserInstance().resetPhonePassword(this.mCountryCode, this.mPhoneNum, mView.getValidateCode(), mView.getPassword(), mIResetPasswordCallback);
                break;
            default:
        }
    }


    private void register() {
        switch (mView.getPlatform()) {
            case 0:
                TuyaHomeSdk.getUserInstance().registerAccountWithEmail(this.mCountryCode, this.mEmail, mView.getPassword(), mView.getValidateCode(), mIRegisterCallback);
                break;
            case 1:
                TuyaHomeSdk.getUserInstance().registerAccountWithPhone(this.mCountryCode, this.mPhoneNum, mView.getPassword(), mView.getValidateCode(), mIRegisterCallback);
                break;
            default:
        }
    }

    /**
     * Logs in with the SMS code the user already entered; it is used when registration finds the
     * phone already registered.
     */
    private void loginWithPhoneCode() {
        TuyaHomeSdk.getUserInstance().loginWithPhone(this.mCountryCode, this.mPhoneNum, mView.getValidateCode(), mILoginCallback);
    }

    /**
     * Password login after a reset outside mode 3. loginName is the phone number on platform 1 and
     * the email otherwise, and the country code goes both into the map and in as its own argument.
     */
    private void loginWithPassword() {
        Map<String, Object> params = new HashMap<>();
        params.put("countryCode", mCountryCode);
        if (mView.getPlatform() == 1) {
            params.put("loginName", mPhoneNum);
        } else {
            params.put("loginName", mEmail);
        }
        TuyaHomeSdk.getUserInstance().saasLogin(mCountryCode, params, mView.getPassword(), mILoginCallback);
    }


    /**
     * Every posted result arrives here. The failure cases pass the Result built by MessageUtil to
     * the view and clear mSend so a new code can be requested.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SEND_VALIDATE_CODE_SUCCESS:
                mView.modelResult(msg.what, null);
                break;
            case MSG_RESET_PASSWORD_FAIL:
            case MSG_SEND_VALIDATE_CODE_ERROR:
            case MSG_LOGIN_FAIL:
                mView.modelResult(msg.what, (Result) msg.obj);
                mSend = false;
                break;
            // In mode 3 the user confirms a dialog and is sent to log in again; in other modes the
            // presenter logs in directly with the new password.
            case MSG_RESET_PASSWORD_SUCC:
                if (mView.getMode() == 3) {
                    DialogUtil.simpleSmartDialog(mContext, R.string.modify_password_success, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LoginHelper.reLogin(mContext, false);
                        }
                    });
                } else {
                    loginWithPassword();
                }
                break;
            case MSG_REGISTER_SUCC:
                LoginHomeHelper.login(mContext);
                break;
            // IS_EXISTS on the phone platform opens a choice: the positive button logs in with the
            // code already entered, and the negative one resets that account's password to the
            // entered one. Email accounts and all other errors go straight to the view.
            case MSG_REGISTER_FAIL:
                Result ret = (Result) msg.obj;
                if ("IS_EXISTS".equals(ret.getErrorCode())) {
                    //如果是手机模式,而且已经存在了判断
                    if (1 == mView.getPlatform()) {
                        DialogUtil.simpleConfirmDialog(mContext,
                                mContext.getString(R.string.user_exists),
                                mContext.getString(R.string.direct_login), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            loginWithPhoneCode();
                                        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                                            resetPassword();
                                        }

                                    }
                                });
                    } else {
                        mView.modelResult(msg.what, (Result) msg.obj);
                    }
                } else {
                    mView.modelResult(msg.what, (Result) msg.obj);
                }

                mSend = false;
                break;
            default:
        }

        // Every message, handled or not, is also passed on to BasePresenter afterwards.
        return super.handleMessage(msg);
    }


    /**
     * mSend is cleared here at once and cleared again when handleMessage processes the error
     * message.
     */
    protected void getValidateCodeFail(String code, String error) {
        Message msg = MessageUtil.getCallFailMessage(MSG_SEND_VALIDATE_CODE_ERROR, code, error);
        mHandler.sendMessage(msg);
        mSend = false;
    }

    public boolean isSended() {
        return mSend;
    }

    /**
     * Only one timer exists at a time: buildCountDown cancels the previous one, and onDestroy
     * cancels the last one.
     */
    private CountDownTimer mCountDownTimer;

    private void buildCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = new Countdown(GET_VALIDATE_CODE_PERIOD, 1000);
        mCountDownTimer.start();
        mView.disableGetValidateCode();
    }

    /**
     * On each tick it pushes the whole seconds left to the view (42500 ms left shows 42). When
     * time runs out it re-enables the button, clears mSend and asks the view to recheck the
     * entered code.
     */
    private class Countdown extends CountDownTimer {

        public Countdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mView.setCountdown((int) (millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            mView.enableGetValidateCode();
            mSend = false;
            mView.checkValidateCode();
        }
    }


    /**
     * Cancels the timer so it stops calling the view after the screen is destroyed, and releases
     * the LoginBusiness.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mLoginBusiness.onDestroy();
    }
}
