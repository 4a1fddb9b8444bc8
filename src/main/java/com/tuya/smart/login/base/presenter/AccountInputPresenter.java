/*
 * Handles the account-entry screen: it keeps the selected country (name, dialling code and flag
 * URL), opens the country pickers and requests verification codes before moving on. Code requests
 * go through the SDK with callbacks that post MSG_SEND_VALIDATE_CODE_SUCCESS or
 * MSG_SEND_VALIDATE_CODE_ERROR to mHandler. handleMessage then turns off the loading state and
 * either opens the code screen or shows the error. onActivityResult applies country picks, and it
 * returns from or finishes this screen when the bind-phone or confirm results report success.
 */
package com.tuya.smart.login.base.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.activity.CountryActivity;
import com.tuya.smart.login.base.activity.CountryListActivity;
import com.tuya.smart.login.base.bean.CountryData;
import com.tuya.smart.login.base.business.LoginBusiness;
import com.tuya.smart.login.base.utils.CountryUtils;
import com.tuya.smart.login.base.view.IAccountInputView;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuyasmart.stencil.utils.ActivityUtils;
import com.tuyasmart.stencil.utils.MessageUtil;

import java.util.HashMap;
import java.util.Map;

public class AccountInputPresenter extends BasePresenter {
    private Activity mContext;
    private IAccountInputView mView;
    private static final String KEY_PHONE = "phone";
    private static final String KEY_COUNTRY_CODE = "country_code";
    /**
     * Request codes matched in onActivityResult; of these, this class itself starts only
     * REQUEST_COUNTRY_CODE.
     */
    private static final int REQUEST_COUNTRY_CODE = 998;
    private static final int REQUEST_CONFIRM = 999;
    public static final int REQUEST_BIND_PHONE = 1001;
    private String mCountryName;
    private String mCountryCode;
    private String mFlagUrl;
    private LoginBusiness mBusiness;
    public static final String TAG = "AccountInputPresenter";

    public static final int MSG_SEND_VALIDATE_CODE_SUCCESS = 12;
    public static final int MSG_SEND_VALIDATE_CODE_ERROR = 13;

    /**
     * Looks up the default country and pushes it to the view; initCountryInfo uses mView, so the
     * view must be assigned first.
     */
    public AccountInputPresenter(Activity context, IAccountInputView view) {
        mContext = context;
        mView = view;
        initCountryInfo();
        mBusiness = new LoginBusiness();
    }

    /**
     * Uses the caller's country instead of looking one up. No flag URL is known here, so the view
     * gets null for it.
     */
    public AccountInputPresenter(Activity mContext, IAccountInputView mView, String mCountryCode, String mCountryName) {
        this.mContext = mContext;
        this.mView = mView;
        this.mView.setCountryInfo(mCountryName, mCountryCode, null, true);
        this.mBusiness = new LoginBusiness();
        this.mCountryCode = mCountryCode;
        this.mCountryName = mCountryName;
    }

    public void setmCountryName(String mCountryName) {
        this.mCountryName = mCountryName;
    }

    public void setmCountryCode(String mCountryCode) {
        this.mCountryCode = mCountryCode;
    }

    /**
     * setCountryInfo gets true here and in the second constructor, and false for picks applied in
     * onActivityResult.
     */
    private void initCountryInfo() {
        CountryData countryData = CountryUtils.getCountryData(mContext);
        mCountryName = countryData.getCountryName();
        mCountryCode = countryData.getCountryCode();
        mFlagUrl = countryData.getCountryFlagUrl();
        mView.setCountryInfo(mCountryName, mCountryCode, mFlagUrl, true);
        L.i(TAG, mCountryCode);
    }

    /**
     * Both pickers receive the current dialling code as "country_code" and report back under
     * REQUEST_COUNTRY_CODE.
     */
    public void selectCountry() {
        Intent intent = new Intent(mContext, CountryListActivity.class);
        intent.putExtra("country_code", mCountryCode);
        mContext.startActivityForResult(intent, REQUEST_COUNTRY_CODE);
    }

    /**
     * Starts the template picker through ActivityUtils with the same request code, so its result
     * takes the same path as the result from selectCountry.
     */
    public void selectCountryTemplate() {
        Intent intent = new Intent(mContext, CountryActivity.class);
        intent.putExtra("country_code", mCountryCode);
        ActivityUtils.startActivityForResult(mContext, intent, REQUEST_COUNTRY_CODE,
                3, false);
    }

