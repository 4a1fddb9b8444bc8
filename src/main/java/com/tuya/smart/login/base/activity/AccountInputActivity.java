/*
 * Collects an account and a country and asks AccountInputPresenter to send a code by email or by
 * phone. A phone number is checked here first. When the presenter reports success, the code screen
 * opens with the account the code went to. The country shown comes back from the presenter through
 * setCountryInfo, and onActivityResult passes the picker's result on to it.
 */
package com.tuya.smart.login.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.global.Constants;
import com.tuya.smart.login.base.presenter.AccountInputPresenter;
import com.tuya.smart.login.base.utils.CheckUtils;
import com.tuya.smart.login.base.view.IAccountInputView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * Phone number or email and country, then a verification code is sent (mode 1 register, 2 code
 * login, 3 reset password) and the code screen opens.
 */
public class AccountInputActivity extends BaseActivity implements IAccountInputView {

    private TextView mCountry;
    private EditText mAccount;
    private Button mGetCode;
    private TextView mError;
    private String mCountryCode;
    private String mSentAccount;
    private int mMode;
    private AccountInputPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_account_input);
        // The mode defaults to 1; the title is forgot-password for 3, code login for 2 and
        // register for anything else.
        mMode = getIntent().getIntExtra(Constants.KEY_MODE, 1);
        setTitle(mMode == 3 ? R.string.login_forget_password : mMode == 2 ? R.string.login_with_code : R.string.login_register);
        mCountry = findViewById(R.id.tv_country);
        mAccount = findViewById(R.id.et_account);
        mGetCode = findViewById(R.id.btn_get_code);
        mError = findViewById(R.id.tv_error);
        mPresenter = new AccountInputPresenter(this, this);
        mCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.selectCountry();
            }
        });
        mGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mError.setText("");
                String account = getAccount();
                // The account is captured at the tap, so the code screen gets the account the code
                // was sent to even if the field is edited later.
                mSentAccount = account;
                // The email path skips the phone check entirely.
                if (isEmail(account)) {
                    btnLoading(true);
                    mPresenter.emailCodeGet(mCountryCode, account, mMode);
                    return;
                }
                // A null country code is checked as ""; on a failed check the error shows and the
                // button stays enabled.
                Result check = CheckUtils.checkPhone(mCountryCode == null ? "" : mCountryCode, account);
                if (check.getErrorCode() != null) {
                    mError.setText(check.getError());
                    return;
                }
                // The button stays disabled until btnLoading(false) is called.
                btnLoading(true);
                mPresenter.mobileCodeGet(mCountryCode, account, mMode);
            }
        });
    }

    /**
     * Any text with "@" counts as an email: "a@b" is true and "123" is false.
     */
    static boolean isEmail(String account) {
        return account.contains("@");
    }

    @Override
    public void setCountryInfo(String countryName, String countryCode, String flagUrl, boolean isInit) {
        // For example, name "Norway" and code "47" show "Norway +47"; an empty name shows the
        // choose-country prompt, and an empty code shows the name alone.
        mCountryCode = countryCode;
        String name = TextUtils.isEmpty(countryName) ? getString(R.string.login_choose_country) : countryName;
        mCountry.setText(TextUtils.isEmpty(countryCode) ? name : name + " +" + countryCode);
    }

    @Override
    public void btnLoading(boolean loading) {
        mGetCode.setEnabled(!loading);
    }

    @Override
    public String getAccount() {
        return mAccount.getText().toString().trim();
    }

    @Override
    public String getCountryCode() {
        return mCountryCode;
    }

    @Override
    public void gotoVertifyCodeActivity() {
        Intent intent = new Intent(this, VerificationCodeInputActivity.class);
        intent.putExtra(Constants.KEY_USERNAME, mSentAccount);
        intent.putExtra(Constants.KEY_COUNTRY_CODE, mCountryCode);
        intent.putExtra(Constants.KEY_MODE, mMode);
        // The phone flag is the inverse of the email check on the sent account.
        intent.putExtra(Constants.KEY_IS_PHONE_TYPE, !isEmail(mSentAccount));
        startActivity(intent);
    }

    @Override
    public void modelResult(int what, Result result) {
        if (result != null) {
            mError.setText(result.getError());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passed on so the presenter receives the country picker's result.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity tears down.
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
