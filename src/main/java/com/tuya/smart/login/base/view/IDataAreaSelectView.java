package com.tuya.smart.login.base.view;

import com.tuya.smart.android.user.bean.Region;

/**
 * The data-centre (region) choice.
 */
public interface IDataAreaSelectView {
    /** type 1 is the privacy policy, 2 the service agreement. */
    void onServiceResult(String url, int type);

    void showRegionData(Region region);

    void switchRegionSuc();

    void switchRegionError(String error);
}
