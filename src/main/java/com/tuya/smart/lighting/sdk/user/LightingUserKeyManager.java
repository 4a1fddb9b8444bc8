package com.tuya.smart.lighting.sdk.user;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.lighting.sdk.api.ILightingUser;
import com.tuya.smart.lighting.sdk.project.business.LightingProjectBusiness;

/**
 * The user manager the SDK gives while the account module's TuyaLightingUser is out of the build:
 * the cloud checks the password and hands out the key.
 */
public class LightingUserKeyManager implements ILightingUser {
    private final LightingProjectBusiness mBusiness = new LightingProjectBusiness();

    @Override
    public void getKeyFromPassword(String password, final ITuyaResultCallback<String> result) {
        mBusiness.getKeyFromPassword(password, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, String s, String apiName) {
                if (result != null) {
                    result.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, String key, String apiName) {
                if (result != null) {
                    result.onSuccess(key);
                }
            }
        });
    }
}
