/*
 * Exposes lighting account operations (login, registration, password reset, verification codes,
 * permissions, nickname, logout, account withdrawal) as a lazily created singleton. Each method
 * forwards to the user instance obtained from the user plugin service. Most calls pass their
 * arguments straight through. The register, reset-password and send-code calls first pack their
 * arguments into a key/value map with a fixed sendType of 99. Fetching permissions also copies the
 * returned resource codes and main-account flag into the permissions plugin before notifying the
 * caller, and marks that plugin's cache as errored on failure.
 */
package com.tuya.smart.lighting.user.impl;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.interior.api.ILightingPermissionsPlugin;
import com.tuya.smart.interior.api.ITuyaUserPlugin;
import com.tuya.smart.lighting.sdk.api.ILightingUser;
import com.tuya.smart.lighting.sdk.bean.UserPermissionBean;
import com.tuya.smart.lighting.sdk.bean.UserPermissionData;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class TuyaLightingUser implements ILightingUser {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static TuyaLightingUser mInstance;

    /**
     * Resolved once, when the singleton is built; every method asks it for the user instance again
     * on each call instead of keeping that instance.
     */
    private final ITuyaUserPlugin mTuyaUserPlugin = PluginManager.service(ITuyaUserPlugin.class);

    /**
     * Static synchronized, so concurrent first calls share the class lock and only one instance is
     * ever created.
     */
    public static synchronized TuyaLightingUser getInstance() {
        if (mInstance == null) {
            mInstance = new TuyaLightingUser();
        }
        return mInstance;
    }

    /**
     * Private, so the only way to get an instance is getInstance.
     */
    private TuyaLightingUser() {

    }

    @Override
    public void getKeyFromPassword(String password, ITuyaResultCallback<String> result) {
        mTuyaUserPlugin.getUserInstance().getKeyFromPassword(password, result);
    }

    @Override
    public void fetchUserPermissions(final ITuyaResultCallback<UserPermissionData> callback) {
        // Looked up on every fetch; when it is null, results still reach the caller but nothing is
        // cached.
        final ILightingPermissionsPlugin plugin = PluginManager.service(ILightingPermissionsPlugin.class);
        mTuyaUserPlugin.getUserInstance().getUserPermissions(new ITuyaResultCallback<UserPermissionData>() {
            @Override
            public void onSuccess(UserPermissionData userPermissionData) {
                if (userPermissionData != null) {
                    // The cache is replaced only for a non-empty resource list, while the
                    // main-account flag below is written whenever data arrives. Codes go into a
                    // set, so resources with codes "a", "a", "b" cache as {a, b}.
                    if (userPermissionData.getResources() != null && !userPermissionData.getResources().isEmpty()) {
                        HashSet<String> result = new HashSet<>();
                        for (UserPermissionBean bean : userPermissionData.getResources()) {
                            result.add(bean.getResourceCode());
                        }
                        if (plugin != null) {
                            plugin.getUserPermissions().setCache(result);
                        }
                    }
                    if (plugin != null) {
                        plugin.getUserPermissions().setUserAccount(userPermissionData.isMainAccount());
                    }
                }
                // Runs after the permission writes above, so the caller is notified only once
                // caching has been done; a null callback just skips notification.
                if (callback != null) {
                    callback.onSuccess(userPermissionData);
                }
            }

            @Override
            public void onError(String s, String s1) {
                // The order is reversed here: the caller hears the error first, then the
                // permission cache is marked as errored.
                if (callback != null) {
                    callback.onError(s, s1);
                }
                if (plugin != null) {
                    plugin.getUserPermissions().setCacheError();
                }
            }
        });
    }

    @Override
    public void registerWithUserName(String adminName, String newPassword, String code, String countryCode, IRegisterCallback callback) {
        // Registration uses the loginName/loginPassword keys; the password also goes to
        // saasRegister as its own argument.
        Map<String, Object> paramMap = new HashMap();
        paramMap.put("loginName", adminName);
        paramMap.put("loginPassword", newPassword);
        paramMap.put("code", code);
        paramMap.put("countryCode", countryCode);
        paramMap.put("sendType", 99);
        mTuyaUserPlugin.getUserInstance().saasRegister(countryCode, paramMap, newPassword, callback);
    }

    /**
     * 验证码登录
     *
     * @param code 验证码
     * @param phone 手机号码
     * @param countryCode 国码
     * @param callback 结果回调
     */
    @Override
    public void loginWithVerifyCode(String code, String phone, String countryCode,
                                    ILoginCallback callback) {
        // The plugin takes the country code first and the code last, unlike this method's order.
        mTuyaUserPlugin.getUserInstance().loginWithPhone(countryCode, phone, code, callback);
    }

    @Override
    public void resetPassword(String adminName, String code, String newPassword, String countryCode, IResultCallback callback) {
        // Reset uses adminName/newPassword keys rather than the loginName keys used by
        // registration and login.
        Map<String, Object> paramMap = new HashMap();
        paramMap.put("adminName", adminName);
        paramMap.put("newPassword", newPassword);
        paramMap.put("code", code);
        paramMap.put("countryCode", countryCode);
        paramMap.put("sendType", 99);
        mTuyaUserPlugin.getUserInstance().saasModifyPassword(countryCode, newPassword, paramMap, callback);
    }

    /**
     * 获取验证码
     *
     * @param userName    账号
     * @param codeType    验证码类型
     * @param countryCode 国码
     * @param callback    结果回调
     */
    @Override
    public void sendVerifyCodeWithUserName(final String userName, int codeType, final String countryCode,
                                           final IResultCallback callback) {
        Map<String, Object> paramMap = new HashMap();
        paramMap.put("adminName", userName);
        paramMap.put("codeType", codeType);
        paramMap.put("countryCode", countryCode);
        // Only the verification-code request adds the industryType entry.
        paramMap.put("industryType","illumination");
        paramMap.put("sendType", 99);
        mTuyaUserPlugin.getUserInstance().saasGetVerifyCode(countryCode, paramMap, callback);
    }

    /**
     * 账号密码登录
     *
     * @param countryCode 国码
     * @param userName    账号
     * @param password    密码
     * @param callback    结果回调
     */
    @Override
    public void loginWithUserName(String countryCode, String userName, String password,
                                  ILoginCallback callback) {
        // The password is kept out of the map and handed to saasLogin as a separate argument.
        Map<String, Object> paramMap = new HashMap();
        paramMap.put("countryCode", countryCode);
        paramMap.put("loginName", userName);
        mTuyaUserPlugin.getUserInstance().saasLogin(countryCode, paramMap, password, callback);
    }

    @Override
    public void updateNickname(String name, IReNickNameCallback callback) {
        mTuyaUserPlugin.getUserInstance().updateNickName(name, callback);
    }

    @Override
    public void logout(ILogoutCallback callback) {
        mTuyaUserPlugin.getUserInstance().logout(callback);
    }

    /**
     * 注销帐号
     */
    @Override
    public void withdrawAccount(String pwd, ITuyaResultCallback callback) {
        mTuyaUserPlugin.getUserInstance().withdrawAccount(pwd, callback);
    }

    /**
     * 校验验证码
     *
     * @param phone       电话或者邮箱
     * @param code        验证码
     * @param countryCode 国码
     * @param callback    回调结果
     */
    @Override
    public void checkCodeWithUserName(final String phone, final String code, final String countryCode, final IResultCallback callback) {
        // The code moves after countryCode in the plugin's argument order, with a fixed empty
        // string and a fixed 0 filling parameters this method does not expose.
        mTuyaUserPlugin.getUserInstance().checkCodeWithUserName(phone, "", countryCode, code, 0, callback);
    }

    /**
     * uid登录
     */
    @Override
    public void loginWithUid(String pwd, String uId, String countryCode,
                             ILoginCallback callback) {
        // The plugin takes the uid first and the password second, the reverse of this method.
        mTuyaUserPlugin.getUserInstance().loginWithUidForSaas(uId, pwd, countryCode, callback);
    }

    @Override
    public User getUser() {
        return mTuyaUserPlugin.getUserInstance().getUser();
    }

    @Override
    public boolean isLogin() {
        return mTuyaUserPlugin.getUserInstance().isLogin();
    }
}
