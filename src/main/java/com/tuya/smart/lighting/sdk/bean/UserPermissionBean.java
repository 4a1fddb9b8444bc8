package com.tuya.smart.lighting.sdk.bean;

/**
 * One permission of the signed-in user: the code of a resource (an action or a page) they may use.
 */
public class UserPermissionBean {

    private String resourceCode;

    public String getResourceCode() {
        return resourceCode;
    }

    public void setResourceCode(String resourceCode) {
        this.resourceCode = resourceCode;
    }
}
