/*
 * Shared string constants: route names for panel, group, device and alarm screens, plus intent
 * extra keys. There is no logic here.
 */
package com.tuya.smart.panel.base;

public class PanelRouter {
    //panel management

    public static final String ACTIVITY_PANEL = "panel";
    public static final String ACTIVITY_PANEL_H5 = "panel_h5";

    public static final String ACTIVITY_PANEL_RN = "panel_rn";

    public static final String ACTIVITY_RN = "rn";

    public static final String ACTIVITY_PANEL_MORE = "panel_more";

    public static final String ACTIVITY_NOT_SHARE_SUPPORT_HELP = "not_share_support_help";

    //group devices
    public static final String ACTIVITY_GROUP = "group";
    public static final String ACTIVITY_GROUP_SHARE_EDIT = "group_share_edit";

    //device information
    public static final String ACTIVITY_DEVICE_INFO = "device_info";
    //device more
    public static final String ACTIVITY_MORE = "more";
    //device alarm
    public static final String ACTIVITY_ALARM = "alarm";
    public static final String ACTIVITY_ADD_ALARM = "addAlarm";


    /**
     * The sender and the receiving screen look up these keys by exact value, so changing a string
     * breaks any screen that reads it.
     */
    public static final String EXTRA_GROUP_ID = "extra_group_id";
    public static final String EXTRA_PANEL_DEV_ID = "extra_panel_dev_id";
    public static final String EXTRA_PANEL_GROUP_ID = "extra_panel_group_id";
    public static final String EXTRA_PANEL_NAME = "extra_panel_name";

    public static final String EXTRA_PANEL_MORE_TYPE = "extra_panel_more_type";


}
