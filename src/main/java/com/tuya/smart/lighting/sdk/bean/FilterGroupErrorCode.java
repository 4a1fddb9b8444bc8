package com.tuya.smart.lighting.sdk.bean;

/**
 * 筛选群组错误码
 */
/*package*/ @interface FilterGroupErrorCode {

    /** 成功 */
    int SUCCESS = 0;

    /** 创建新群组失败 */
    int ERROR_CREATE_NEW_GROUP = 1;
}
