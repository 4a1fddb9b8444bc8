// Stand-in for the JS bridge's result (com.tuyasmart.stencil.component.webview.jsbridge.Result):
// a message and a data object, sent to the page as {"msg":..., "data":...}.
package com.tuyasmart.stencil.component.webview.jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

public class Result {
    private String msg;
    private JSONObject data = new JSONObject();

    public Result() {
    }

    public Result(String msg) {
        this.msg = msg;
    }

    public void setData(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
    }

    public void addData(String key, Object value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String getMsg() {
        return msg;
    }

    public JSONObject getData() {
        return data;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("msg", msg == null ? JSONObject.NULL : msg);
            json.put("data", data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
