package com.tuya.smart.jsbridge.business.bean;

/**
 * The answer to a page's call: whether the call went through, and its data.
 */
public class Response {

    /** The user cancelled what the call asked for. */
    public static final int REQUEST_SERVER_USER_CANCEL = 1;
    /** The server refused or could not be reached. */
    public static final int REQUEST_SERVER_FAIL = 2;

    private boolean success;
    private Object data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
