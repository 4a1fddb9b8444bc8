// Stand-in for the stencil's panel language-pack model (com.tuyasmart.stencil.global.model.I18nUpdateModel):
// fetches a product's language pack from the cloud ("tuya.m.i18n.get") and keeps it where panels read it.
package com.tuyasmart.stencil.global.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuyasmart.stencil.utils.TYRCTFileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class I18nUpdateModel {

    public interface I18nUpdateListener {
        void onSuccess();

        void onFailure(String gwId, String errMsg);
    }

    private final Business business = new Business();
    private I18nUpdateListener listener;

    public void setListener(I18nUpdateListener listener) {
        this.listener = listener;
    }

    public void updateI18nFromServer(final String productId, final long i18nTime) {
        ApiParams params = new ApiParams("tuya.m.i18n.get", "1.0");
        params.putPostData("productId", productId);
        params.setSessionRequire(true);
        business.asyncRequest(params, JSONObject.class, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse response, JSONObject result, String apiName) {
                if (listener != null) {
                    listener.onFailure(productId, response.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse response, JSONObject result, String apiName) {
                File file = new File(TYRCTFileUtil.i18nPath(productId, i18nTime));
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(JSON.toJSONString(result == null ? new JSONObject() : result).getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    if (listener != null) {
                        listener.onFailure(productId, e.getMessage());
                    }
                    return;
                }
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
    }

    public void onDestroy() {
        business.onDestroy();
        listener = null;
    }
}
