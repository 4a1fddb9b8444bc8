/*
 * String constants naming mesh-related routes, each followed by the parameter keys that route
 * reads. A route is tied to its keys only by the name prefix, for example MESHGROUPEDIT with the
 * MESHGROUPEDIT_PARAM_ keys.
 */
package com.tuya.smart.shortlink;

/**
 * Keys in different routes share values such as "data" and "config_id", so a key is told apart by
 * its route, not by its string. The gateway dialog route declares no type key.
 */
public class BlueMeshScheme {

    /**
     *  mesh网关驱动面板配网
     */
    public static final String MESHCONFIG ="meshConfig";

    //data
    public static final String MESHCONFIG_PARAM_DATA = "data";

    //mode 支持backMode模式
    public static final String MESHCONFIG_PARAM_BACKMODE = "backMode";

    //helpUrl 问题反馈页地址
    public static final String MESHCONFIG_PARAM_HELPURL = "helpUrl";

    /**
     * mesh设备配网 弹框
     */
    public static final String MESHDIALOGCONFIG ="meshDialogConfig";

    //data
    public static final String MESHDIALOGCONFIG_PARAM_DATA = "data";

    //key
    public static final String MESHDIALOGCONFIG_PARAM_CONFIG_ID = "config_id";

    //type 不设置弹框类型时，默认为H5，设置时，只能是H5或者RN
    public static final String MESHDIALOGCONFIG_PARAM_TYPE = "type";

    /**
     * mesh网关配网弹框 与MESHDIALOGCONFIG相同
     */
    public static final String MESHGWDIALOGCONFIG ="meshGwDialogConfig";

    //data
    public static final String MESHGWDIALOGCONFIG_PARAM_DATA = "data";

    //key
    public static final String MESHGWDIALOGCONFIG_PARAM_CONFIG_ID = "config_id";

    /**
     * 蓝牙MESH组编辑页
     */
    public static final String MESHGROUPEDIT ="meshGroupEdit";

    //groupId
    public static final String MESHGROUPEDIT_PARAM_GROUPID = "groupId";

    //meshId
    public static final String MESHGROUPEDIT_PARAM_MESHID = "meshId";

    //productId
    public static final String MESHGROUPEDIT_PARAM_PRODUCTID = "productId";

    //vendorId
    public static final String MESHGROUPEDIT_PARAM_VENDORID = "vendorId";


    /**
     * 跳转某一个蓝牙MESH组面板页
     */
    public static final String PRESENTMESHGROUP ="presentMeshGroup";

    //groupId
    public static final String PRESENTMESHGROUP_PARAM_GROUPID = "groupId";

    //meshId
    public static final String PRESENTMESHGROUP_PARAM_MESHID = "meshId";

}
