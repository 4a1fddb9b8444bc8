// Stand-in for the network layer's request: API name, version, session flag and post data.
package com.tuya.smart.android.base;

import java.util.HashMap;
import java.util.Map;

public class ApiParams {
    private final String apiName;
    private final String apiVersion;
    private boolean sessionRequire = true;
    private final Map<String, Object> postData = new HashMap<>();
    private final Map<String, Object> params = new HashMap<>();
    private String gid;
    private String countryCode;

    public ApiParams(String apiName, String apiVersion) {
        this.apiName = apiName;
        this.apiVersion = apiVersion;
    }

    /** A request answered by the data centre of the country with this dial code. */
    public ApiParams(String apiName, String apiVersion, String countryCode) {
        this(apiName, apiVersion);
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getApiName() {
        return apiName;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void setSessionRequire(boolean require) {
        sessionRequire = require;
    }

    public boolean isSessionRequire() {
        return sessionRequire;
    }

    public void putPostData(String key, Object value) {
        postData.put(key, value);
    }

    public Map<String, Object> getPostData() {
        return postData;
    }

    public void putUrlParams(String key, Object value) {
        params.put(key, value);
    }

    public Map<String, Object> getUrlParams() {
        return params;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setGid(long gid) {
        this.gid = String.valueOf(gid);
    }

    public String getGid() {
        return gid;
    }

    private boolean throwCache;

    public void setThrowCache(boolean throwCache) {
        this.throwCache = throwCache;
    }
}
