/*
 * Page-level data module for the homepage: the no-argument requestHomepage defaults showView to
 * true, and both overloads hand off to the inherited requestCurrentProjectInfo. onDestroy only
 * runs the parent's cleanup.
 */
package com.tuya.smart.lighting.module;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.lighting.homepage.base.module.LightingDataModule;
import com.tuya.smart.lighting.homepage.base.module.PageType;

/**
 * 页面数据流
 */
public class LightingPageModule extends LightingDataModule {

    public LightingPageModule(Context context, SafeHandler mHandler, PageType pageType) {
        super(context, mHandler, pageType);
    }

    public void requestHomepage(){
        this.requestHomepage(true);
    }

    public void requestHomepage(boolean showView){
        requestCurrentProjectInfo(showView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
