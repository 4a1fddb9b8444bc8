/*
 * Route names for the in-app browser and the keys they read. TUYAWEB and BROWSER both use the key
 * "Uri", and BROWSER adds toolbar, login, panel, refresh and title keys.
 */
package com.tuya.smart.shortlink;

public class BrowserScheme {

    /**
     *  跳转内置浏览器，需登录
     */
    public static final String TUYAWEB ="tuyaweb";

    //Uri
    public static final String TUYAWEB_PARAM_URI = "Uri";

    //Login
    public static final String TUYAWEB_PARAM_LOGIN = "Login";

    /**
     * 跳转内置浏览器
     */
    public static final String BROWSER ="browser";

    //Uri
    public static final String BROWSER_PARAM_URI = "Uri";

    //toolbar
    public static final String BROWSER_PARAM_TOOLBAR = "toolbar";

    //needlogin
    public static final String BROWSER_PARAM_NEEDLOGIN = "needlogin";

    //from_pannel
    public static final String BROWSER_PARAM_FROM_PANNEL = "from_pannel";

    //Refresh
    public static final String BROWSER_PARAM_REFRESH = "Refresh";

    //Title
    public static final String BROWSER_PARAM_TITLE = "Title";
}
