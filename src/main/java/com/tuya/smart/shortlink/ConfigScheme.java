/*
 * Route names for device pairing and adding screens, each followed by the keys it reads. Several
 * routes reuse the same key strings; for example, intent_data_pid and extra_device_type_capability
 * appear for the QR, EZ and gateway routes.
 */
package com.tuya.smart.shortlink;

/**
 * GPRS_TIP and ADDDEVICE declare no keys. DEVICE_QC_CONFIG reads its category under
 * "extra_gategory", while the EZ and gateway routes use "extra_device_type_category", so take the
 * key constant from the route being built.
 */
public class ConfigScheme {


    /**
     * GPRS设备配网
     */
    public static final String GPRS_TIP ="gprs_tip";

    /**
     * 根据设备类别跳转指定添加设备页（自动识别）
     */
    public static final String ADDDEVICE ="addDevice";

    /**
     * 扫描二维码添加设备
     */
    public static final String DEVICE_QC_CONFIG ="device_qc_config";

    //intent_data_pid
    public static final String DEVICE_QC_CONFIG_PARAM_INTENT_DATA_PID = "intent_data_pid";

    //extra_device_type_capability
    public static final String DEVICE_QC_CONFIG_PARAM_EXTRA_DEVICE_TYPE_CAPABILITY = "extra_device_type_capability";

    //extra_gategory
    public static final String DEVICE_QC_CONFIG_PARAM_EXTRA_GATEGORY = "extra_gategory";


    /**
     * WIFI设备配网
     */
    public static final String DEVICE_EZ_CONFIG ="device_ez_config";

    //intent_data_pid
    public static final String DEVICE_EZ_CONFIG_PARAM_INTENT_DATA_PID = "intent_data_pid";

    //extra_device_type_category
    public static final String DEVICE_EZ_CONFIG_PARAM_EXTRA_DEVICE_TYPE_CATEGORY = "extra_device_type_category";

    //extra_device_type_capability
    public static final String DEVICE_EZ_CONFIG_PARAM_EXTRA_DEVICE_TYPE_CAPABILITY = "extra_device_type_capability";

    /**
     * 手动添加网关页
     */
    public static final String DEVICE_GW_CONFIG ="device_gw_config";

    //intent_data_pid
    public static final String DEVICE_GW_CONFIG_PARAM_INTENT_DATA_PID = "intent_data_pid";

    //extra_device_type_category
    public static final String DEVICE_GW_CONFIG_PARAM_EXTRA_DEVICE_TYPE_CATEGORY = "extra_device_type_category";

    //extra_device_type_capability
    public static final String DEVICE_GW_CONFIG_PARAM_EXTRA_DEVICE_TYPE_CAPABILITY = "extra_device_type_capability";

    /**
     * 扫描二维码页
     */
    public static final String DEVICE_QRCODE_CONFIG_NEW ="device_qrcode_config_new";

    //extra_device_qrcode_uuid
    public static final String DEVICE_QRCODE_CONFIG_NEW_PARAM_EXTRA_DEVICE_QRCODE_UUID = "extra_device_qrcode_uuid";


    /**
     * 智能网关设备
     */
    public static final String SMART_GATEWAY ="smart_gateway";

    //devid
    public static final String SMART_GATEWAY_PARAM_DEVID = "devid";

}
