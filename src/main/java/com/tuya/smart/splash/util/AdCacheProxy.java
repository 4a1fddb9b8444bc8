/*
 * Keeps the splash ad list as a JSON string in global preferences and picks the one ad to display
 * now. saveData serializes a non-null list with fastjson, and getCacheData parses it back. showAd
 * keeps ads whose time window contains the current time and whose uid fits the login state, sorts
 * them with SortByAdId, and returns the first.
 */
package com.tuya.smart.splash.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.splash.bean.SplashAdBean;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;

import java.util.ArrayList;
import java.util.Collections;

public class AdCacheProxy {

    private static final String TAG = "Splash-AdCacheProxy";

    public static final String AD_DOWNLOAD_PATH = MicroContext.getApplication().getCacheDir().getPath()+"/splash";
    public static final String AD_CACHE_PATH = "file://"+AD_DOWNLOAD_PATH;

    private static final String SP_KEY_AD_SPLASH_DATA = "ad_splash_cache";

    /**
     * A null list is ignored and the previous cache stays. An empty list is stored as "[]", which
     * makes showAd return null.
     */
    public static void saveData(ArrayList<SplashAdBean> beans){
        if (beans == null){
            return;
        }
        String json = JSON.toJSONString(beans);
        L.i(TAG,"saveData: "+json);
        setCacheData(json);
    }

    private static void setCacheData(String cacheData){
        PreferencesGlobalUtil.set(SP_KEY_AD_SPLASH_DATA,cacheData);
    }


    /**
     * Returns null when nothing has been stored; otherwise a list parsed as SplashAdBean.
     */
    private static ArrayList<SplashAdBean> getCacheData(){
        String json = PreferencesGlobalUtil.getString(SP_KEY_AD_SPLASH_DATA);
        if (TextUtils.isEmpty(json)){
            return null;
        }
        ArrayList<SplashAdBean> saveBeans = (ArrayList<SplashAdBean>) JSONArray.parseArray(json,SplashAdBean.class);
        return saveBeans;
    }

    /**
     * Returns null when the cache is missing or empty or no ad qualifies.
     */
    public static SplashAdBean showAd(){
        //根据时间判断取哪一张广告
        SplashAdBean adBean = null;

        ArrayList<SplashAdBean> cacheBeans = getCacheData();

        ArrayList<SplashAdBean> inTimeBeans = new ArrayList<>();

        if (cacheBeans == null || cacheBeans.size() == 0){
            return adBean;
        }
        for (SplashAdBean bean : cacheBeans){
            long start = bean.getStartTime();
            long end = bean.getEndTime();
            long now = System.currentTimeMillis();
            //当前开启页时间对比  and  uid对比
            if (now > start && now < end){
                if (TuyaHomeSdk.getUserInstance().isLogin()){
                    if (TuyaHomeSdk.getUserInstance().getUser().getUid().equals(bean.getUid())){
                        inTimeBeans.add(bean);
                        L.i(TAG,"login ，id : "+bean.getId()+" time and uid match");
                    }else if (TextUtils.isEmpty(bean.getUid())){
                        inTimeBeans.add(bean);
                        L.i(TAG,"login ，id : "+bean.getId()+" time match, uid is empty mat hc");
                    }else {
                        L.i(TAG,"login ，id : "+bean.getId()+" time match, uid not match");
                    }
                }else {
                    if (TextUtils.isEmpty(bean.getUid())){
                        L.i(TAG,"not login，id : "+bean.getId()+" time match, uid are empty，match");
                        inTimeBeans.add(bean);
                    }else {
                        L.i(TAG,"not login，id : "+bean.getId()+" time match , uid not match");
                    }
                }
            }else {
               L.i(TAG,"id : "+bean.getId()+" time not match");
            }
        }


        // The first ad in the SortByAdId order is the one shown.
        Collections.sort(inTimeBeans,new SortByAdId());
        if (inTimeBeans.size() > 0){
            adBean = inTimeBeans.get(0);
            L.i(TAG,"select id : "+adBean.getId());
        }


        return adBean;
    }


}
