// Stand-in for the network layer's entry of a batch request: one API call (name, version, gid, post data).
package com.tuya.smart.android.network.bean;

import com.tuya.smart.android.base.ApiParams;

import java.util.Map;

public class ApiBean {
    private final transient ApiParams params;
    private final String a;
    private final String v;
    private final String gid;
    private final Map<String, Object> postData;

    public ApiBean(ApiParams params) {
        this.params = params;
        this.a = params.getApiName();
        this.v = params.getApiVersion();
        this.gid = params.getGid();
        this.postData = params.getPostData();
    }

    public ApiParams getParams() {
        return params;
    }

    public String getA() {
        return a;
    }

    public String getV() {
        return v;
    }

    public String getGid() {
        return gid;
    }

    public Map<String, Object> getPostData() {
        return postData;
    }
}
