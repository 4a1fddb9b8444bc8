/*
 * Backs the register screen. It fills in the default country, opens the country list, reads back
 * the picked country or region, fetches the service-agreement and privacy URLs, and requests
 * verification codes. Country and region picks arrive only if the screen forwards its
 * onActivityResult here. Verification-code outcomes travel through mHandler to handleMessage. The
 * agreement and privacy lookups call the view directly from their callbacks.
 */
package com.tuya.smart.login.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.android.user.bean.Region;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.activity.CountryListActivity;
import com.tuya.smart.login.base.bean.CountryData;
import com.tuya.smart.login.base.business.LoginBusiness;
import com.tuya.smart.login.base.utils.CountryUtils;
import com.tuya.smart.login.base.view.IRegisterView;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuyasmart.stencil.utils.MessageUtil;
import com.tuyasmart.stencil.utils.PreferencesUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册界面
 */
public class RegisterPresenter extends BasePresenter {

    public static final String TAG = "RegisterPresenter";

    // 选择国家code
    private static final int REQUEST_COUNTRY_CODE = 1;
    /**
     * A result with this request code is read as a region choice in onActivityResult.
     */
    public static final int REQUEST_REGION_AREA = 2;

    private IRegisterView mView;
    private LoginBusiness loginBusiness;


    private Context context;

    public RegisterPresenter(Context context, IRegisterView email_regist_activity) {
        this.context = context;
        mView = email_regist_activity;
        loginBusiness = new LoginBusiness();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the LoginBusiness created in the constructor.
        loginBusiness.onDestroy();
    }

    public void initCountryInfo() {
        CountryData countryData = CountryUtils.getCountryData(context);
        String countryName = countryData.getCountryName();
        String countryCode = countryData.getCountryCode();
        String countryFlagUrl = countryData.getCountryFlagUrl();
        // The last argument is true for this default country and false for one picked from the
        // list.
        mView.setCountryInfo(countryName, countryCode, countryFlagUrl, true);
        L.i(TAG, countryCode);
    }


    public void selectCountry() {

        // The context must be an Activity, because it is cast to start the list for
        // REQUEST_COUNTRY_CODE.
        Intent intent = new Intent(context, CountryListActivity.class);
        ((Activity) context).startActivityForResult(intent, REQUEST_COUNTRY_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        L.i(TAG, "onActivityResult " + requestCode + "   " + resultCode);
        switch (requestCode) {
            case REQUEST_COUNTRY_CODE:
                // A cancelled pick leaves the shown country unchanged, since the extras are read
                // only on RESULT_OK.
                if (resultCode == Activity.RESULT_OK) {
                    String countryName = data.getStringExtra("COUNTRY_NAME");
                    String countryCode = data.getStringExtra("PHONE_CODE");
                    String countryFlagUrl = data.getStringExtra("flag_url");
                    mView.setCountryInfo(countryName, countryCode, countryFlagUrl, false);
                }
                break;
            case REQUEST_REGION_AREA:
                // region chosen
                if (resultCode == 54321) {
                    // The region picker signals a choice with result code 54321 rather than
                    // RESULT_OK. The chosen server comes as the serializable "server" extra.
                    Region.Server s = (Region.Server) data.getSerializableExtra("server");
                    mView.showRegin(s);
                }
                break;
        }
    }

    public void getService() {
        TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
            @Override
            public void onSuccess(CommonConfigBean commonConfigBean) {
                String faqUrl = commonConfigBean.getService_url();

                // The last argument tells the view which URL this is: 2 for the service agreement
                // here, and 1 for privacy in getPrivacy.
                mView.onServiceResult(true, null, faqUrl, 2);
            }

            @Override
            public void onError(String errorCode, String error) {
                mView.onServiceResult(false, error, null, 2);
                L.e(TAG, "getServiceAgreement onFailure:" + error);
            }
        });
    }

    public void getPrivacy() {
        TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
            @Override
            public void onSuccess(CommonConfigBean data) {
                String url = data.getPrivacy();
                // Caches the privacy URL in preferences every time before reporting it.
                PreferencesUtil.set("common_config_privacy", url);

                String faqData = PreferencesUtil.getString("common_config_faq");
                String currentFaqData = data.getFaq();
                // The FAQ URL is written only when it differs from the cached one.
                if (!TextUtils.equals(faqData, currentFaqData)) {
                    PreferencesUtil.set("common_config_faq", currentFaqData);
                }

                mView.onServiceResult(true, null, url, 1);
            }

            @Override
            public void onError(String errorCode, String error) {
                L.e("Guide", "get netprivate error");
                mView.onServiceResult(false, error, null, 1);
            }
        });
    }


    public void mobileCodeGet(String countryCode, String username, String phoneNum, int type) {

        getVerifyCode(username, countryCode, type);
    }

    public void emailCodeGet(String countryCode, String username, String email, int type) {

        getVerifyCode(username, countryCode, type);
    }


    /**
     * Both public code getters route here with the username as adminName. Both outcomes are posted
     * to mHandler, so the view is told from handleMessage.
     */
    private void getVerifyCode(String adminName, String countryCode, int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("adminName", adminName);
        params.put("codeType", 1);
        params.put("countryCode", countryCode);
        params.put("industryType", "illumination");
        params.put("sendType", 99);

        TuyaHomeSdk.getUserInstance().saasGetVerifyCode(countryCode, params, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Message msg = MessageUtil.getCallFailMessage(MSG_SEND_VALIDATE_CODE_ERROR, code, error);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess() {
                Message msg = MessageUtil.getMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);
                mHandler.sendMessage(msg);
            }
        });
    }

    public final static int MSG_SEND_VALIDATE_CODE_SUCCESS = 12;
    public final static int MSG_SEND_VALIDATE_CODE_ERROR = 13;

    /**
     * Maps a business response onto the same two message codes as getVerifyCode, taking the error
     * code and message from the response.
     */
    Business.ResultListener<String> codeGetListener = new Business.ResultListener<String>() {
        @Override
        public void onFailure(BusinessResponse bizResponse, String o, String error) {
            L.i(TAG, "codeGetListene " + bizResponse.getErrorMsg() + "   " + bizResponse.getErrorCode());
            Message msg = MessageUtil.getCallFailMessage(MSG_SEND_VALIDATE_CODE_ERROR, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            mHandler.sendMessage(msg);
        }

        @Override
        public void onSuccess(BusinessResponse bizResponse, String o, String error) {
            L.i(TAG, "onSuccess");
            Message msg = MessageUtil.getMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);
            mHandler.sendMessage(msg);
        }
    };

    @Override
    public boolean handleMessage(Message msg) {

        // Success and error both go to modelResult, and the view tells them apart by msg.what.
        switch (msg.what) {
            case MSG_SEND_VALIDATE_CODE_SUCCESS:
                L.i(TAG, "MSG_SEND_VALIDATE_CODE_SUCCESS");
                mView.modelResult(msg.what, (Result) msg.obj);
                break;
            case MSG_SEND_VALIDATE_CODE_ERROR:
                L.i(TAG, "MSG_SEND_VALIDATE_CODE_ERROR");
                mView.modelResult(msg.what, (Result) msg.obj);
                break;
        }
        return super.handleMessage(msg);
    }
}
