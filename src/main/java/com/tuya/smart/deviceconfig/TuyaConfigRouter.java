/*
 * Constant-only class of string keys naming device-configuration pages and entry flows. They cover
 * gateway and sub-device setup, QR-code and scan binding, EZ mode, and NB-IoT and GPRS tips. The
 * private constructor prevents instantiation.
 */
package com.tuya.smart.deviceconfig;

public class TuyaConfigRouter {

    public static final String DEVICE_NB_IOT_CONFIG = "device_nb_iot_config";

    public static final String ACTIVITY_DEVICE_QC_CONFIG = "device_qc_config";


    public static final String ACTIVITY_CONFIG_GW_SUB_DEVICE_HELP_LIST = "device_gw_sub_device_help_list";

    public static final String ACTIVITY_SEARCH_CONFIG_ONLY_SUB_DEVICE = "device_only_search_config_gw_sub";

    /**
     * These three keys use their own constant name as their value, unlike most keys here, so
     * matching code must compare against the exact uppercase string.
     */
    public static final String ACTIVITY_DEVICE_FROM_CONFIGEX = "ACTIVITY_DEVICE_FROM_CONFIGEX"; // 添加设备
    public static final String ACTIVITY_DEVICE_FROM_CONFIGEX_GW = "ACTIVITY_DEVICE_FROM_CONFIGEX_GW"; //添加网关
    public static final String ACTIVITY_DEVICE_FROM_CONFIGEX_GW_CHOOSE = "ACTIVITY_DEVICE_FROM_CONFIGEX_GW_CHOOSE"; //给网关接子设备

    public static final String ACTIVITY_GPRS_TIP = "gprs_tip";

    public static final String ACTIVITY_SCAN = "scan";

    public static final String ACTIVITY_SCAN_DEVICE_CONFIG = "scan_dev_config";

    public static final String ACTIVITY_ADD_DEVICE = "config_device";

    public static final String ACTIVITY_DEVICE_GW_CONFIG = "device_gw_config";

    public static final String ACTIVITY_DEVICE_GW_SUB_CONFIG = "device_gw_sub_config";

    public static final String ACTIVITY_DEVICE_EZ_CONFIG = "device_ez_config";
    public static final String ACTIVITY_DEVICE_QRCODE_CONFIG_NEW = "device_qrcode_config_new";

    /**
     * This value is camel-case rather than the snake_case used by most other keys, so lookups must
     * match it exactly.
     */
    public static final String ACTIVITY_GATEWAY_DEVICE_CATEGRAY = "presentGatewayCategroy";
    public static final String ACTIVITY_DEVICE_SCAN_BIND = "device_scan_bind";

    private TuyaConfigRouter() {
    }

}
