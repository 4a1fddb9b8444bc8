/*
 * String constants naming login-related screens and actions, such as country list, bind cellphone
 * and QR login, kept in a final class whose private constructor stops it from being instantiated.
 */
package com.tuya.smart.login.base;

public final class LoginRouter {

    private LoginRouter() {
    }

    public final static String ACTIVITY_COUNTRY_LIST = "country_list";
    public final static String ACTIVITY_AREA_SELECT = "area_select";
    public final static String ACTIVITY_ACCOUNT_CONFIRM = "account_confirm";
    public final static String ACTIVITY_BIND_CELLPHONE = "bind_cellphone";
    /**
     * The style1 values are separate keys alongside the plain bind cellphone and login register
     * ones.
     */
    public final static String ACTIVITY_BIND_CELLPHONE_STYLE1 = "bind_cellphonestyle1";
    public final static String ACTIVITY_LOGIN_REGISTER = "login_register";
    public final static String ACTIVITY_LOGIN_REGISTER_STYLE1 = "login_registerstyle1";
    public final static String ACTIVITY_LOGIN_QRLOGIN = "login_qrlogin";
    public final static String ACTION_NO_FAMILY = "no_family";
    public final static String ACTIVITY_CHANGE_PASSWORD = "change_password";
    public final static String ACTIVITY_BIND_CELLPHONE_CHANGE = "bind_cellphone_change";
    public final static String ACTIVITY_SOCIAL = "social";
    public final static String ACTIVITY_ADD_FAMILY = "add_family";
}