    /**
     * Country results read COUNTRY_NAME, PHONE_CODE and flag_url, and request code 1 is handled
     * exactly like REQUEST_COUNTRY_CODE. A successful bind-phone result hands the account and code
     * back to this screen's caller under "phone" and "country_code" before going back, and a
     * successful confirm just finishes. Results that are not RESULT_OK change nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        L.i(TAG, "onActivityResult " + requestCode + "   " + resultCode);
        switch (requestCode) {
            case REQUEST_COUNTRY_CODE:
                //选择国家后的结果处理
                if (resultCode == Activity.RESULT_OK) {
                    mCountryName = data.getStringExtra("COUNTRY_NAME");
                    mCountryCode = data.getStringExtra("PHONE_CODE");
                    mFlagUrl = data.getStringExtra("flag_url");
                    mView.setCountryInfo(mCountryName, mCountryCode, mFlagUrl, false);
                }
                break;
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    mCountryName = data.getStringExtra("COUNTRY_NAME");
                    mCountryCode = data.getStringExtra("PHONE_CODE");
                    mFlagUrl = data.getStringExtra("flag_url");
                    mView.setCountryInfo(mCountryName, mCountryCode, mFlagUrl, false);
                }
                break;
            case REQUEST_BIND_PHONE:
                if (resultCode == Activity.RESULT_OK) {
                    Intent intent = new Intent();
                    intent.putExtra(KEY_PHONE, mView.getAccount());
                    intent.putExtra(KEY_COUNTRY_CODE, mView.getCountryCode());
                    mContext.setResult(Activity.RESULT_OK, intent);
                    ActivityUtils.back(mContext, 1);
                }
                break;
            case REQUEST_CONFIRM:
                if (resultCode == Activity.RESULT_OK) {
                    mContext.finish();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Email and phone requests take the same path; only the name of the account argument differs.
     */
    public void emailCodeGet(String countryCode, String email, int mode) {
        getVerifyCode(email, countryCode, mode);
    }

    /**
     * Sends a code by user name through a different SDK call with an empty second argument; its
     * results use the same two messages.
     */
    private void sendVerifyCodeWithUserName(String email, String countryCode, int type) {
        TuyaHomeSdk.getUserInstance().sendVerifyCodeWithUserName(countryCode, "", email, type, new IResultCallback() {

            @Override
            public void onSuccess() {
                Message msg = MessageUtil.getMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(String s, String s1) {
                L.i(TAG, "codeGetListene " + s + "   " + s1);
                Message msg = MessageUtil.getCallFailMessage(MSG_SEND_VALIDATE_CODE_ERROR, s, s1);
                mHandler.sendMessage(msg);
            }
        });

    }

    /**
     * Maps the screen mode to a codeType: mode 3 gives 2, mode 2 gives 0, and any other mode gives
     * 1, so mode 1 sends codeType 1. The map also carries the account as adminName, the country
     * code, a fixed industryType and sendType 99.
     */
    private void getVerifyCode(String adminName, String countryCode, int mode) {

        int codeType = 1;
        if (mode == 3) {
            codeType = 2;
        } else if (mode == 2) {
            codeType = 0;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("adminName", adminName);
        map.put("codeType", codeType);
        map.put("countryCode", countryCode);
        map.put("industryType", "illumination");
        map.put("sendType", 99);
        IResultCallback callback = new IResultCallback() {
            @Override
            public void onError(String s, String s1) {
                Message msg = MessageUtil.getCallFailMessage(MSG_SEND_VALIDATE_CODE_ERROR, s, s1);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess() {
                Message msg = MessageUtil.getMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);
                mHandler.sendMessage(msg);
            }
        };
        TuyaHomeSdk.getUserInstance().saasGetVerifyCode(countryCode, map, callback);
    }

    /**
     * Shows the loading state before the request; handleMessage turns it off for either outcome.
     */
    public void sendBindVerifyCode(String countryCode, String account) {
        mView.btnLoading(true);
        TuyaHomeSdk.getUserInstance().sendBindVerifyCode(countryCode, account, new IResultCallback() {
            @Override
            public void onSuccess() {
                mHandler.sendEmptyMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);

            }

            @Override
            public void onError(String code, String error) {
                Message message = MessageUtil.getCallFailMessage(MSG_SEND_VALIDATE_CODE_ERROR, code, error);
                mHandler.sendMessage(message);
            }
        });
    }


    public void mobileCodeGet(String countryCode, String phone, int mode) {
        getVerifyCode(phone, countryCode, mode);
    }

    /**
     * Listener for the Business network layer that maps onto the same two messages. Failures take
     * the code and message from the BusinessResponse.
     */
    Business.ResultListener<String> codeGetListener = new Business.ResultListener<String>() {
        @Override
        public void onFailure(BusinessResponse businessResponse, String s, String s1) {
            L.i(TAG, "codeGetListene " + businessResponse.getErrorMsg() + "   " + businessResponse.getErrorCode());
            Message msg = MessageUtil.getCallFailMessage(MSG_SEND_VALIDATE_CODE_ERROR, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            mHandler.sendMessage(msg);
        }

        @Override
        public void onSuccess(BusinessResponse businessResponse, String s, String s1) {
            L.i(TAG, "onSuccess:" + businessResponse.getErrorMsg());

            Message msg = MessageUtil.getMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);
            mHandler.sendMessage(msg);
        }
    };

    /**
     * Loading is turned off for every message, including the ones this switch ignores.
     */
    @Override
    public boolean handleMessage(Message msg) {
        mView.btnLoading(false);
        switch (msg.what) {
            case MSG_SEND_VALIDATE_CODE_SUCCESS:
                mView.gotoVertifyCodeActivity();
                break;

            case MSG_SEND_VALIDATE_CODE_ERROR:
                mView.modelResult(msg.what, (Result) msg.obj);
                break;
            default:
        }
        return super.handleMessage(msg);
    }

    /**
     * Releases the LoginBusiness created in either constructor.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBusiness != null) {
            mBusiness.onDestroy();
        }
    }
}
