/*
 * Register starts here: the user sets a country, optionally a data centre, and a phone number or
 * email, then asks for a code. The presenter fills in the country through setCountryInfo and
 * reports a data centre through showRegin, and this activity stores both codes. A successful send
 * opens the code screen in mode 1 with the account, country, account type and region code.
 * Agreement links open through the browser route. Any failure lands in the single error line.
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
import com.tuya.smart.android.user.bean.Region;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.LoginRouter;
import com.tuya.smart.login.base.global.Constants;
import com.tuya.smart.login.base.presenter.RegisterPresenter;
import com.tuya.smart.login.base.utils.CheckUtils;
import com.tuya.smart.login.base.view.IRegisterView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * Register: country, data centre, phone number or email; the agreements open from here; a code is
 * sent and the code screen opens.
 */
public class RegisterActivity extends BaseActivity implements IRegisterView {

    private TextView mCountry;
    private TextView mRegion;
    private EditText mAccount;
    private Button mGetCode;
    private TextView mError;
    private String mCountryCode;
    private String mRegionCode;
    private String mSentAccount;
    private RegisterPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_register);
        setTitle(R.string.login_register);
        mCountry = findViewById(R.id.tv_country);
        mRegion = findViewById(R.id.tv_region);
        mAccount = findViewById(R.id.et_account);
        mGetCode = findViewById(R.id.btn_get_code);
        mError = findViewById(R.id.tv_error);
        mPresenter = new RegisterPresenter(this, this);
        // Runs once at creation so mCountryCode can be set before the first code request; until
        // then it is null.
        mPresenter.initCountryInfo();
        mCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.selectCountry();
            }
        });
        mRegion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The area screen reads the country from this bundle. Its answer comes back under
                // REQUEST_REGION_AREA, and onActivityResult hands it to the presenter.
                Bundle bundle = new Bundle();
                bundle.putString(Constants.KEY_COUNTRY_CODE, mCountryCode);
                UrlRouter.execute(UrlRouter.makeBuilder(RegisterActivity.this, LoginRouter.ACTIVITY_AREA_SELECT, bundle,
                        RegisterPresenter.REQUEST_REGION_AREA));
            }
        });
        findViewById(R.id.tv_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getPrivacy();
            }
        });
        findViewById(R.id.tv_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getService();
            }
        });
        mGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mError.setText("");
                String account = getAccount();
                // Saved before the request so the code screen gets the account that was sent, even
                // if the field is edited while the request runs.
                mSentAccount = account;
                if (account.contains("@")) {
                    mPresenter.emailCodeGet(mCountryCode, account, account, 1);
                    return;
                }
                // A null country code is checked as an empty string. A non-null error code stops
                // the request and shows the message.
                Result check = CheckUtils.checkPhone(mCountryCode == null ? "" : mCountryCode, account);
                if (check.getErrorCode() != null) {
                    mError.setText(check.getError());
                    return;
                }
                mPresenter.mobileCodeGet(mCountryCode, account, account, 1);
            }
        });
    }

    private String getAccount() {
        return mAccount.getText().toString().trim();
    }

    @Override
    public void modelResult(int what, Result result) {
        if (what == RegisterPresenter.MSG_SEND_VALIDATE_CODE_SUCCESS) {
            Intent intent = new Intent(this, VerificationCodeInputActivity.class);
            intent.putExtra(Constants.KEY_USERNAME, mSentAccount);
            intent.putExtra(Constants.KEY_COUNTRY_CODE, mCountryCode);
            intent.putExtra(Constants.KEY_MODE, 1);
            // The account type sent on is worked out again from the stored account, using the same
            // "@" rule as the request.
            intent.putExtra(Constants.KEY_IS_PHONE_TYPE, !mSentAccount.contains("@"));
            // Null when no data centre has been picked; the code screen passes it unchanged to the
            // password screen.
            intent.putExtra(Constants.KEY_SELECT_SERVER, mRegionCode);
            startActivity(intent);
        } else if (result != null) {
            mError.setText(result.getError());
        }
    }

    @Override
    public void onServiceResult(boolean success, String error, String url, int type) {
        // On failure the error is shown and no page opens. Any type other than TYPE_PRIVACY gets
        // the service agreement title.
        if (!success) {
            mError.setText(error);
            return;
        }
        LoginWeb.open(this, url, getString(type == Constants.TYPE_PRIVACY ? R.string.privacy : R.string.service_agreement));
    }

    @Override
    public void setCountryInfo(String countryName, String countryCode, String flagUrl, boolean isInit) {
        mCountryCode = countryCode;
        String name = TextUtils.isEmpty(countryName) ? getString(R.string.login_choose_country) : countryName;
        mCountry.setText(TextUtils.isEmpty(countryCode) ? name : name + " +" + countryCode);
    }

    @Override
    public void showRegin(Region.Server server) {
        mRegionCode = server.getRegionCode();
        mRegion.setText(server.getName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
