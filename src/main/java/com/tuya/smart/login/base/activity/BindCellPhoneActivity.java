/*
 * Collects a phone number and a verification code, asks the presenter first for the code and then
 * for the bind, and shows the outcome in a single message line. The presenter gets this activity
 * as both its context and its view. The overrides below give it the trimmed inputs and accept back
 * the results, the countdown text and the get-code button state. The presenter is released in
 * onDestroy before the base class tears down.
 */
package com.tuya.smart.login.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.presenter.BindCellPhonePresenter;
import com.tuya.smart.login.base.view.ILoginWithPhoneView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * Binds a phone number to the signed-in account (routes "bind_cellphone", "bind_cellphonestyle1",
 * "bind_cellphone_change").
 */
public class BindCellPhoneActivity extends BaseActivity implements ILoginWithPhoneView {

    private EditText mPhone;
    private EditText mCode;
    private Button mGetCode;
    private TextView mMessage;
    private BindCellPhonePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_bind_phone);
        setTitle(R.string.login_bind_phone);
        mPhone = findViewById(R.id.et_phone);
        mCode = findViewById(R.id.et_code);
        mGetCode = findViewById(R.id.btn_get_code);
        mMessage = findViewById(R.id.tv_error);
        mPresenter = new BindCellPhonePresenter(this, this);
        mGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the previous outcome so an old error is not shown beside a new request.
                mMessage.setText("");
                mPresenter.getValidateCode();
            }
        });
        findViewById(R.id.btn_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMessage.setText("");
                mPresenter.login();
            }
        });
    }

    @Override
    public String getPhone() {
        return mPhone.getText().toString().trim();
    }

    @Override
    public String getValidateCode() {
        return mCode.getText().toString().trim();
    }

    @Override
    public void modelResult(int what, Result result) {
        // Success sets RESULT_OK but keeps the screen open and shows a confirmation. Any other
        // code shows the result's error, and a null result changes nothing.
        if (what == BindCellPhonePresenter.MSG_BING_SUCC) {
            mMessage.setText(R.string.login_phone_bound);
            setResult(RESULT_OK);
        } else if (result != null) {
            mMessage.setText(result.getError());
        }
    }

    @Override
    public void setCountdown(int seconds) {
        // The number fills the placeholder of the resend string, for example 42 for forty-two
        // seconds left; enableGetValidateCode later restores the plain label.
        mGetCode.setText(getString(R.string.login_resend_countdown, seconds));
    }

    @Override
    public void enableGetValidateCode() {
        mGetCode.setEnabled(true);
        mGetCode.setText(R.string.login_get_code);
    }

    @Override
    public void disableGetValidateCode() {
        mGetCode.setEnabled(false);
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
