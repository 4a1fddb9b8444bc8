/*
 * Works as the view of AccountConfirmPresenter. onCreate reads the mode and the account kind from
 * the intent and sends both button taps to the presenter. The presenter reads the inputs through
 * the getters and calls back to set the tip, the countdown, the state of the code button and the
 * error text.
 */
package com.tuya.smart.login.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.global.Constants;
import com.tuya.smart.login.base.presenter.AccountConfirmPresenter;
import com.tuya.smart.login.base.view.IAccountConfirmView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * The older one-screen register (mode 1) or reset (mode 3) (route "account_confirm", extras
 * "extra_account", "extra_country_code", "mode"): code request, code and password together.
 */
public class AccountConfirmActivity extends BaseActivity implements IAccountConfirmView {

    private int mMode;
    private int mPlatform;
    private TextView mTip;
    private EditText mCode;
    private EditText mPassword;
    private Button mGetCode;
    private TextView mError;
    private AccountConfirmPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_account_confirm);
        // The mode is read as an Object and parsed from its string form, so an int or a string
        // extra both work; with no extras it is 1, and a non-numeric value throws
        // NumberFormatException.
        Object mode = getIntent().getExtras() == null ? null : getIntent().getExtras().get(Constants.KEY_MODE);
        mMode = mode == null ? 1 : Integer.parseInt(String.valueOf(mode));
        String account = getIntent().getStringExtra("extra_account");
        // Platform is 0 when the account holds "@" and 1 otherwise, including when there is no
        // account extra.
        mPlatform = account != null && account.contains("@") ? 0 : 1;
        mTip = findViewById(R.id.tv_tip);
        mCode = findViewById(R.id.et_code);
        mPassword = findViewById(R.id.et_password);
        mGetCode = findViewById(R.id.btn_get_code);
        mError = findViewById(R.id.tv_error);
        mPresenter = new AccountConfirmPresenter(this, this);
        mGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The error line is cleared before each request, so only the latest result shows.
                mError.setText("");
                mPresenter.getValidateCode();
            }
        });
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mError.setText("");
                mPresenter.confirm();
            }
        });
    }

    @Override
    public void checkValidateCode() {
    }

    @Override
    public void disableGetValidateCode() {
        mGetCode.setEnabled(false);
    }

    @Override
    public void enableGetValidateCode() {
        mGetCode.setEnabled(true);
        // Restores the button label after a countdown replaced it.
        mGetCode.setText(R.string.login_get_code);
    }

    @Override
    public int getMode() {
        return mMode;
    }

    @Override
    public String getPassword() {
        // Unlike the code, the password is not trimmed, so spaces in it are kept.
        return mPassword.getText().toString();
    }

    @Override
    public int getPlatform() {
        return mPlatform;
    }

    @Override
    public String getValidateCode() {
        return mCode.getText().toString().trim();
    }

    @Override
    public void modelResult(int what, Result result) {
        if (result != null) {
            // A null result leaves the error line as it was.
            mError.setText(result.getError());
        }
    }

    @Override
    public void setCountdown(int seconds) {
        // For example, 30 shows the resend string formatted with 30.
        mGetCode.setText(getString(R.string.login_resend_countdown, seconds));
    }

    @Override
    public void setValidateTip(CharSequence tip) {
        mTip.setText(tip);
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity tears down.
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
