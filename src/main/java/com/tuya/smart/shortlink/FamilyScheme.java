/*
 * Route names for family and room management screens and their keys. Room, setting and location
 * routes pass the family under "familybean", and the location route also takes homId and
 * familyName. FAMILY_MANAGE, ADD_FAMILY and FAMILY_DEVICES declare no keys.
 */
package com.tuya.smart.shortlink;

public class FamilyScheme {

    /**
     * 跳转家庭列表
     */
    public static final String FAMILY_MANAGE ="family_manage";

    /**
     * 	跳转新建家庭
     */
    public static final String ADD_FAMILY ="add_family";

    /**
     *  跳转房间编辑，需要提供familyBean
     */
    public static final String ROOM_MANAGE ="room_manage";

    //familybean
    public static final String ROOM_MANAGE_PARAM_FAMILYBEAN = "familybean";

    /**
     *   跳转家庭编辑，具体作用：显示、编辑、解散
     */
    public static final String FAMILYACTION ="familyAction";

    //homId
    public static final String FAMILYACTION_PARAM_HOMID = "homId";

    //action: detail/edit/disband
    public static final String FAMILYACTION_PARAM_ACTION = "action";

    /**
     *  跳转家庭设置列表
     */
    public static final String FAMILY_SETTING ="family_setting";

    //familybean
    public static final String FAMILY_SETTING_PARAM_FAMILYBEAN = "familybean";

    /**
     *  跳转家庭设备列表
     */
    public static final String FAMILY_DEVICES ="family_devices";

    /**
     *  跳转家庭设置中，可以设置和查看定位设置
     */
    public static final String FAMILY_LOCATION_SETTING ="family_location_setting";

    //homId
    public static final String FAMILY_LOCATION_SETTING_PARAM_HOMID = "homId";

    //familybean
    public static final String FAMILY_LOCATION_SETTING_PARAM_FAMILYBEAN = "familybean";

    //familyName
    public static final String FAMILY_LOCATION_SETTING_PARAM_FAMILYNAME = "familyName";

}
