// Stand-in for the network layer's answer to one entry of a batch request.
package com.tuya.smart.android.network.bean;

public class ApiResponeBean {
    private String a;
    private boolean success;
    private String result;
    private String errorCode;
    private String errorMsg;
    private long t;

    public String getA() {
        return a;
    }

    /** The API this entry answers. */
    public String getApi() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /** The entry's result as JSON text; null when it failed. */
    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }
}
