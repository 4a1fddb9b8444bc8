// Stand-in for the user SDK's account interface (sign-in is a service that is not rebuilt).
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.User;

public interface ITuyaUser {
    boolean isLogin();

    User getUser();

    void getCommonServices(ICommonConfigCallback callback);
}
