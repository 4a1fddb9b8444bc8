/*
 * Location route names; FAMILY_LOCATION_SETTING has the same value as in FamilyScheme.
 */
package com.tuya.smart.shortlink;

public class MapScheme {


    /**
     * 设置家庭位置
     */
    public static final String MAP_LOCATION_SETTING ="map_location_setting";

    /**
     * 家庭设置中，可以设置和查看定位设置
     */
    public static final String FAMILY_LOCATION_SETTING ="family_location_setting";
}
