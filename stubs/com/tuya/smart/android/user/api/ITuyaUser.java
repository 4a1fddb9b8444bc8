// Stand-in for the user SDK's account interface (sign-in is a service that is not rebuilt).
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.Map;

public interface ITuyaUser {
    boolean isLogin();

    User getUser();

    void saveUser(User user);

    void getCommonServices(ICommonConfigCallback callback);

    void queryDomainByBizCodeAndKey(String bizCode, String key, IQurryDomainCallback callback);

    void queryAllBizDomains(IQurryDomainCallback callback);

    void saasLogin(String countryCode, Map<String, Object> params, String password, ILoginCallback callback);

    void loginWithUidForSaas(String uid, String password, String countryCode, ILoginCallback callback);

    void saasRegister(String countryCode, Map<String, Object> params, String password, IRegisterCallback callback);

    void saasGetVerifyCode(String countryCode, Map<String, Object> params, IResultCallback callback);

    void saasModifyPassword(String countryCode, String password, Map<String, Object> params, IResultCallback callback);

    void sendVerifyCodeWithUserName(String userName, String region, String countryCode, int type, IResultCallback callback);

    void checkCodeWithUserName(String userName, String region, String countryCode, String code, int type, IResultCallback callback);

    void getValidateCode(String countryCode, String phone, IValidateCallback callback);

    void getEmailValidateCode(String countryCode, String email, IValidateCallback callback);

    void loginWithPhone(String countryCode, String phone, String code, ILoginCallback callback);

    void registerAccountWithPhone(String countryCode, String phone, String password, String code, IRegisterCallback callback);

    void registerAccountWithEmail(String countryCode, String email, String password, String code, IRegisterCallback callback);

    void resetPhonePassword(String countryCode, String phone, String code, String newPassword, IResetPasswordCallback callback);

    void resetEmailPassword(String countryCode, String email, String code, String newPassword, IResetPasswordCallback callback);

    void sendBindVerifyCode(String countryCode, String phone, IResultCallback callback);

    void bindMobile(String countryCode, String phone, String code, IResultCallback callback);

    void getRegionListWithCountryCode(String countryCode, IGetRegionCallback callback);

    void switchUserRegion(String regionCode, ILoginCallback callback);

    void updateNickName(String name, IReNickNameCallback callback);

    void getKeyFromPassword(String password, ITuyaResultCallback<String> callback);

    void withdrawAccount(String password, ITuyaResultCallback callback);

    void logout(ILogoutCallback callback);

    void getUserPermissions(ITuyaResultCallback<com.tuya.smart.lighting.sdk.bean.UserPermissionData> callback);

    void getUserInfo(ITuyaResultCallback<com.tuya.smart.interior.bean.UserExBean> callback);
}
