// Stand-in for the network layer's response: success flag, error code and text, and the result.
package com.tuya.smart.android.network.http;

public class BusinessResponse {
    private boolean success;
    private String errorCode;
    private String errorMsg;
    private Object result;
    private long t = System.currentTimeMillis();

    public static BusinessResponse ok(Object result) {
        BusinessResponse r = new BusinessResponse();
        r.success = true;
        r.result = result;
        return r;
    }

    public static BusinessResponse error(String code, String msg) {
        BusinessResponse r = new BusinessResponse();
        r.errorCode = code;
        r.errorMsg = msg;
        return r;
    }

    public boolean getSuccess() {
        return success;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public Object getResult() {
        return result;
    }

    public long getT() {
        return t;
    }

    private String api;

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
