package com.tuya.smart.lighting.sdk.api;

import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.lighting.sdk.bean.UserPermissionData;
import com.tuya.smart.sdk.api.IResultCallback;

/**
 * The lighting user: sign-in, register, codes, nickname, sign-out, a key for the account's
 * password (asked before a project is deleted) and the user's permissions.
 */
public interface ILightingUser {

    void getKeyFromPassword(String password, ITuyaResultCallback<String> result);

    /**
     * The user's permission codes in the current project; they are cached for the identity
     * checks before the callback hears them.
     */
    void fetchUserPermissions(ITuyaResultCallback<UserPermissionData> callback);

    void registerWithUserName(String adminName, String newPassword, String code, String countryCode, IRegisterCallback callback);

    void loginWithVerifyCode(String code, String phone, String countryCode, ILoginCallback callback);

    void resetPassword(String adminName, String code, String newPassword, String countryCode, IResultCallback callback);

    void sendVerifyCodeWithUserName(String userName, int codeType, String countryCode, IResultCallback callback);

    void loginWithUserName(String countryCode, String userName, String password, ILoginCallback callback);

    void updateNickname(String name, IReNickNameCallback callback);

    void logout(ILogoutCallback callback);

    void withdrawAccount(String pwd, ITuyaResultCallback callback);

    void checkCodeWithUserName(String phone, String code, String countryCode, IResultCallback callback);

    void loginWithUid(String pwd, String uId, String countryCode, ILoginCallback callback);

    User getUser();

    boolean isLogin();
}
