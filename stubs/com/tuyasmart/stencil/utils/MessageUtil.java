// Stand-in for the stencil's message helper: handler messages whose obj is a platform Result.
package com.tuyasmart.stencil.utils;

import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.http.BusinessResponse;

public class MessageUtil {
    public static Message getMessage(int what) {
        Message msg = Message.obtain();
        msg.what = what;
        return msg;
    }

    public static Message getResultMessage(int what, Object obj) {
        Message msg = getMessage(what);
        msg.obj = new Result(obj);
        return msg;
    }

    public static Message getCallFailMessage(int what, String errorCode, String error) {
        Message msg = getMessage(what);
        msg.obj = new Result(errorCode, error);
        return msg;
    }

    public static Message getCallFailMessage(int what, String errorCode, String error, Object obj) {
        Message msg = getCallFailMessage(what, errorCode, error);
        ((Result) msg.obj).obj = obj;
        return msg;
    }

    public static Message getCallFailMessage(int what, BusinessResponse response) {
        return getCallFailMessage(what, response.getErrorCode(), response.getErrorMsg());
    }

    public static Message getMessage(int what, Object obj) {
        Message msg = getMessage(what);
        msg.obj = obj;
        return msg;
    }
}
