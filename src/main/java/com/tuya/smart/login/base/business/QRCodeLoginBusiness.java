/*
 * Wraps three QR-code login requests at API version "1.0": creating a QR token, fetching the user
 * for a token and logging in with a token. Creating and user lookup run without a session, while
 * the admin QR login needs one, so it can only be sent by a signed-in user.
 */
package com.tuya.smart.login.base.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.user.bean.User;

/**
 * 二维码登录
 */
public class QRCodeLoginBusiness extends Business {
    /**
     * Instance fields, not static constants, so each object holds its own copies of the API names.
     */
    private String API_QR_TOKEN_CREATE = "tuya.m.user.qr.token.create";
    private String API_QR_TOKEN_USER_GET = "tuya.m.user.qr.token.user.get";
    private String API_QR_TOKEN_LOGIN = "tuya.industry.base.app.admin.qrLogin";


    /**
     * 获取二维码Token
     */
    public void getQRToken(ResultListener<String> callback) {
        // Created with no country code, unlike the LoginBusiness requests.
        ApiParams apiParams = new ApiParams(API_QR_TOKEN_CREATE, "1.0");
        apiParams.setSessionRequire(false);
        asyncRequest(apiParams, String.class, callback);
    }

    /**
     * 二维码token登录
     */
    public void qrTokenLogin(String token, ResultListener<String> callback) {
        ApiParams apiParams = new ApiParams(API_QR_TOKEN_LOGIN, "1.0");
        // A session is required here, unlike the other two requests.
        apiParams.setSessionRequire(true);
        apiParams.putPostData("token", token);
        // The response is read as a plain String.
        asyncRequest(apiParams, String.class, callback);
    }

    /**
     * token获取用户信息
     */
    public void tokenUserGet(String token, ResultListener<User> callback) {
        ApiParams apiParams = new ApiParams(API_QR_TOKEN_USER_GET, "1.0");
        apiParams.setSessionRequire(false);
        apiParams.putPostData("token", token);
        // On success the callback receives the parsed User.
        asyncRequest(apiParams, User.class, callback);
    }
}
