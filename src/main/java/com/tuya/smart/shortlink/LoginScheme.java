/*
 * Route names for login and password flows. Only CHANGE_PASSWORD declares keys: a mode plus title,
 * username, countryCode and isPhoneType.
 */
package com.tuya.smart.shortlink;

public class LoginScheme {

    /**
     * 跳转登录页
     */
    public static final String LOGIN_REGISTERSTYLE1 ="login_registerstyle1";

    /**
     * Route value with no parameter keys declared here.
     */
    public static final String BIND_CELLPHONESTYLE1 ="bind_cellphonestyle1";

    /**
     * 忘记密码、修改密码、设置支付密码等相关密码修改业务通过该路由调起
     */
    public static final String CHANGE_PASSWORD ="change_password";

    //mode : changepwd，changepaypwd，uniappforgetpwd，findpwd，
    // uniappfindpwd，uniappchangepwd, uniappchangepaypwd
    public static final String CHANGE_PASSWORD_PARAM_MODE = "mode";

    //title
    public static final String CHANGE_PASSWORD_PARAM_TITLE = "title";

    //username
    public static final String CHANGE_PASSWORD_PARAM_USERNAME = "username";

    //countryCode
    public static final String CHANGE_PASSWORD_PARAM_COUNTRYCODE = "countryCode";

    //isPhoneType true:手机号码  false:邮箱
    public static final String CHANGE_PASSWORD_PARAM_ISPHONETYPE = "isPhoneType";
}
