// Stand-in for the family service's observer of the current family's detail (read from the local cache or the cloud).
package com.tuya.smart.commonbiz.api.family;

import com.tuya.smart.home.sdk.bean.HomeBean;

public interface OnFamilyDetailExObserver {
    void onGetCurrentFamilyDetailFromLocal(HomeBean homeBean);

    void onGetCurrentFamilyDetail(HomeBean homeBean);
}
