// Stand-in for the file upload model (com.tuya.smart.rpc.model.UploadFileModel): sends a file to the
// cloud's storage ("tuya.m.file.upload") and reports on the handler: 1004 with the file's cloud key
// and address, 1001 when the file cannot be read, 1003 when the cloud refuses it.
package com.tuya.smart.rpc.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.io.File;
import java.nio.file.Files;

public class UploadFileModel extends BaseModel {
    public static final int UPLOAD_READ_FAILURE = 1001;
    public static final int UPLOAD_FAILURE = 1003;
    public static final int UPLOAD_SUCCESS = 1004;

    public static class FileUploadData {
        public String cloudKey;
        public String endUri;
    }

    private final Business business = new Business();

    public UploadFileModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    public void upload(String fileName, File file, String fileType, String url, Object extra) {
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(file.toPath());
        } catch (Exception e) {
            resultError(UPLOAD_READ_FAILURE, "FILE_READ_ERROR", e.getMessage());
            return;
        }
        ApiParams params = new ApiParams("tuya.m.file.upload", "1.0");
        params.setSessionRequire(true);
        params.putPostData("fileName", fileName);
        params.putPostData("fileType", fileType);
        params.putPostData("bizUrl", url);
        params.putPostData("content", java.util.Base64.getEncoder().encodeToString(bytes));
        business.asyncRequest(params, JSONObject.class, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse response, JSONObject result, String apiName) {
                resultError(UPLOAD_FAILURE, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, JSONObject result, String apiName) {
                FileUploadData data = new FileUploadData();
                data.cloudKey = result.getString("cloudKey");
                data.endUri = result.getString("endUri");
                resultSuccess(UPLOAD_SUCCESS, data);
            }
        });
    }

    @Override
    public void onDestroy() {
        business.onDestroy();
    }
}
