/*
 * Route names for main tabs and device screens. Only PANEL declares keys, devId and groupId; the
 * others, including device_details, have none here.
 */
package com.tuya.smart.shortlink;

public class HomeTabScheme {

    /**
     * 跳转首页
     */
    public static final String HOME ="home";

    /**
     * 跳转设备列表
     */
    public static final String DEVLIST ="devList";

    /**
     * 跳转智能
     */
    public static final String SMARTSCENE ="smartScene";

    /**
     * 跳转风格页
     */
    public static final String PROFILES ="profiles";

    /**
     * 跳转面板页
     */
    public static final String PANEL ="panel";

    //devId
    public static final String PANEL_PARAM_DEVID = "devId";

    //groupId
    public static final String PANEL_PARAM_GROUPID = "groupId";

    /**
     * 跳转设备详情页
     */
    public static final String DEVICE_DETAILS ="device_details";
}
