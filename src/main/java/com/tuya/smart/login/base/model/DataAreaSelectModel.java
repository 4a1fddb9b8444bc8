/*
 * Wraps user SDK requests for region lists, common service config and region switching, and
 * reports each outcome as a numbered message to the handler supplied at construction.
 * getRegionList builds its messages with MessageUtil and sends them directly. The other requests
 * go through the inherited resultSuccess and resultError. The requests all go through
 * TuyaHomeSdk.getUserInstance(), while the LoginBusiness instance is only torn down in onDestroy.
 */
package com.tuya.smart.login.base.model;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.api.IGetRegionCallback;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.android.user.bean.Region;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.business.LoginBusiness;
import com.tuyasmart.stencil.utils.MessageUtil;
import com.tuyasmart.stencil.utils.PreferencesUtil;

/**
 * A data area selection business object, is responsible for communicating with the server to complete the specified requirements.
 */
public class DataAreaSelectModel extends BaseModel {

    private LoginBusiness mBusiness;

    public DataAreaSelectModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
        mBusiness = new LoginBusiness();
    }

    @Override
    public void onDestroy() {
        // Releases the business object; nothing here cancels SDK requests already started, whose
        // callbacks still post to the handler.
        mBusiness.onDestroy();
    }

    public void getRegionList(String code) {
        TuyaHomeSdk.getUserInstance().getRegionListWithCountryCode(code, new IGetRegionCallback() {
            @Override
            public void onSuccess(Region region) {
                // Success carries the Region as payload under code 15; failure carries the error
                // code and message under 14.
                Message callSuccMsg = MessageUtil.getResultMessage(15, region);
                mHandler.sendMessage(callSuccMsg);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                Message callFailMsg = MessageUtil.getCallFailMessage(14, errorCode, errorMessage);
                mHandler.sendMessage(callFailMsg);
            }
        });

    }
    public void getService(String countryCode) {
        TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
            @Override
            public void onSuccess(CommonConfigBean commonConfigBean) {
                String serviceUrl = commonConfigBean.getService_url();
                resultSuccess(16, serviceUrl);
            }

            @Override
            public void onError(String errorCode, String error) {
                // Code 18 is also the failure code of getPrivacy, so a receiver of 18 cannot tell
                // which of the two requests failed.
                resultError(18, errorCode, error);
            }
        });
    }
    public void getPrivacy(String countryCode) {
        TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
            @Override
            public void onSuccess(CommonConfigBean commonConfigBean) {
                String privacyUrl = commonConfigBean.getPrivacy();
                // The privacy URL is stored on every success, while the FAQ URL below is written
                // only when it differs from the stored one. TextUtils.equals tolerates null, so a
                // missing value on either side does not throw.
                PreferencesUtil.set("common_config_privacy", privacyUrl);
                String recordFaqUrl = PreferencesUtil.getString("common_config_faq");
                String faqUrl = commonConfigBean.getFaq();
                if (!TextUtils.equals(recordFaqUrl, faqUrl)) {
                    PreferencesUtil.set("common_config_faq", faqUrl);
                }
                resultSuccess(17, privacyUrl);
            }

            @Override
            public void onError(String errorCode, String error) {
                resultError(18, errorCode, error);
            }
        });
    }

    public void changeRegion(String countryCode) {
        TuyaHomeSdk.getUserInstance().switchUserRegion(countryCode, new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                // The returned User is dropped, and a new empty Object is sent under code 19, so
                // the handler learns only that the switch succeeded.
                resultSuccess(19, new Object());
            }

            @Override
            public void onError(String s, String s1) {
                resultError(20, s, s1);
            }
        });
    }


}
