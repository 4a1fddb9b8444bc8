// Stand-in for the user SDK's region-list callback.
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.Region;

public interface IGetRegionCallback {
    void onSuccess(Region region);

    void onError(String errorCode, String errorMessage);
}
