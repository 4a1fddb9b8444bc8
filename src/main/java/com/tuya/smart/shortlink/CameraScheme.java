/*
 * Route names for camera screens and their keys. The panel and base-station routes both read
 * "extra_camera_uuid" and the firmware route reads "devid". The doorbell route declares no key
 * constant.
 */
package com.tuya.smart.shortlink;

public class CameraScheme {

    /**
     * 相机设备控制面板页
     */
    public static final String CAMERA_PANEL ="camera_panel";

    //extra_camera_uuid 设备ID
    public static final String CAMERA_PANEL_PARAM_EXTRA_CAMERA_UUID = "extra_camera_uuid";

    /**
     * 基站摄像头设备列表页
     */
    public static final String IPC_BASE_STATION ="ipc_base_station";

    //extra_camera_uuid
    public static final String IPC_BASE_STATION_PARAM_EXTRA_CAMERA_UUID = "extra_camera_uuid";

    /**
     * 跳转老摄像头升级页
     */
    public static final String OLD_FIRMWAREINFO ="old_firmwareinfo";

    //devid 设备ID
    public static final String OLD_FIRMWAREINFO_PARAM_DEVID = "devid";

    /**
     * 跳转相机门铃按键，需包含extra_camera_uuid参数
     */
    public static final String CAMERA_ACTION_DOORBELL ="camera_action_doorbell";


}
