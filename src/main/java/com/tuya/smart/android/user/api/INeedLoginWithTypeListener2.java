/*
 * Callback contract with one method that receives a LoginOutBean2.
 */
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.LoginOutBean2;

public interface INeedLoginWithTypeListener2 {
    void onNeedLogin(LoginOutBean2 loginOutBean);
}
