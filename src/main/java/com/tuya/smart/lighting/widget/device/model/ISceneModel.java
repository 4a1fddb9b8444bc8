/*
 * Scene model contract: rebuild from a list of areas, then read the result as category data.
 */
package com.tuya.smart.lighting.widget.device.model;

import com.tuya.smart.lighting.sdk.bean.AreaBean;
import com.tuya.smart.lighting.widget.device.bean.CategoryUIDataBean;

import java.util.List;

public interface ISceneModel {

    int MSG_UPDATE_DATA = 200;


    void updateData(List<AreaBean> areaBeans);

    List<CategoryUIDataBean> getData();
}
