// Stand-in for the user SDK's extended user info bean (com.tuya.smart.interior.bean.UserExBean): name and head picture.
package com.tuya.smart.interior.bean;

public class UserExBean {
    private String nickname;
    private String headPic;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }
}
