/*
 * The last step of a register or a reset. It holds the account, country code, verification code
 * and region from the code screen and exposes them, with the typed password, to the presenter
 * through the view getters. The done button asks the presenter to confirm. btnLoading toggles that
 * button during a request, and any returned error lands in the error line.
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
import com.tuya.smart.login.base.presenter.PasswordInputPresenter;
import com.tuya.smart.login.base.view.IPasswordInputView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * The password of a register (mode 1) or a reset (mode 3), checked against the password rule.
 */
public class PasswordInputActivity extends BaseActivity implements IPasswordInputView {

    private String mUserName;
    private String mCountryCode;
    private String mCode;
    private String mRegion;
    private int mMode;
    private boolean mPhone;
    private EditText mPassword;
    private Button mDone;
    private TextView mError;
    private PasswordInputPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_password_input);
        Intent intent = getIntent();
        mUserName = intent.getStringExtra(Constants.KEY_USERNAME);
        mCountryCode = intent.getStringExtra(Constants.KEY_COUNTRY_CODE);
        mCode = intent.getStringExtra(Constants.KEY_VERIFICATION_CODE);
        mRegion = intent.getStringExtra(Constants.KEY_SELECT_SERVER);
        // Missing extras default to mode 1 (register) and to a phone account.
        mMode = intent.getIntExtra(Constants.KEY_MODE, 1);
        mPhone = intent.getBooleanExtra(Constants.KEY_IS_PHONE_TYPE, true);
        mPassword = findViewById(R.id.et_password);
        mDone = findViewById(R.id.btn_done);
        mError = findViewById(R.id.tv_error);
        mPresenter = new PasswordInputPresenter(this, this);
        mDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mError.setText("");
                mPresenter.confirm();
            }
        });
    }

    @Override
    public String getCountryCode() {
        return mCountryCode;
    }

    @Override
    public String getUserName() {
        return mUserName;
    }

    @Override
    public String getRegion() {
        return mRegion;
    }

    @Override
    public String getVeitificationCode() {
        return mCode;
    }

    @Override
    public String getPassword() {
        // Not trimmed, so spaces typed at either end are part of the password.
        return mPassword.getText().toString();
    }

    @Override
    public int getMode() {
        return mMode;
    }

    @Override
    public int getPlatform() {
        // Maps the account type to a number: 1 for a phone, 0 for an email.
        return mPhone ? 1 : 0;
    }

    @Override
    public void btnLoading(boolean loading) {
        // The button is off while loading is true, so a second confirm cannot start during a
        // request.
        mDone.setEnabled(!loading);
    }

    @Override
    public void modelResult(int what, Result result) {
        // The message code is not checked. Any non-null result has its error text shown, and a
        // null result leaves the line as it is.
        if (result != null) {
            mError.setText(result.getError());
        }
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
