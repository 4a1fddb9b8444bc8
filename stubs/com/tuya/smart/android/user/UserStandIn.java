// Stand-in for the sign-in service behind the user SDK (not rebuilt): keeps the accounts, the codes it
// sends and the signed-in user in memory, and answers on the main thread as the service would.
package com.tuya.smart.android.user;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.CloudStandIn;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.api.IGetRegionCallback;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.api.IResetPasswordCallback;
import com.tuya.smart.android.user.api.ITuyaUser;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.android.user.bean.Region;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuyasmart.stencil.app.Wgine;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * In this stub the accounts, the sent codes and the signed-in user live only in this object's
 * memory and are lost with it, whereas the real user SDK asks the cloud for each of these calls.
 */
public class UserStandIn implements ITuyaUser {
    private static final String TAG = "UserStandIn";
    public static final String NOT_EXISTS = "NOT_EXISTS";
    public static final String IS_EXISTS = "IS_EXISTS";
    public static final String PASSWORD_WRONG = "USER_PASSWD_WRONG";
    public static final String CODE_WRONG = "USER_CODE_WRONG";
    public static final String SESSION_INVALID = "USER_SESSION_INVALID";
    public static final String ILLEGAL_ARGUMENT = "ILLEGAL_ARGUMENT";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final SecureRandom random = new SecureRandom();

    private static class Account {
        String password;
        String countryCode;
        String region;
        User user;
    }

    /** Accounts by key: a phone number under its dial code, an email by itself. */
    private final Map<String, Account> accounts = new HashMap<>();
    /** The last code the service sent to each account name. */
    private final Map<String, String> codes = new HashMap<>();
    private User user;

    public UserStandIn() {
        // The cloud asks the service whether a password (a project delete's) is the account's own.
        com.tuya.smart.android.network.cloud.LightingCloud.checker = this::isPassword;
    }

    private synchronized boolean isPassword(User u, String password) {
        Account a = withUid(u.getUid());
        return a != null && a.password.equals(password);
    }

    @Override
    public boolean isLogin() {
        return user != null;
    }

    @Override
    public User getUser() {
        return user;
    }

    protected void setUser(User user) {
        this.user = user;
    }

    /** A user handed back by the cloud is the service's own account where it names one. */
    @Override
    public synchronized void saveUser(User user) {
        Account a = user == null ? null : withUid(user.getUid());
        this.user = a != null ? a.user : user;
    }

    /** A phone bound to the signed-in account through the cloud, with the code sent to it. */
    public synchronized void bindMobileWithCode(String countryCode, String phone, String code) throws CloudStandIn.CloudException {
        Account a = current();
        if (a == null) {
            throw new CloudStandIn.CloudException(SESSION_INVALID, "Sign in first");
        }
        String[] error = checkCode(phone, code);
        if (error != null) {
            throw new CloudStandIn.CloudException(error[0], error[1]);
        }
        a.user.setMobile(phone);
        a.user.setPhoneCode(countryCode);
    }

    /** A code sign-in asked of the cloud directly (email code login): the signed-in user, or the service's error. */
    public synchronized User signInWithCode(String account, String code) throws CloudStandIn.CloudException {
        String[] error = codeLogin(null, account, code);
        if (error != null) {
            throw new CloudStandIn.CloudException(error[0], error[1]);
        }
        return user;
    }

    /** The account registered under this phone number (under any dial code) or email, or null. */
    public synchronized User userOf(String account) {
        for (Account a : accounts.values()) {
            if (a.user.getUsername().equals(account)) {
                return a.user;
            }
        }
        return null;
    }

    /** The account with this uid, or null. */
    public synchronized User userOfUid(String uid) {
        Account a = withUid(uid);
        return a == null ? null : a.user;
    }

    private Account withUid(String uid) {
        for (Account a : accounts.values()) {
            if (a.user.getUid().equals(uid)) {
                return a;
            }
        }
        return null;
    }

    /** The code the service last sent to this phone number or email (what its owner reads in the message). */
    public synchronized String sentCode(String account) {
        return codes.get(account);
    }

