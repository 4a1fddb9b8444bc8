/*
 * Collects a code and routes it by mode: code login, phone binding, or a check that leads to the
 * password screen for register and reset. The account, country code, mode and account type come
 * from the intent. The mode also picks the confirm label and which resend call is made. Results
 * come back through modelResult. A passed check opens PasswordInputActivity with the code and
 * region attached, a bound phone returns RESULT_OK and closes, and other non-success codes show
 * their error. setCountdown and the two enable and disable callbacks render the resend countdown
 * and button state.
 */
package com.tuya.smart.login.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.global.Constants;
import com.tuya.smart.login.base.presenter.VerificationCodeInputPresenter;
import com.tuya.smart.login.base.view.IVertificationInputView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * The verification code (route "change_password" for a reset from the settings): a code login
 * (mode 2), or a code check before the password of a register (mode 1) or a reset (mode 3); a
 * phone being bound (mode 4) is bound with it. Resend counts 60 s down.
 */
public class VerificationCodeInputActivity extends BaseActivity implements IVertificationInputView {

    private String mUserName;
    private String mCountryCode;
    private int mMode;
    private boolean mPhone;
    private EditText mCode;
    private Button mConfirm;
    private Button mResend;
    private TextView mError;
    private VerificationCodeInputPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_verification_code);
        Intent intent = getIntent();
        mUserName = intent.getStringExtra(Constants.KEY_USERNAME);
        mCountryCode = intent.getStringExtra(Constants.KEY_COUNTRY_CODE);
        mMode = mode(intent);
        // An explicit extra wins. Without it, a non-null name lacking "@" counts as a phone, and a
        // null name counts as email.
        mPhone = intent.hasExtra(Constants.KEY_IS_PHONE_TYPE)
                ? isPhoneType(intent) : mUserName != null && !mUserName.contains("@");
        mCode = findViewById(R.id.et_code);
        mConfirm = findViewById(R.id.btn_confirm);
        mResend = findViewById(R.id.btn_resend);
        mError = findViewById(R.id.tv_error);
        ((TextView) findViewById(R.id.tv_tip)).setText(getString(mPhone ? R.string.code_has_send_to_phone : R.string.code_has_send_to_email) + " " + mUserName);
        // Only code login (mode 2) labels the button as sign-in; every other mode labels it as a
        // next step.
        mConfirm.setText(mMode == 2 ? R.string.login : R.string.login_next);
        mPresenter = new VerificationCodeInputPresenter(this, this);
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mError.setText("");
                confirm();
            }
        });
        mResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mError.setText("");
                // Binding has its own resend call. Other modes resend by account type and pass the
                // mode along.
                if (mMode == 4) {
                    mPresenter.sendBindVerifyCode(mCountryCode, mUserName);
                } else if (mPhone) {
                    mPresenter.mobileCodeGet(mCountryCode, mUserName, mMode);
                } else {
                    mPresenter.emailCodeGet(mCountryCode, mUserName, mMode);
                }
            }
        });
    }

    /** The mode is an int from the login screens, or a word from the "change_password" route. */
    private static int mode(Intent intent) {
        // Reads the raw extra so a String value is not coerced. With no extras or a non-Integer
        // value, the result is 3, the reset mode.
        Object mode = intent.getExtras() == null ? null : intent.getExtras().get(Constants.KEY_MODE);
        if (mode instanceof Integer) {
            return (Integer) mode;
        }
        return 3;
    }

    private static boolean isPhoneType(Intent intent) {
        Object phone = intent.getExtras().get(Constants.KEY_IS_PHONE_TYPE);
        // Called only after hasExtra succeeds, so getExtras is present. A non-Boolean value is
        // parsed from its text, ignoring case: "TRUE" gives true, while "yes" or a null value
        // gives false.
        return phone instanceof Boolean ? (Boolean) phone : Boolean.parseBoolean(String.valueOf(phone));
    }

    private void confirm() {
        String code = getValidateCode();
        switch (mMode) {
            case 2:
                // For a phone, login() takes no arguments, so the code read above is not passed.
                // Email code login gets the code directly.
                if (mPhone) {
                    mPresenter.login();
                } else {
                    mPresenter.emailCodeLogin(mCountryCode, mUserName, code);
                }
                break;
            case 4:
                mPresenter.bindMobile(mCountryCode, mUserName, code);
                break;
            default:
                if (mPhone) {
                    // Modes 1 and 3, and any other value, verify the code with an empty fourth
                    // argument and the mode.
                    mPresenter.mobileCodeVerify(mCountryCode, mUserName, code, "", mMode);
                } else {
                    mPresenter.emailCodeVerify(mCountryCode, mUserName, code, "", mMode);
                }
                break;
        }
    }

    @Override
    public String getUserName() {
        return mUserName;
    }

    @Override
    public String getCountryCode() {
        return mCountryCode;
    }

    @Override
    public int getMode() {
        return mMode;
    }

    @Override
    public String getValidateCode() {
        return mCode.getText().toString().trim();
    }

    @Override
    public void modelResult(int what, Result result) {
        switch (what) {
            case VerificationCodeInputPresenter.MSG_VERTIFY_CODE_OK:
                Intent intent = new Intent(this, PasswordInputActivity.class);
                intent.putExtra(Constants.KEY_USERNAME, mUserName);
                intent.putExtra(Constants.KEY_COUNTRY_CODE, mCountryCode);
                intent.putExtra(Constants.KEY_MODE, mMode);
                intent.putExtra(Constants.KEY_IS_PHONE_TYPE, mPhone);
                // The code comes from the field as it is now, trimmed. The region extra is relayed
                // unchanged, and is null if the caller set none.
                intent.putExtra(Constants.KEY_VERIFICATION_CODE, getValidateCode());
                intent.putExtra(Constants.KEY_SELECT_SERVER, getIntent().getStringExtra(Constants.KEY_SELECT_SERVER));
                startActivity(intent);
                break;
            case VerificationCodeInputPresenter.MSG_BIND_PHONE_OK:
                setResult(RESULT_OK);
                finish();
                break;
            case VerificationCodeInputPresenter.MSG_LOGIN_SUCCESS:
                // A sign-in success changes nothing on this screen.
                break;
            default:
                if (result != null) {
                    mError.setText(result.getError());
                }
                break;
        }
    }

    @Override
    public void setCountdown(int seconds) {
        mResend.setText(getString(R.string.login_resend_countdown, seconds));
    }

    @Override
    public void disableGetValidateCode() {
        mResend.setEnabled(false);
    }

    @Override
    public void enableGetValidateCode() {
        mResend.setEnabled(true);
        mResend.setText(R.string.login_resend);
    }

    @Override
    public void checkValidateCode() {
        // Confirm is enabled only when the trimmed code is non-empty.
        mConfirm.setEnabled(getValidateCode().length() > 0);
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
