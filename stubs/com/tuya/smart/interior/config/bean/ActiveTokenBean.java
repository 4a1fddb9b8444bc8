// Stand-in for the SDK's pairing token answer.
package com.tuya.smart.interior.config.bean;

public class ActiveTokenBean {
    private String token;
    private String secret;
    private String region;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
