/*
 * Route names for device panel screens and the keys each route reads: H5 and RN panels, the
 * more-functions page, device info, timers, timer actions and groups. Each route constant is
 * followed by its own keys, prefixed with the route's name, and the class holds no logic. Equal
 * key strings recur across routes, such as devId, share and extra_repeat_mode, so code reading an
 * extra should use the constant of the route it handles.
 */
package com.tuya.smart.shortlink;

/**
 * Key case and spelling differ between similar routes. PANEL_H5 uses "Uri", "Title" and "Toolbar",
 * while BrowserScheme uses "toolbar". ALARM reads extra_task_name, whereas ADDALARM reads
 * extro_task_name. ALARM and ADDALARM share the repeat-mode and title-color key values.
 * PANELACTION carries only an action and a suc flag, and GROUP takes device, group and product
 * ids.
 */
public class PanelScheme {


    /**
     * 面板H5页面
     */
    public static final String PANEL_H5 ="panel_h5";

    //uri
    public static final String PANEL_H5_PARAM_URI = "Uri";

    //title
    public static final String PANEL_H5_PARAM_TITLE = "Title";

    //toolbar
    public static final String PANEL_H5_PARAM_TOOLBAR = "Toolbar";

    //皮肤风格，可选值为 tuya or tuyav2
    public static final String PANEL_H5_PARAM_VERSION = "version";

    //是否需要刷新
    public static final String PANEL_H5_PARAM_REFRESH = "Refresh";

    //是否从面板页过来的webview
    public static final String PANEL_H5_PARAM_FROM_PANNEL = "from_pannel";

    //devId
    public static final String PANEL_H5_PARAM_DEVID = "devId";

    //gwId
    public static final String PANEL_H5_PARAM_GWID = "gwId";

    //productId
    public static final String PANEL_H5_PARAM_PRODUCTID = "productId";

    //supportGroup
    public static final String PANEL_H5_PARAM_SUPPORTGROUP = "supportGroup";

    //share
    public static final String PANEL_H5_PARAM_SHARE = "share";


    /**
     * 面板RN页面
     */
    public static final String PANEL_RN ="panel_rn";

    //uiPath动态化工程名称
    public static final String PANEL_RN_PARAM_UIPATH = "uiPath";

    //gwId
    public static final String PANEL_RN_PARAM_GWID = "gwId";

    //devId
    public static final String PANEL_RN_PARAM_DEVID = "devId";

    //meshId
    public static final String PANEL_RN_PARAM_MESHID = "meshId";

    //uiVERSION 值为String类型
    public static final String PANEL_RN_PARAM_UIVERSION = "uiVERSION";

    //bleAddress 蓝牙设备面板传入
    public static final String PANEL_RN_PARAM_BLE_ADDRESS = "ble_address";

    //share 是否共享设备
    public static final String PANEL_RN_PARAM_SHARE = "share";

    //is_split 分屏模式下使用 标示是否是分屏模式
    public static final String PANEL_RN_PARAM_IS_SPLIT = "is_split";


    /**
     * 通用设备相关功能
     */
    public static final String PANEL_MORE ="panel_more";

    //extra_panel_name
    public static final String PANEL_MORE_PARAM_EXTRA_PANEL_NAME = "extra_panel_name";

    //extra_panel_dev_id
    public static final String PANEL_MORE_PARAM_EXTRA_PANEL_DEV_ID = "extra_panel_dev_id";

    //extra_panel_group_id
    public static final String PANEL_MORE_PARAM_EXTRA_PANEL_GROUP_ID = "extra_panel_group_id";

    /**
     * 设备详情页
     */
    public static final String DEVICE_INFO ="device_info";

    //intent_devid
    public static final String DEVICE_INFO_PARAM_INTENT_DEVID = "intent_devid";

    /**
     * 跳转设备定时页面
     */
    public static final String ALARM ="alarm";

    //extra_gwid 网关ID
    public static final String ALARM_PARAM_EXTRA_GWID = "extra_gwid";

    //extra_devid 设备ID
    public static final String ALARM_PARAM_EXTRA_DEVID = "extra_devid";

    //extra_dp dp点值
    public static final String ALARM_PARAM_EXTRA_DP = "extra_dp";

    //extra_task_name 任务名称
    public static final String ALARM_PARAM_EXTRA_TASK_NAME = "extra_task_name";

    //extra_repeat_mode 重复模式
    public static final String ALARM_PARAM_EXTRA_REPEAT_MODE = "extra_repeat_mode";

    //extra_title_background_color  标题背景颜色
    public static final String ALARM_PARAM_EXTRA_TITLE_BACKGROUND_COLOR = "extra_title_background_color";

    /**
     * 跳转设备定时页，调用新增功能，需要传定时任务名称 extro_task_name、
     * extra_repeat_mode 重复模式
     * extra_title_background_color 标题背景颜色
     */
    public static final String ADDALARM ="addAlarm";

    //extro_task_name 任务名称
    public static final String ADDALARM_PARAM_EXTRO_TASK_NAME = "extro_task_name";

    //extra_repeat_mode 重复模式
    public static final String ADDALARM_PARAM_EXTRA_REPEAT_MODE = "extra_repeat_mode";

    //extra_title_background_color 标题背景颜色
    public static final String ADDALARM_PARAM_EXTRA_TITLE_BACKGROUND_COLOR = "extra_title_background_color";

    /**
     * 新增或编辑设备定时
     */
    public static final String PANELACTION ="panelAction";

    //action 操作 edit（编辑）add（新增）
    public static final String PANELACTION_PARAM_ACTION = "action";

    //suc 是否成功
    public static final String PANELACTION_PARAM_SUC = "suc";

    /**
     * 跳转设备分组
     */
    public static final String GROUP ="group";

    //extra_dev_id 设备ID
    public static final String GROUP_PARAM_EXTRA_DEV_ID = "extra_dev_id";

    //extra_group_id 分组ID
    public static final String GROUP_PARAM_EXTRA_GROUP_ID = "extra_group_id";

    //extra_product_id 产品ID
    public static final String GROUP_PARAM_EXTRA_PRODUCT_ID = "extra_product_id";

}
