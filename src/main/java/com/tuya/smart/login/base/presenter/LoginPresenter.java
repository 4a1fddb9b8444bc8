/*
 * Drives the login screen: country selection, account login, the privacy and service-agreement
 * pages, and closing on a login-close event. The country name, code and flag come from
 * CountryUtils at construction and can be replaced by a picker result in onActivityResult; login
 * sends whichever code is current. Login callbacks and LoginModel results both arrive as messages
 * on mHandler and are handled in handleMessage. On login success it saves the country and hands
 * off to LoginHomeHelper. The constructor registers on the SDK event bus, onDestroy unregisters,
 * and the context must be an Activity.
 */
package com.tuya.smart.login.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.activity.CountryActivity;
import com.tuya.smart.login.base.activity.CountryListActivity;
import com.tuya.smart.login.base.bean.CountryData;
import com.tuya.smart.login.base.event.LoginCloseEvent;
import com.tuya.smart.login.base.model.LoginCloseModel;
import com.tuya.smart.login.base.model.LoginModel;
import com.tuya.smart.login.base.utils.CountryUtils;
import com.tuya.smart.login.base.utils.LoginHomeHelper;
import com.tuya.smart.login.base.view.ILoginView;
import com.tuya.smart.sociallogin_api.ITuyaFacebookLogin;
import com.tuya.smart.sociallogin_api.ITuyaTwitterLogin;
import com.tuya.smart.socialloginmanager.SocialLoginManager;
import com.tuyasmart.stencil.utils.ActivityUtils;
import com.tuyasmart.stencil.utils.MessageUtil;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;
import com.tuyasmart.stencil.utils.TemperatureUtils;
import com.tuyasmart.stencil.utils.UmengHelper;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenter extends BasePresenter implements LoginCloseEvent {

    /**
     * handleMessage switches on these together with LoginModel's RESULT_ codes on the same
     * handler, so all of them must be distinct values.
     */
    public static final int MSG_LOGIN_SUCCESS = 15;
    public static final int MSG_LOGIN_FAILURE = 16;
    protected Activity mContext;
    protected ILoginView mView;
    private String mCountryName;
    private String mCountryCode;
    private String mFlagUri;
    private LoginModel model;


    public LoginPresenter(Context context, ILoginView loginView) {
        // Throws ClassCastException if the context is not an Activity.
        mContext=(Activity) context;
        mView = loginView;
        // Calls into the view from the constructor, so the view must be ready to show a country
        // before the presenter is built.
        initCountryInfo();
        TuyaSmartSdk.getEventBus().register(this);
        model = new LoginModel(context, mHandler);
    }

    private void initCountryInfo() {
        CountryData countryData = CountryUtils.getCountryData(mContext);
        mCountryName = countryData.getCountryName();
        mCountryCode = countryData.getCountryCode();
        mFlagUri = countryData.getCountryFlagUrl();

        mView.initCountryForSocialLogin();
        // The final true marks the initial setting; onActivityResult passes false.
        mView.setCountry(mCountryName, mCountryCode, mFlagUri, true);
    }

    /**
     * The setters change name or code without touching mFlagUri or the view; login uses whatever
     * code is set last.
     */
    public void setmCountryName(String countryName) {
        this.mCountryName = countryName;
    }

    public void setmCountryCode(String countryCode) {
        this.mCountryCode = countryCode;
    }

    public void selectCountry() {

        // Request code 1 is the one onActivityResult checks; selectCountryTemplate uses the same
        // code, so both pickers share that branch.
        Intent intent = new Intent(mContext, CountryListActivity.class);
        intent.putExtra("countryCode", mCountryCode);
        mContext.startActivityForResult(intent, 1);
    }


    public void selectCountryTemplate() {
        UmengHelper.event(mContext, "login_country");
        Intent intent = new Intent(mContext, CountryActivity.class);
        intent.putExtra("countryCode", mCountryCode);
        ActivityUtils.startActivityForResult(mContext, intent, 1, 3, false);
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reads the extras CountryPresenter.onItemClick sets; a canceled pick keeps the previous
        // country.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            mCountryName = data.getStringExtra("COUNTRY_NAME");
            mCountryCode = data.getStringExtra("PHONE_CODE");
            mFlagUri = data.getStringExtra("flag_url");
            mView.setCountry(mCountryName, mCountryCode, mFlagUri, false);
        }

        // Every result, not only the country pick, is forwarded to the Twitter and Facebook login
        // helpers when they exist and report support.
        ITuyaTwitterLogin twitterLoginInstance = SocialLoginManager.getTwitterLoginInstance();
        if (twitterLoginInstance != null && twitterLoginInstance.supportTwitter(mContext)) {
            twitterLoginInstance.onActivityResult(requestCode, resultCode, data);
        }
        ITuyaFacebookLogin facebookLoginInstance = SocialLoginManager.getFacebookLoginInstance();
        if (facebookLoginInstance != null && facebookLoginInstance.supportFacebook(mContext)) {
            facebookLoginInstance.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void login(String account, String losgtype, int blockType) {
        // The extra map sends the account as loginName plus the current country code; losgtype is
        // passed to saasLogin as given.
        Map<String, Object> islogin = new HashMap<>();
        islogin.put("loginName", account);
        islogin.put("countryCode", mCountryCode);
        TuyaHomeSdk.getUserInstance().saasLogin(mCountryCode, islogin, losgtype,loginCallback);
    }

    ILoginCallback loginCallback=new ILoginCallback() {
        @Override
        public void onSuccess(User user) {
            // Posting to the handler moves saving and navigation into handleMessage. Unit 1 sets
            // ℃, 2 sets ℉, and any other value leaves the current setting.
            mHandler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
            if (user.getTempUnit() == 1) {
                TemperatureUtils.setTempUnit("℃");
            } else if (user.getTempUnit() == 2) {
                TemperatureUtils.setTempUnit("℉");
            }
        }

        @Override
        public void onError(String code, String error) {
            // MessageUtil packs code and error into a Message whose obj handleMessage casts to
            // Result.
            Message msg = MessageUtil.getCallFailMessage(MSG_LOGIN_FAILURE, code, error);
            mHandler.sendMessage(msg);
        }
    };

    /**
     * Called only after a successful login, so the chosen country is kept under countryName and
     * phoneCode only once login works.
     */
    private void saveCountryCodeAndName() {
        PreferencesGlobalUtil.set("countryName", mCountryName);
        PreferencesGlobalUtil.set("phoneCode", mCountryCode);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOGIN_SUCCESS:
                // Order: save the country, notify the view with a null Result, then hand off to
                // LoginHomeHelper.
                saveCountryCodeAndName();
                mView.modelResult(msg.what, null);
                LoginHomeHelper.login(mContext);
                break;
            case MSG_LOGIN_FAILURE:
                // Failure hides the login loading view, not the page loading view used for the
                // agreements.
                mView.hideLoginLoading();
                mView.modelResult(msg.what, (Result) msg.obj);
                break;

             /*Configuration service and Privacy agreement*/
            case LoginModel.RESULT_GET_PRIVACY_OK:
                // RESULT_GET_PRIVACY_OK and RESULT_GET_SERVICE_OK carry a Result whose obj is a
                // CommonConfigBean. RESULT_GET_PRIVACY_FAIL and RESULT_GET_SERVICE_FAIL only hide the
                // loading view.
                Result result = (Result) msg.obj;
                CommonConfigBean config = (CommonConfigBean) result.getObj();
                mView.hideLoading();
                gotoWebView(config.getPrivacy(), mContext.getString(R.string.privacy));
                break;
            case LoginModel.RESULT_GET_SERVICE_OK:
                result = (Result) msg.obj;
                CommonConfigBean service = (CommonConfigBean) result.getObj();
                mView.hideLoading();
                gotoWebView(service.getService_url(), mContext.getString(R.string.service_agreement));
                break;
            case LoginModel.RESULT_GET_PRIVACY_FAIL:
            case LoginModel.RESULT_GET_SERVICE_FAIL:
                mView.hideLoading();
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        // Unregisters before the model and the base presenter are destroyed.
        TuyaSmartSdk.getEventBus().unregister(this);
        model.onDestroy();
        super.onDestroy();
    }


    @Override
    public void onEvent(LoginCloseModel model) {
        // Any LoginCloseModel event finishes this login activity.
        mContext.finish();
    }

    public void getPrivacyAgreement(String countryCode) {
        if (model != null) {
            // The loading shown here is hidden in handleMessage on either the OK or the FAIL
            // result.
            mView.showLoading();
            model.getPrivacyAgreement(countryCode);
        }
    }

    public void getServiceAgreement(String countryCode) {
        if (model != null) {
            mView.showLoading();
            model.getServiceAgreement(countryCode);
        }
    }


    void gotoWebView(String url, String title) {
        Bundle bundle = new Bundle();
        // The bundle gives the page a title and Login=false; UrlRouter resolves the url against
        // the activity.
        bundle.putString("Title", title);
        bundle.putBoolean("Login", false);
        UrlRouter.execute(mContext, url, bundle);
    }

}
