/*
 * Defines route names for the scan screen and the device configuration screens (EZ, new QR code,
 * QC, scan bind, gateway, gateway sub-device, NB-IoT and GPRS tip); ScanModel builds a route as
 * the router scheme plus "://" plus a name of this kind.
 */
package com.tuya.smart.scan;

public class ScanRouter {

    public static final String ACTIVITY_SCAN = "scan";

    public static final String ACTIVITY_DEVICE_EZ_CONFIG = "device_ez_config";

    public static final String ACTIVITY_DEVICE_QRCODE_CONFIG_NEW = "device_qrcode_config_new";

    public static final String ACTIVITY_DEVICE_QC_CONFIG = "device_qc_config";

    public static final String ACTIVITY_DEVICE_SCAN_BIND = "device_scan_bind";

    public static final String ACTIVITY_DEVICE_GW_CONFIG = "device_gw_config";

    public static final String DEVICE_NB_IOT_CONFIG = "device_nb_iot_config";

    public static final String ACTIVITY_GPRS_TIP = "gprs_tip";

    public static final String ACTIVITY_DEVICE_GW_SUB_CONFIG = "device_gw_sub_config";
}
