/*
 * Handles the password step of the register and reset-password flows. confirm() checks the
 * password against PASS_PATTERN and then, depending on the view's mode, registers or resets
 * through the SDK. Each SDK outcome is posted to mHandler as a Message, and handleMessage chooses
 * the next step. A successful register chains into fastLogin and then opens the home. A successful
 * reset either logs in with the new password or shows a dialog that asks the login event service
 * to log in again.
 */
package com.tuya.smart.login.base.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.api.IResetPasswordCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.global.Constants;
import com.tuya.smart.login.base.utils.LoginHomeHelper;
import com.tuya.smart.login.base.view.IPasswordInputView;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.DialogUtil;
import com.tuyasmart.stencil.utils.MessageUtil;
import com.tuyasmart.stencil.utils.TemperatureUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 输入密码
 */
public class PasswordInputPresenter extends BasePresenter {

    private static final String TAG = "PasswordInputPresenter";

    public static final int MSG_RESET_PASSWORD_SUCC = 14;
    public static final int MSG_RESET_PASSWORD_FAIL = 15;
    public static final int MSG_REGISTER_SUCC = 16;

    public static final int MSG_REGISTER_FAIL = 17;
    public static final int MSG_LOGIN_FAIL = 18;

    private IPasswordInputView mView;
    private Activity mContext;

    /**
     * Accepts 6 to 20 characters that include at least one ASCII letter and one digit. The first
     * lookahead rejects a string with no letter and the second a string with no digit, so "abc123"
     * matches but "abcdef", "123456" and "ab12" do not.
     */
    public static Pattern PASS_PATTERN = Pattern.compile("^(?![^a-zA-Z]+$)(?!\\D+$).{6,20}$");
    private String mCountryCode;
    private String mPhoneNum;
    private String vertificationCode;
    private String mRegion;
    private String mEmail;

    /**
     * On success it logs straight in with the view's current user name and password, so a register
     * reaches handleMessage only through loginCallback. On error it posts MSG_REGISTER_FAIL.
     */
    private IRegisterCallback mIRegisterCallback = new IRegisterCallback() {
        @Override
        public void onSuccess(User user) {
            fastLogin(mView.getUserName(), mView.getPassword());
        }

        @Override
        public void onError(String code, String error) {
            Message msg = MessageUtil.getCallFailMessage(MSG_REGISTER_FAIL, code, error);
            mHandler.sendMessage(msg);
        }
    };

    private ILoginCallback loginCallback = new ILoginCallback() {
        @Override
        public void onSuccess(User user) {

            // A tempUnit of 1 sets Celsius and 2 sets Fahrenheit. Any other value leaves the unit
            // as it was.
            if (user.getTempUnit() == 1) {
                TemperatureUtils.setTempUnit("℃");
            } else if (user.getTempUnit() == 2) {
                TemperatureUtils.setTempUnit("℉");
            }

            mHandler.sendEmptyMessage(MSG_REGISTER_SUCC);
        }

        @Override
        public void onError(String code, String error) {
            // Login errors here are posted as MSG_REGISTER_FAIL, so they take the same user-exists
            // check as register errors.
            Message msg = MessageUtil.getCallFailMessage(MSG_REGISTER_FAIL, code, error);
            mHandler.sendMessage(msg);
        }
    };

    private ILoginCallback mILoginCallback = new ILoginCallback() {
        @Override
        public void onSuccess(User user) {
            // Success opens the home directly instead of going through mHandler.
            LoginHomeHelper.login(mContext);
        }

        @Override
        public void onError(String code, String error) {
            Message msg = MessageUtil.getCallFailMessage(MSG_LOGIN_FAIL, code, error);
            mHandler.sendMessage(msg);
        }
    };

    private IResetPasswordCallback mIResetPasswordCallback = new IResetPasswordCallback() {
        @Override
        public void onSuccess() {
            mHandler.sendEmptyMessage(MSG_RESET_PASSWORD_SUCC);
        }

        @Override
        public void onError(String code, String error) {
            Message msg = MessageUtil.getCallFailMessage(MSG_RESET_PASSWORD_FAIL, code, error);
            mHandler.sendMessage(msg);
        }
    };

    /**
     * The user name is stored as both mPhoneNum and mEmail, and resetPassword picks one by
     * platform. Later edits in the view do not reach these cached fields.
     */
    public PasswordInputPresenter(Activity context, IPasswordInputView view) {
        mContext = context;
        mView = view;
        mCountryCode = mView.getCountryCode();
        mPhoneNum = mView.getUserName();
        mEmail = mView.getUserName();
        mRegion = mView.getRegion();
        vertificationCode = mView.getVeitificationCode();
    }

    public boolean pwdPatten(String pwd) {

        if (PASS_PATTERN.matcher(pwd).matches()) {
            return true;
        } else {
            return false;
        }
    }

    public void confirm() {
        // A rejected password stops here with the rule dialog, before the button is set to
        // loading.
        if (!PASS_PATTERN.matcher(mView.getPassword()).matches()) {
            FamilyDialogUtils.showConfirmAndCancelDialog(mContext, null, mContext.getString(R.string.modify_password_rule),
                    (FamilyDialogUtils.ConfirmListener) null);
            return;
        }
        L.i(TAG, mView.getMode() + "");
        // Mode 1 registers and mode 3 resets the password. Any other mode does nothing.
        switch (mView.getMode()) {
            // register mode
            case 1:
                mView.btnLoading(true);
                register();
                break;
            // reset password mode
            case 3:
                mView.btnLoading(true);
                resetPassword();
                break;
        }
    }

