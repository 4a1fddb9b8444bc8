// Stand-in for the SDK's shared-user bean (com.tuya.sdk.personal.bean.DevShareUserBean): one account a group is shared with.
package com.tuya.sdk.personal.bean;

public class DevShareUserBean {
    /** The relation between the group and this account; removing the share names it. */
    private long relationId;
    private String uid;
    private String userName;
    private String nickName;

    public long getRelationId() {
        return relationId;
    }

    public void setRelationId(long relationId) {
        this.relationId = relationId;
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
