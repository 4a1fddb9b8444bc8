/*
 * Loads the common service configuration from the user SDK and opens the privacy or
 * service-agreement page through the view. getPrivacy and getService both show loading first and
 * hide it in either callback. On error they show the view's network-error state. getPrivacy also
 * stores the privacy and FAQ URLs in preferences. The LoginBusiness is created and destroyed with
 * the presenter, while the requests go straight through TuyaHomeSdk.
 */
package com.tuya.smart.login.base.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.business.LoginBusiness;
import com.tuya.smart.login.base.view.IGuideView;
import com.tuyasmart.stencil.utils.PreferencesUtil;

public class GuidePresenter extends BasePresenter {

    private Context mContext;
    private IGuideView mView;
    private LoginBusiness mBusiness;

    public GuidePresenter(Context context, IGuideView iGuideView) {
        mContext = context;
        mView = iGuideView;
        initBusiness();
    }


    private void initBusiness() {
        mBusiness = new LoginBusiness();

    }

    public void getPrivacy() {
        mView.showLoading();
        // mBusiness is set in the constructor, so this check passes for any constructed presenter.
        if (mBusiness != null) {
            TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
                @Override
                public void onSuccess(CommonConfigBean result) {
                    mView.hideLoading();
                    String privacy = result.getPrivacy();
                    // Stored on every success, even when empty.
                    PreferencesUtil.set("common_config_privacy", privacy);
                    String oldFaq = PreferencesUtil.getString("common_config_faq");
                    String faq = result.getFaq();
                    // The FAQ entry is rewritten only when it differs from the stored value;
                    // TextUtils.equals treats two nulls as equal.
                    if (!TextUtils.equals(oldFaq, faq)) {
                        PreferencesUtil.set("common_config_faq", faq);
                    }

                    // A null or empty privacy URL skips navigation, after the loading view has
                    // already been hidden.
                    if (!TextUtils.isEmpty(privacy)) {
                        String title = mContext.getString(R.string.privacy);
                        mView.gotoWeb(privacy, title);
                    }
                }

                @Override
                public void onError(String errorCode, String error) {
                    mView.hideLoading();
                    mView.showNetError();
                }
            });
        }
    }

    public void getService() {
        mView.showLoading();
        TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
            @Override
            public void onSuccess(CommonConfigBean result) {
                mView.hideLoading();
                // Unlike getPrivacy, this path caches nothing; it only navigates when the service
                // URL is non-empty.
                String service = result.getService_url();
                if (!TextUtils.isEmpty(service)) {
                    String title = mContext.getString(R.string.service_agreement);
                    mView.gotoWeb(service, title);
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                mView.hideLoading();
                mView.showNetError();
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBusiness != null) {
            mBusiness.onDestroy();
        }
    }
}
