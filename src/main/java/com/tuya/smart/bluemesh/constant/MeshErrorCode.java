package com.tuya.smart.bluemesh.constant;

/**
 * 蓝牙mesh异常错误码
 */
public class MeshErrorCode {

    /**
     * 子设备列表为 null
     */
    public static final String BLUE_MESH_SUB_DEV_LIST_IS_NULL = "13001";

    /**
     * mesh 不在线
     */
    public static final String BLUE_MESH_IS_NOT_ONLINE = "13002";

    /**
     * mesh 不存在
     */
    public static final String BLUE_MESH_IS_NOT_EXIST = "13003";

    /**
     * mesh 下发错误 data 格式不对
     */
    public static final String BLUE_MESH_PUBLISH_DPS_FORMAT_ERROR = "13004";

    /**
     * mesh pv 设备不支持
     */
    public static final String BLUE_MESH_MESSAGE_PV_IS_NOT_SUPPORT = "13005";

    /**
     * mesh获取 product 为空
     */
    public static final String BLUE_MESH_PRODUCT_IS_NOT_EXIST = "13006";


    /**
     * ---------------------------cloud error code-----------------------------
     */

    public static final String BUSINESS_NETWORK_ERROR = "103";


    /**
     * ---------------------------dev error code-----------------------------
     */
    /**
     * 校验数据格式合法性失败
     */
    public static final String DEV_PUBLISH_DPS_FAILURE_WITH_DP_FORMAT_ERROR = "11001";

    /**
     * 查询 removed 状态出错，因为已经被移除，不能下发dp点
     */
    public static final String DEV_PUBLISH_DPS_FAILURE_WITH_DEV_REMOVED = "11002";

    /**
     * 加密下发的数据时 ，getEecryptoByteArray 为 null 导致异常
     */
    public static final String DEV_PUBLISH_DPS_FAILURE_WITH_AES_BYTES_IS_NULL = "11003";

    /**
     * 本地下发 sign 为空
     */
    public static final String DEV_PUBLISH_DPS_FAILURE_WITH_SIGN_IS_NULL = "11004";

    /**
     * 下发死类错误，用于判断分类问题
     */
    public static final String DEV_PUBLISH_ERROR = "11005";

    /**
     * Belongs to the 110xx publish group. Codes are strings, so compare them with equals.
     */
    public static final String DEV_PUBLISH_DPS_DATA_IS_NULL = "11009";


    /**
     * ---------------------------common error code-----------------------------
     */

    /**
     * 任务失败，或者设备移除了，或者重连了，兜底的错误类型
     */
    public static final String STATUS_DEV_CONFIG_ERROR_LIST = "1007";


    /**
     *  -----------------------mesh dev send data before check code -------------------
     */

    public static final String DEV_PUBLISH_DPS_FAILURE_WITH_OFFLINE = "10203";


    /**
     * -----------------------mesh dev send data by intranet error code -------------------
     */

    public static final String DEV_PUBLISH_DPS_BY_INTRANET_FAILURE_WITH_OFFLINE = "10201";


    /**
     * -----------------------mesh dev send data by cloud error code -------------------
     */
    public static final String DEV_PUBLISH_DPS_BY_CLOUD_FAILURE_WITH_OFFLINE = "10202";
}
