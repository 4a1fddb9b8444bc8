/*
 * Shared string keys, mode names, numeric type codes and server error codes used across the login
 * module, gathered in a class whose constructor is private. All members but one are compile-time
 * constants. CHANGE_PASSWORD_FROM is a non-final static int, so it acts as process-wide shared
 * state.
 */
package com.tuya.smart.login.base.global;

/**
 * Public constants config
 */

public final class Constants {
    // ROUTE KEY
    public static final String KEY_USERNAME = "username";
    /**
     * Keys are plain strings, so the code that puts a value and the code that reads it must use
     * the same constant; a mistyped literal elsewhere would silently find nothing.
     */
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_TOKEN ="token";
    public static final String KEY_GET ="get";
    public static final String KEY_VERIFICATION_CODE ="vertificationcode";
    public static final String KEY_IS_SHOW_FORGET ="isShowForget";
    public static final String KEY_IS_SHOW_AGREEMENT ="isShowAgreement";
    public static final String KEY_IS_CONFIRM ="isConfirm";
    public static final String KEY_IS_NEXT ="isNext";
    public static final String KEY_ISGETENABLE ="isGetEnable";
    public static final String KEY_ISENABLE ="isEnable";
    public static final String KEY_MODE ="mode";
    public static final String KEY_IS_PHONE_TYPE="isPhoneType";
    public static final String KEY_SELECT_SERVER="select_region_code";
    public static final String KEY_BACKGROUN_IMAGE="background_image";
    public static final String KEY_OBJ="obj";
    public static final String KEY_FOCUS_VALIDATECODE="validateCodeFocus";
    public static final String KEY_FOCUS_PHONE="phoneFocus";
    public static final String KEY_ERROR_MSG_LOGIN="errorMsg";
    public static final String KEY_COUNTRY_CODE="countryCode";
    public static final String KEY_COUNTRY_NAME="countryName";
    public static final String KEY_CODE_TYPE="codeType";
    public static final String KEY_VALIDATE_AUTO="validate_auto";
    public static final String KEY_IS_REGISTER_PWD="isRegisterPWD";
    public static final String KEY_SOCIAL = "social";
    public static final String KEY_IS_PERSONAL_SWITCH = "isPersonalSwitch";
    public static final String KEY_TITLE = "title";
    public static final String KEY_VALIDATECODE = "validateCode";
    public static final String KEY_CONTENT_IMAGE = "content_image";
    public static final String KEY_IS_CHINA = "isChina";
    public static final String KEY_IS_FLAG_GONE = "isFlagGone";
    public static final String KEY_LOGIN_REGET_CODE = "login_reget_code";


    public static final String MODE_PHONE_SMSLOGIN ="phone_smslogin";
    public static final String MODE_PHONE_BIND ="phone_bind";

    public static final String FLAG_URL = "flag_url";


    /**
     * Values 1 to 4 are distinct, so a single int can tell these four flows apart; a new type
     * needs a value not already taken.
     */
    public static final int LOGIN_CODE_TYPE_REGISTER = 1;
    public static final int LOGIN_CODE_TYPE_LOGIN = 2;
    public static final int LOGIN_CODE_TYPE_RESET_PASSWORD = 3;
    public static final int LOGIN_CODE_TYPE_BIND_PHONE = 4;

    public static final String ERROR_CODE_EMAIL_WRONG="EMAIL_WRONG";//邮箱格式错误
    public static final String ERROR_CODE_IS_EXISTS="IS_EXISTS";
    /**
     * These values are plain strings, and a constant's name does not always match its value:
     * ERROR_CODE_USER_NOT_EXISTS holds NOT_EXISTS, so search by value when matching codes.
     */
    public static final String ERROR_CODE_USER_NOT_EXISTS="NOT_EXISTS";
    public static final String ERROR_CODE_USER_MOBILE_ERROR="USER_MOBILE_ERROR";
    public static final String ERROR_CODE_USER_EMAIL_ILLEGAL="USER_EMAIL_ILLEGAL";   //用户邮箱不合法
    public static final String ERROR_CODE_USER_MOBILE_ILLEGAL="USER_MOBILE_ILLEGAL";   //用户手机号不合法


    // CHANGE PASSWORD
    public static int CHANGE_PASSWORD_FROM;
    /**
     * CHANGE_PASSWORD_FROM above is not final, so any code can change it at any time, and it holds
     * 0 until assigned; compare it against this value rather than assuming it was set.
     */
    public static final int CHANGE_PASSWORD_FROM_LOGIN=1;
    public static final String STYLE_ONE="style1";
    public static final String STYLE_TWO="style2";

    public static final int REQUEST_SOCIAL_CODE = 11;
    /**
     * TYPE_PRIVACY and TYPE_SERVICE take 1 and 2, so the two agreement kinds stay distinguishable
     * by value.
     */
    public static final int TYPE_PRIVACY = 1;
    // 用户服务协议
    public final static int TYPE_SERVICE = 2;
    /**
     * Private constructor keeps the class from being instantiated; members are used only through
     * the class name.
     */
    private Constants() {
    }
}
