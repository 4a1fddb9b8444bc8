/*
 * Password sign-in: the user picks a country, types an account and a password, and the presenter
 * signs in. The activity keeps the country code from setCountry so the privacy and service links
 * can ask the presenter for the matching agreement; until setCountry runs, that code is null. The
 * login button is disabled for each attempt and re-enabled by hideLoginLoading, and failures
 * appear in the error line. Register, forgotten password (mode 3) and code login (mode 2) open
 * other screens. Every result delivered to this activity is passed on to the presenter.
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
import com.tuya.smart.login.base.presenter.LoginPresenter;
import com.tuya.smart.login.base.view.ILoginView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * Password login (routes "login_register", "login_registerstyle1"): country, account and password.
 */
public class LoginActivity extends BaseActivity implements ILoginView {

    private TextView mCountry;
    private EditText mAccount;
    private EditText mPassword;
    private Button mLogin;
    private TextView mError;
    private String mCountryCode;
    private LoginPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_login);
        mCountry = findViewById(R.id.tv_country);
        mAccount = findViewById(R.id.et_account);
        mPassword = findViewById(R.id.et_password);
        mLogin = findViewById(R.id.btn_login);
        mError = findViewById(R.id.tv_error);
        mPresenter = new LoginPresenter(this, this);
        mCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.selectCountry();
            }
        });
        mLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mError.setText("");
                mLogin.setEnabled(false);
                // The account is trimmed but the password is sent as typed, so leading or trailing
                // spaces count.
                mPresenter.login(mAccount.getText().toString().trim(), mPassword.getText().toString(), 0);
            }
        });
        findViewById(R.id.tv_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getPrivacyAgreement(mCountryCode);
            }
        });
        findViewById(R.id.tv_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getServiceAgreement(mCountryCode);
            }
        });
        findViewById(R.id.tv_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });
        findViewById(R.id.tv_forget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A reset started here signs in with the new password once it is set.
                Constants.CHANGE_PASSWORD_FROM = Constants.CHANGE_PASSWORD_FROM_LOGIN;
                accountInput(3);
            }
        });
        findViewById(R.id.tv_code_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountInput(2);
            }
        });
    }

    /**
     * AccountInputActivity receives the flow through the mode extra; 2 and 3 are the only values
     * sent from this screen.
     */
    private void accountInput(int mode) {
        Intent intent = new Intent(this, AccountInputActivity.class);
        intent.putExtra(Constants.KEY_MODE, mode);
        startActivity(intent);
    }

    @Override
    public void initCountryForSocialLogin() {
    }

    @Override
    public void setCountry(String countryName, String countryCode, String flagUrl, boolean isInit) {
        mCountryCode = countryCode;
        showCountry(countryName, countryCode);
    }

    private void showCountry(String countryName, String countryCode) {
        // Falls back to the choose-country prompt when the name is empty and drops the suffix when
        // the code is empty. For example, ("", "86") gives the prompt followed by " +86", and
        // ("France", null) gives just "France".
        String name = TextUtils.isEmpty(countryName) ? getString(R.string.login_choose_country) : countryName;
        mCountry.setText(TextUtils.isEmpty(countryCode) ? name : name + " +" + countryCode);
    }

    @Override
    public void modelResult(int what, Result result) {
        // Only the failure code is shown; success and other codes leave the screen untouched here.
        if (what == LoginPresenter.MSG_LOGIN_FAILURE && result != null) {
            mError.setText(result.getError());
        }
    }

    @Override
    public void hideLoginLoading() {
        // Pairs with the disable in the login click; without this call the button stays off after
        // an attempt.
        mLogin.setEnabled(true);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after super so the presenter sees every result delivered to this screen.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