    private void register() {
        switch (mView.getPlatform()) {
            // phone
            case 1:
                startRegister(mView.getUserName(), mView.getPassword(), vertificationCode, mView.getCountryCode());
                break;
            // email
            case 0:
                startRegister(mView.getUserName(), mView.getPassword(), vertificationCode, mView.getCountryCode());
                break;
        }
    }


    /**
     * Both the password and the country code go into params and are also passed as separate
     * arguments.
     */
    private void startRegister(final String username, String password, String vertificationCode, String countryCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("loginName", username);
        params.put("loginPassword", password);
        params.put("code", vertificationCode);
        params.put("countryCode", countryCode);
        params.put("sendType", 99);
        TuyaHomeSdk.getUserInstance().saasRegister(countryCode, params, password, mIRegisterCallback);
    }

    private void startResetPassword(String username, String pwd, String vertificationCode, String countryCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("adminName", username);
        params.put("newPassword", pwd);
        params.put("code", vertificationCode);
        params.put("countryCode", countryCode);
        params.put("sendType", 99);
        // The callback only forwards to mIResetPasswordCallback, so reset outcomes share one path
        // to mHandler.
        TuyaHomeSdk.getUserInstance().saasModifyPassword(countryCode, pwd, params, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                mIResetPasswordCallback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                mIResetPasswordCallback.onSuccess();
            }
        });

    }

    private void fastLogin(String username, String password) {
        Map<String, Object> params = new HashMap<>();
        params.put("loginName", username);
        params.put("countryCode", mCountryCode);
        // Uses the country code cached at construction, whereas startRegister used the view's
        // current one.
        TuyaHomeSdk.getUserInstance().saasLogin(mCountryCode, params, password, loginCallback);
    }

    @Override
    public boolean handleMessage(Message msg) {

        // Runs before the switch for every message, so any result ends the button's loading state.
        mView.btnLoading(false);
        switch (msg.what) {
            case MSG_RESET_PASSWORD_SUCC:
                // The shared static flag is set back to 0 before logging in, so the next reset
                // success shows the dialog unless the flag is set to 1 again.
                if (Constants.CHANGE_PASSWORD_FROM == 1) {
                    Constants.CHANGE_PASSWORD_FROM = 0;
                    loginWithPassword();
                } else {
                    FamilyDialogUtils.showConfirmAndCancelDialog(mContext, "", mContext.getString(R.string.modify_password_success), new FamilyDialogUtils.ConfirmListener() {
                        @Override
                        public void onConfirmClick() {
                            AbsLoginEventService absLoginEventService = (AbsLoginEventService) MicroContext.findServiceByInterface(AbsLoginEventService.class.getName());
                            // If no AbsLoginEventService is registered, confirming the dialog does
                            // nothing.
                            if (absLoginEventService != null) {
                                absLoginEventService.reLogin(mContext);
                            }
                        }
                    });
                }
                break;
            case MSG_RESET_PASSWORD_FAIL:
                mView.modelResult(msg.what, (Result) msg.obj);
                break;
            case MSG_REGISTER_SUCC:
                LoginHomeHelper.login(mContext);
                break;
            case MSG_REGISTER_FAIL:
                // msg.obj is the Result built by MessageUtil.getCallFailMessage, so this is the
                // code the SDK reported.
                String error = ((Result) msg.obj).getErrorCode();
                if (("IS_EXISTS").equals(error)) {
                    // Only the phone platform (1) gets the choice dialog. Its positive button logs
                    // in with the cached phone and verification code, and its negative button
                    // resets the password instead. Email users and other error codes get the plain
                    // error.
                    if (1 == mView.getPlatform()) {
                        DialogUtil.simpleConfirmDialog(mContext, mContext.getString(R.string.user_exists), mContext.getString(R.string.direct_login), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        loginWithPhoneCode();
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        resetPassword();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                    } else {
                        mView.modelResult(msg.what, (Result) msg.obj);
                    }
                } else {
                    mView.modelResult(msg.what, (Result) msg.obj);
                }

                break;
            case MSG_LOGIN_FAIL:
                mView.modelResult(msg.what, (Result) msg.obj);
                break;
        }
        return super.handleMessage(msg);
    }

    private void loginWithPhoneCode() {
        TuyaHomeSdk.getUserInstance().loginWithPhone(mCountryCode, mPhoneNum, vertificationCode, mILoginCallback);
    }

    private void resetPassword() {
        switch (mView.getPlatform()) {
            // phone
            case 1:
                // Platform 1 resets by phone number and 0 by email. Any other platform sends no
                // request.
                startResetPassword(mPhoneNum, mView.getPassword(), vertificationCode, mCountryCode);
                break;
            // email
            case 0:
                startResetPassword(mEmail, mView.getPassword(), vertificationCode, mCountryCode);
                break;
        }

    }

    private void loginWithPassword() {
        Map<String, Object> params = new HashMap<>();
        params.put("countryCode", mCountryCode);
        if (mView.getPlatform() == 1) {
            params.put("loginName", mPhoneNum);
        } else {
            params.put("loginName", mEmail);
        }

        // Success goes through mILoginCallback straight to the home, and failure reaches the view
        // as MSG_LOGIN_FAIL.
        TuyaHomeSdk.getUserInstance().saasLogin(mCountryCode, params, mView.getPassword(), mILoginCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