    /** The domains of every business, answered with the cloud's base address. */
    @Override
    public void queryAllBizDomains(final com.tuya.smart.android.user.api.IQurryDomainCallback callback) {
        final String base = Wgine.getApiConfig() == null ? null : Wgine.getApiConfig().getUrl();
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (base == null) {
                    callback.onError("NETWORK_ERROR", "no cloud configured");
                } else {
                    callback.onSuccess(base);
                }
            }
        });
    }

    /** A help page (business code, key) of the cloud that the app was started against. */
    @Override
    public void queryDomainByBizCodeAndKey(final String bizCode, final String key, final com.tuya.smart.android.user.api.IQurryDomainCallback callback) {
        final String base = Wgine.getApiConfig() == null ? null : Wgine.getApiConfig().getUrl();
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (base == null) {
                    callback.onError("NETWORK_ERROR", "no cloud configured");
                } else {
                    callback.onSuccess(base + "/" + bizCode + "/" + key);
                }
            }
        });
    }

    /** The links point at the pages of the cloud that the app was started against. */
    @Override
    public void getCommonServices(final ICommonConfigCallback callback) {
        final String base = Wgine.getApiConfig() == null ? null : Wgine.getApiConfig().getUrl();
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (base == null) {
                    callback.onError("NETWORK_ERROR", "no cloud configured");
                    return;
                }
                CommonConfigBean bean = new CommonConfigBean();
                bean.setPrivacy(base + "/privacy");
                bean.setService_url(base + "/service");
                bean.setFaq(base + "/faq");
                bean.setJudge_url(base + "/judge");
                bean.setMethod_url(base + "/activator/method");
                bean.setWifi_device_url(base + "/activator/wifi-devices");
                bean.setSearch_failure_url(base + "/activator/search-failure");
                callback.onSuccess(bean);
            }
        });
    }

    // ---- answers -------------------------------------------------------------------------------

    private interface Answer {
        /** Returns null on success, else {code, message}. */
        String[] run();
    }

    private void answer(final Answer work, final IResultCallback callback) {
        final String[] error;
        synchronized (this) {
            error = work.run();
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (error == null) {
                    callback.onSuccess();
                } else {
                    callback.onError(error[0], error[1]);
                }
            }
        });
    }

    private void answerUser(final Answer work, final ILoginCallback callback) {
        final String[] error;
        final User result;
        synchronized (this) {
            error = work.run();
            result = user;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (error == null) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(error[0], error[1]);
                }
            }
        });
    }

    private static String[] error(String code, String message) {
        return new String[]{code, message};
    }

    private static String text(Map<String, Object> params, String key) {
        Object value = params == null ? null : params.get(key);
        return value == null ? null : String.valueOf(value);
    }

    // ---- accounts ------------------------------------------------------------------------------

    private String[] sendCode(String account, String countryCode) {
        if (TextUtils.isEmpty(account)) {
            return error(ILLEGAL_ARGUMENT, "Enter a phone number or email");
        }
        // This stub only writes the six-digit code to the log and keeps it for sentCode, where the
        // real SDK has the cloud send the code to the phone number or email address.
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(account, code);
        L.i(TAG, "verification code for +" + countryCode + " " + account + ": " + code);
        return null;
    }

    private String[] checkCode(String account, String code) {
        String sent = codes.get(account);
        if (sent == null || !sent.equals(code)) {
            return error(CODE_WRONG, "The verification code is wrong");
        }
        return null;
    }

    /** A phone number is an account under its dial code only; an email is one under any. */
    private static String keyOf(String countryCode, String account) {
        return account == null || account.contains("@") ? account : countryCode + "-" + account;
    }

    private String[] register(String account, String countryCode, String password, String code) {
        String[] wrong = checkCode(account, code);
        if (wrong != null) {
            return wrong;
        }
        if (accounts.containsKey(keyOf(countryCode, account))) {
            return error(IS_EXISTS, "This account already exists");
        }
        if (TextUtils.isEmpty(password)) {
            return error(ILLEGAL_ARGUMENT, "Enter a password");
        }
        Account a = new Account();
        a.password = password;
        a.countryCode = countryCode;
        a.region = regionOf(countryCode);
        User u = new User();
        u.setUid(UUID.randomUUID().toString().replace("-", ""));
        u.setUsername(account);
        u.setNickName(account);
        u.setPhoneCode(countryCode);
        if (account.contains("@")) {
            u.setEmail(account);
        } else {
            u.setMobile(account);
        }
        a.user = u;
        accounts.put(keyOf(countryCode, account), a);
        return null;
    }

    private void signIn(Account a) {
        a.user.setSid(UUID.randomUUID().toString());
        user = a.user;
    }

    private String[] passwordLogin(Account a, String password) {
        if (a == null) {
            return error(NOT_EXISTS, "This account does not exist");
        }
        if (!a.password.equals(password)) {
            return error(PASSWORD_WRONG, "Incorrect account or password");
        }
        signIn(a);
        return null;
    }

    private String[] codeLogin(String countryCode, String account, String code) {
        String[] wrong = checkCode(account, code);
        if (wrong != null) {
            return wrong;
        }
        Account a = accounts.get(keyOf(countryCode, account));
        if (a == null) {
            return error(NOT_EXISTS, "This account does not exist");
        }
        signIn(a);
        return null;
    }

    private String[] resetPassword(String countryCode, String account, String code, String newPassword) {
        String[] wrong = checkCode(account, code);
        if (wrong != null) {
            return wrong;
        }
        Account a = accounts.get(keyOf(countryCode, account));
        if (a == null) {
            return error(NOT_EXISTS, "This account does not exist");
        }
        if (TextUtils.isEmpty(newPassword)) {
            return error(ILLEGAL_ARGUMENT, "Enter a password");
        }
        a.password = newPassword;
        return null;
    }

    private Account current() {
        return user == null ? null : withUid(user.getUid());
    }

    /** A country is served by the data centre named after it until its user moves elsewhere. */
    private static String regionOf(String countryCode) {
        return "DC" + countryCode;
    }

    // ---- the SDK's calls -----------------------------------------------------------------------

    @Override
    public void saasLogin(final String countryCode, final Map<String, Object> params, final String password, ILoginCallback callback) {
        answerUser(new Answer() {
            @Override
            public String[] run() {
                return passwordLogin(accounts.get(keyOf(countryCode, text(params, "loginName"))), password);
            }
        }, callback);
    }

    /**
     * Sign-in with an account of a social service (platform "facebook" or "twitter"): the token the service
     * handed out names the account; its first sign-in creates it under the name the service gave.
     */
    public void socialLogin(final String platform, final String token, final String name, ILoginCallback callback) {
        answerUser(new Answer() {
            @Override
            public String[] run() {
                if (TextUtils.isEmpty(token)) {
                    return error(ILLEGAL_ARGUMENT, "The " + platform + " sign-in gave no token");
                }
                String key = platform + ":" + token;
                Account a = accounts.get(key);
                if (a == null) {
                    a = new Account();
                    a.password = UUID.randomUUID().toString();
                    a.region = regionOf(null);
                    User u = new User();
                    u.setUid(UUID.randomUUID().toString().replace("-", ""));
                    u.setUsername(key);
                    u.setNickName(TextUtils.isEmpty(name) ? platform : name);
                    a.user = u;
                    accounts.put(key, a);
                }
                signIn(a);
                return null;
            }
        }, callback);
    }

    @Override
    public void loginWithUidForSaas(final String uid, final String password, String countryCode, ILoginCallback callback) {
        answerUser(new Answer() {
            @Override
            public String[] run() {
                return passwordLogin(withUid(uid), password);
            }
        }, callback);
    }

    @Override
    public void saasRegister(final String countryCode, final Map<String, Object> params, final String password, final IRegisterCallback callback) {
        answerUser(new Answer() {
            @Override
            public String[] run() {
                return register(text(params, "loginName"), countryCode, password, text(params, "code"));
            }
        }, registered(keyOf(countryCode, text(params, "loginName")), callback));
    }

    /** A register answer hands over the new account's user; it does not sign in. */
    private ILoginCallback registered(final String key, final IRegisterCallback callback) {
        return new ILoginCallback() {
            @Override
            public void onSuccess(User signedIn) {
                User created;
                synchronized (UserStandIn.this) {
                    created = accounts.get(key).user;
                }
                if (callback != null) {
                    callback.onSuccess(created);
                }
            }

            @Override
            public void onError(String code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }
        };
    }

    @Override
    public void saasGetVerifyCode(final String countryCode, final Map<String, Object> params, IResultCallback callback) {
        answer(new Answer() {
            @Override
            public String[] run() {
                String account = text(params, "adminName");
                // Code type 1 is for a new account; the others (login 0, reset 2) need an existing one.
                if (!"1".equals(text(params, "codeType")) && account != null && !accounts.containsKey(keyOf(countryCode, account))) {
                    return error(NOT_EXISTS, "This account does not exist");
                }
                return sendCode(account, countryCode);
            }
        }, callback);
    }

    @Override
    public void saasModifyPassword(final String countryCode, final String password, final Map<String, Object> params, IResultCallback callback) {
        answer(new Answer() {
            @Override
            public String[] run() {
                return resetPassword(countryCode, text(params, "adminName"), text(params, "code"), password);
            }
        }, callback);
    }

    @Override
    public void sendVerifyCodeWithUserName(final String userName, String region, final String countryCode, int type, IResultCallback callback) {
        answer(new Answer() {
            @Override
            public String[] run() {
                return sendCode(userName, countryCode);
            }
        }, callback);
    }

    @Override
    public void checkCodeWithUserName(final String userName, String region, String countryCode, final String code, int type, IResultCallback callback) {
        answer(new Answer() {
            @Override
            public String[] run() {
                return checkCode(userName, code);
            }
        }, callback);
    }

    private static IResultCallback validate(final IValidateCallback callback) {
        return new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }
        };
    }

    @Override
    public void getValidateCode(final String countryCode, final String phone, IValidateCallback callback) {
        answer(new Answer() {
            @Override
            public String[] run() {
                return sendCode(phone, countryCode);
            }
        }, validate(callback));
    }

    @Override
    public void getEmailValidateCode(final String countryCode, final String email, IValidateCallback callback) {
        answer(new Answer() {
            @Override
            public String[] run() {
                return sendCode(email, countryCode);
            }
        }, validate(callback));
    }

    @Override
    public void loginWithPhone(final String countryCode, final String phone, final String code, ILoginCallback callback) {
        answerUser(new Answer() {
            @Override
            public String[] run() {
                return codeLogin(countryCode, phone, code);
            }
        }, callback);
    }

    @Override
    public void registerAccountWithPhone(final String countryCode, final String phone, final String password, final String code, IRegisterCallback callback) {
        answerUser(new Answer() {
            @Override
            public String[] run() {
                // The older register call also signs the new account in.
                String[] error = register(phone, countryCode, password, code);
                if (error == null) {
                    signIn(accounts.get(keyOf(countryCode, phone)));
                }
                return error;
            }
        }, registered(keyOf(countryCode, phone), callback));
    }

    @Override
    public void registerAccountWithEmail(final String countryCode, final String email, final String password, final String code, IRegisterCallback callback) {
        answerUser(new Answer() {
            @Override
            public String[] run() {
                // The older register call also signs the new account in.
                String[] error = register(email, countryCode, password, code);
                if (error == null) {
                    signIn(accounts.get(email));
                }
                return error;
            }
        }, registered(email, callback));
    }

    private static IResultCallback reset(final IResetPasswordCallback callback) {
        return new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }
        };
    }

    @Override
    public void resetPhonePassword(final String countryCode, final String phone, final String code, final String newPassword, IResetPasswordCallback callback) {
        answer(new Answer() {
            @Override
            public String[] run() {
                return resetPassword(countryCode, phone, code, newPassword);
            }
        }, reset(callback));
    }

    @Override
    public void resetEmailPassword(final String countryCode, final String email, final String code, final String newPassword, IResetPasswordCallback callback) {
        answer(new Answer() {
            @Override
            public String[] run() {
                return resetPassword(countryCode, email, code, newPassword);
            }
        }, reset(callback));
    }

    @Override
    public void sendBindVerifyCode(final String countryCode, final String phone, IResultCallback callback) {
        answer(new Answer() {
            @Override
            public String[] run() {
                if (user == null) {
                    return error(SESSION_INVALID, "Sign in first");
                }
                return sendCode(phone, countryCode);
            }
        }, callback);
    }

    @Override
    public void bindMobile(final String countryCode, final String phone, final String code, IResultCallback callback) {
        answer(new Answer() {
            @Override
            public String[] run() {
                Account a = current();
                if (a == null) {
                    return error(SESSION_INVALID, "Sign in first");
                }
                String[] wrong = checkCode(phone, code);
                if (wrong != null) {
                    return wrong;
                }
                a.user.setMobile(phone);
                a.user.setPhoneCode(countryCode);
                return null;
            }
        }, callback);
    }

    /** The data centres: the one for the asked country and those its accounts were moved to. */
    @Override
    public void getRegionListWithCountryCode(final String countryCode, final IGetRegionCallback callback) {
        final Region region = new Region();
        synchronized (this) {
            Set<String> codes = new LinkedHashSet<>();
            codes.add(regionOf(countryCode));
            for (Account a : accounts.values()) {
                if (TextUtils.equals(a.countryCode, countryCode)) {
                    codes.add(a.region);
                }
            }
            Account a = current();
            List<Region.Server> servers = new ArrayList<>();
            for (String code : codes) {
                servers.add(new Region.Server(code, "Data centre " + code));
            }
            region.setCountryCode(countryCode);
            region.setCurrentRegion(a == null ? regionOf(countryCode) : a.region);
            region.setServerList(servers);
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(region);
            }
        });
    }

    @Override
    public void switchUserRegion(final String regionCode, ILoginCallback callback) {
        answerUser(new Answer() {
            @Override
            public String[] run() {
                Account a = current();
                if (a == null) {
                    return error(SESSION_INVALID, "Sign in first");
                }
                if (TextUtils.isEmpty(regionCode)) {
                    return error(ILLEGAL_ARGUMENT, "Choose a region");
                }
                a.region = regionCode;
                return null;
            }
        }, callback);
    }

    @Override
    public void updateNickName(final String name, final IReNickNameCallback callback) {
        answer(new Answer() {
            @Override
            public String[] run() {
                if (user == null) {
                    return error(SESSION_INVALID, "Sign in first");
                }
                if (TextUtils.isEmpty(name)) {
                    return error(ILLEGAL_ARGUMENT, "Enter a name");
                }
                user.setNickName(name);
                return null;
            }
        }, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }
        });
    }

    /** The key that proves the password: the cloud checks the password and hands it out. */
    @Override
    public void getKeyFromPassword(final String password, final ITuyaResultCallback<String> callback) {
        com.tuya.smart.android.base.ApiParams params = new com.tuya.smart.android.base.ApiParams("tuya.m.cl.user.password.key", "1.0");
        params.setSessionRequire(true);
        params.putPostData("password", password);
        new com.tuya.smart.android.network.Business().asyncRequest(params, String.class, answered(callback));
    }

    /** The signed-in user's permissions in the current project, as the cloud holds them. */
    @Override
    public void getUserPermissions(final ITuyaResultCallback<com.tuya.smart.lighting.sdk.bean.UserPermissionData> callback) {
        com.tuya.smart.android.base.ApiParams params = new com.tuya.smart.android.base.ApiParams("tuya.m.cl.user.permission.list", "1.0");
        params.setSessionRequire(true);
        new com.tuya.smart.android.network.Business().asyncRequest(params, com.tuya.smart.lighting.sdk.bean.UserPermissionData.class, answered(callback));
    }

    private static <T> com.tuya.smart.android.network.Business.ResultListener<T> answered(final ITuyaResultCallback<T> callback) {
        return new com.tuya.smart.android.network.Business.ResultListener<T>() {
            @Override
            public void onFailure(com.tuya.smart.android.network.http.BusinessResponse response, T result, String apiName) {
                if (callback != null) {
                    callback.onError(response.getErrorCode(), response.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(com.tuya.smart.android.network.http.BusinessResponse response, T result, String apiName) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        };
    }

    /** The signed-in account's name and head picture. */
    @Override
    public void getUserInfo(final ITuyaResultCallback<com.tuya.smart.interior.bean.UserExBean> callback) {
        final com.tuya.smart.interior.bean.UserExBean info;
        synchronized (this) {
            info = user == null ? null : new com.tuya.smart.interior.bean.UserExBean();
            if (info != null) {
                info.setNickname(user.getNickName());
                info.setHeadPic(user.getHeadPic());
            }
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (info == null) {
                    callback.onError(SESSION_INVALID, "Sign in first");
                } else {
                    callback.onSuccess(info);
                }
            }
        });
    }

    /** Deletes the signed-in account; the password must match. */
    @Override
    @SuppressWarnings("unchecked")
    public void withdrawAccount(final String password, final ITuyaResultCallback callback) {
        answer(new Answer() {
            @Override
            public String[] run() {
                Account a = current();
                if (a == null) {
                    return error(SESSION_INVALID, "Sign in first");
                }
                if (!a.password.equals(password)) {
                    return error(PASSWORD_WRONG, "Incorrect password");
                }
                accounts.values().remove(a);
                user = null;
                return null;
            }
        }, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess(Boolean.TRUE);
            }
        });
    }

    @Override
    public void logout(final ILogoutCallback callback) {
        answer(new Answer() {
            @Override
            public String[] run() {
                if (user == null) {
                    return error(SESSION_INVALID, "Nobody is signed in");
                }
                user = null;
                return null;
            }
        }, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }
        });
    }
}
