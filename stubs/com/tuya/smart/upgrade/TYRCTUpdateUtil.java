// Stand-in for the app-upgrade checker (com.tuya.smart.upgrade.TYRCTUpdateUtil), used when a panel
// needs a newer app or panel runtime. The upgrade server is not rebuilt: check() asks the cloud
// ("tuya.m.app.upgrade.check") and tells the user what it answered.
package com.tuya.smart.upgrade;

import android.app.AlertDialog;
import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.utils.ToastUtil;

public class TYRCTUpdateUtil {
    private final Context context;
    private final Business business = new Business();

    private TYRCTUpdateUtil(Context context) {
        this.context = context;
    }

    public static TYRCTUpdateUtil getInstance(Context context) {
        return new TYRCTUpdateUtil(context);
    }

    public void check() {
        ApiParams params = new ApiParams("tuya.m.app.upgrade.check", "1.0");
        business.asyncRequest(params, JSONObject.class, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse response, JSONObject result, String apiName) {
                ToastUtil.showToast(context, "This panel needs a newer version of the app.");
            }

            @Override
            public void onSuccess(BusinessResponse response, JSONObject result, String apiName) {
                String message = result == null ? null : result.getString("desc");
                if (context instanceof Activity && message != null) {
                    new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
                } else {
                    ToastUtil.showToast(context, "This panel needs a newer version of the app.");
                }
            }
        });
    }
}
