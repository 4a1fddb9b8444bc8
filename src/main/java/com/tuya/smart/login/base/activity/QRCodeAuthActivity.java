/*
 * Shows who is asking to sign in with a scanned token and lets the user approve. The token from
 * the intent is read once: it is used at start to fetch the app description, and it is captured by
 * the approve button for the approval call. After a tap the button stays disabled until
 * loginFailure re-enables it.
 */
package com.tuya.smart.login.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tuya.smart.login.R;
import com.tuya.smart.login.base.presenter.QRCodeAuthPresenter;
import com.tuya.smart.login.base.view.IQRCodeAuthView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * Approves a QR-code login on another device (route "login_qrlogin", extra "token").
 */
public class QRCodeAuthActivity extends BaseActivity implements IQRCodeAuthView {

    private TextView mInfo;
    private TextView mMessage;
    private Button mApprove;
    private QRCodeAuthPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_qr_auth);
        // Null if the intent has no "token"; it is passed on unchecked to both presenter calls.
        final String token = getIntent().getStringExtra("token");
        mInfo = findViewById(R.id.tv_app_info);
        mMessage = findViewById(R.id.tv_message);
        mApprove = findViewById(R.id.btn_approve);
        mPresenter = new QRCodeAuthPresenter(this, this);
        mApprove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mApprove.setEnabled(false);
                mPresenter.qrCodeAuthLogin(token);
            }
        });
        mPresenter.getAppInfo(token);
    }

    @Override
    public void loginSuccess() {
        mMessage.setText(R.string.login_qr_approved);
        // Marks the result but keeps the screen open; the button stays disabled, so the token
        // cannot be approved twice from here.
        setResult(RESULT_OK);
    }

    @Override
    public void loginFailure(String error) {
        mApprove.setEnabled(true);
        mMessage.setText(error);
    }

    @Override
    public void reFreshAppInfo(String appInfo) {
        mInfo.setText(getString(R.string.login_qr_confirm, appInfo));
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
