/*
 * String constants for share-related short-link targets: device share editing, group share
 * editing, the no-share-support help page and friends. Each target is followed by the parameter
 * keys named after it.
 */
package com.tuya.smart.shortlink;

public class ShareScheme {

    /**
     * 该设备的分享管理
     */
    public static final String DEV_SHARE_EDIT = "dev_share_edit";
    /**
     * Parameter keys here use an intent_ prefix, as in intent_devid and intent_groupid.
     */
    public static final String DEV_SHARE_EDIT_PARAM_INTENT_DEVID = "intent_devid";
    /**
     * 该群将的分享管理
     */
    public static final String GROUP_SHARE_EDIT = "group_share_edit";
    public static final String GROUP_SHARE_EDIT_PARAM_INTENT_GROUPID = "intent_groupid";

    /**
     * 不支持分享跳转服务
     */
    public static final String NOT_SHARE_SUPPORT_HELP = "not_share_support_help";
    public static final String NOT_SHARE_SUPPORT_HELP_PARAM_CURRENT_HOME_ID = "current_home_id";
    /**
     * 好友
     */
    public static final String FRIEND = "friend";
}
