/*
 * Wraps two version 1.0 server API calls for the splash screen. One is a check that returns an
 * ExperienceBean; the other is an ad list sized to the screen that returns SplashAdBean items.
 * Results go asynchronously to the caller's ResultListener, and teardown is passed to the Business
 * base class.
 */
package com.tuya.smart.splash.business;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.splash.bean.ExperienceBean;
import com.tuya.smart.splash.bean.SplashAdBean;

import java.util.ArrayList;

public class SplashBusiness extends Business {

    private static final String API_EXPERIENCE_GET = "tuya.m.app.experience.get";

    private static final String API_AD_LIST = "tuya.m.app.ad.list";

    public void queryIsExperience(ResultListener<ExperienceBean> listener){
        L.d("Business", "queryCountryList: query is experience");
        ApiParams params = new ApiParams(API_EXPERIENCE_GET, "1.0");
        // The request is sent without requiring a session.
        params.setSessionRequire(false);
        asyncRequest(params, ExperienceBean.class, listener);
    }

    public void getAdSplashs(int width, int height, ResultListener<ArrayList<SplashAdBean>> listener){

        // For example, width 1080 and height 1920 become a JSON string holding both numbers, which
        // is posted under inputJson.
        JSONObject inputJson = new JSONObject();
        inputJson.put("width", width);
        inputJson.put("height", height);

        ApiParams params = new ApiParams(API_AD_LIST, "1.0");
        // A session is required only when a user is logged in; otherwise the request goes without
        // one.
        if (TuyaHomeSdk.getUserInstance().isLogin()){
            params.setSessionRequire(true);
        } else {
            params.setSessionRequire(false);
        }
        params.putPostData("inputJson", inputJson.toJSONString());

        // The response is parsed as a list of SplashAdBean items.
        asyncArrayList(params, SplashAdBean.class, listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
