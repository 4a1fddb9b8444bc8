/*
 * Serializable data holder with eight String fields and two int fields (attributeSign and id),
 * each read and written by one plain getter and setter with no checks or conversion.
 * PersonalCenterModel delivers a list of these from requestThirdIntegration. Unset strings stay
 * null and unset ints stay 0, so a reader cannot tell an absent id from a real 0.
 */
package com.tuya.sdk.user.bean;

import java.io.Serializable;

/**
 * Implements Serializable so instances can go through Java serialization, which needs every field
 * to be serializable; all ten fields are String or int, so that holds.
 */
public class ThirdIntegrationBean implements Serializable {
    private String iconV2;
    private String remark;
    private String attributeKey;
    private String url;
    private String iconMini;
    private String iconShow;
    private String nameKey;
    private int attributeSign;
    private int id;
    private String group;

    public String getIconV2() {
        return iconV2;
    }

    public void setIconV2(String iconV2) {
        this.iconV2 = iconV2;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAttributeKey() {
        return attributeKey;
    }

    public void setAttributeKey(String attributeKey) {
        this.attributeKey = attributeKey;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIconMini() {
        return iconMini;
    }

    public void setIconMini(String iconMini) {
        this.iconMini = iconMini;
    }

    public String getIconShow() {
        return iconShow;
    }

    public void setIconShow(String iconShow) {
        this.iconShow = iconShow;
    }

    public String getNameKey() {
        return nameKey;
    }

    public void setNameKey(String nameKey) {
        this.nameKey = nameKey;
    }

    public int getAttributeSign() {
        return attributeSign;
    }

    public void setAttributeSign(int attributeSign) {
        this.attributeSign = attributeSign;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }
}
