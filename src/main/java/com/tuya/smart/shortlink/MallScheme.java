/*
 * Two route-name constants for mall screens, with no parameter keys.
 */
package com.tuya.smart.shortlink;

public class MallScheme {

    public static final String MALL_HOME ="mall_home";

    /**
     * 个人中心页
     */
    public static final String MALL_USER_CENTER ="mall_user_center";

}
