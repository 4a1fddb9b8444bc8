package com.tuya.smart.sharedevice.bean;

/**
 * The account that devices or groups were shared with, as the cloud answers a share.
 */
public class SharePersonalBean {

    private long id;
    private String uid;
    private String userName;
    private String nickName;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
