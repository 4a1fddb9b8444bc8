/*
 * Runs the splash screen's server calls through one SplashBusiness. Outcomes are reported through
 * BaseModel's resultSuccess and resultError using the codes 101 to 104 defined here. The
 * experience check reports both failure and non-null success. The ad list reports only success,
 * and its failure is just logged. onDestroy passes teardown to the business object.
 */
package com.tuya.smart.splash.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.splash.bean.ExperienceBean;
import com.tuya.smart.splash.bean.SplashAdBean;
import com.tuya.smart.splash.business.SplashBusiness;

import java.util.ArrayList;

public class SplashModel extends BaseModel {
    private static final String TAG = "SplashModel";

    private Context context;

    /**
     * Codes pair as failure/success per call: 101/102 for the experience check and 103/104 for the
     * ad list.
     */
    public static final int RESULT_CHECK_IS_PERIENCE_FAILURE = 101;
    public static final int RESULT_CHECK_IS_PERIENCE_SUCCESS = 102;

    public static final int RESULT_GET_AD_SPLASH_FAILURE = 103;
    public static final int RESULT_GET_AD_SPLASH_SUCCESS = 104;

    SplashBusiness business = new SplashBusiness();

    public SplashModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
    }

    public void checkIsPerience() {
        if (business != null) {
            business.queryIsExperience(new Business.ResultListener<ExperienceBean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, ExperienceBean result, String errMsg) {
                    L.i("SplashPresenter", "checkIsPerience onFailure:" + businessResponse.getErrorMsg());
                    // Forwards the server's error code and message along with code 101.
                    resultError(RESULT_CHECK_IS_PERIENCE_FAILURE, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, ExperienceBean result, String errMsg) {
                    // A null result sends nothing, so the caller receives neither success nor
                    // failure.
                    if (result != null) {
                        resultSuccess(RESULT_CHECK_IS_PERIENCE_SUCCESS, result);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        if (business != null) {
            business.onDestroy();
        }
    }

    public void getAdSplashs(int width, int height) {
        // Returns silently when there is no business object, and nothing is reported.
        if (business == null) return;
        business.getAdSplashs(width, height, new Business.ResultListener<ArrayList<SplashAdBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<SplashAdBean> result, String errMsg) {
                L.e(TAG, "getAdSplashs onFailure： " + businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<SplashAdBean> result, String errMsg) {
                L.i(TAG, "getAdSplashs onSuccess");
                // The result is forwarded as is, even when it is null or empty.
                resultSuccess(RESULT_GET_AD_SPLASH_SUCCESS, result);
            }
        });
    }
}
