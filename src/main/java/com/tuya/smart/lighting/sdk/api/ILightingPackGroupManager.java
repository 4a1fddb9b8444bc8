package com.tuya.smart.lighting.sdk.api;

/**
 * 用于获取组包相关的信息
 */
public interface ILightingPackGroupManager {

    /**
     * 用于获取组包列表
     *
     * @param pageNo   从0开始
     */
    void getGroupPackList(long projectId, int pageNo, String searchContent);

    /**
     * 创建组包
     *
     * @param packData 该份数据有Group组包的Mesh 节点
     */
    void createGroupPack(String packName, String packDesc, String packData);

    /**
     * 移除组包
     */
    void removeGroupPack(long packId);

}
