/*
 * Converts areas into scene list entries and exposes them as a single category. updateData
 * replaces the cached entries and then posts MSG_UPDATE_DATA, so getData called after that message
 * sees the new list.
 */
package com.tuya.smart.lighting.widget.device.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.lighting.sdk.bean.AreaBean;
import com.tuya.smart.lighting.widget.device.bean.CategoryUIDataBean;
import com.tuya.smart.lighting.widget.device.bean.ClientSceneUiBean;
import com.tuya.smart.lighting.widget.device.bean.IClientUiBean;

import java.util.ArrayList;
import java.util.List;

public class SceneModel extends BaseModel implements ISceneModel {
    private List<IClientUiBean> mDatas;

    public SceneModel(Context context, SafeHandler handler) {
        super(context, handler);
        mDatas = new ArrayList<>();
    }

    @Override
    public void updateData(List<AreaBean> areaBeans) {
        // Cleared before refilling so that repeated updates do not pile up entries.
        mDatas.clear();
        for (AreaBean item : areaBeans) {
            ClientSceneUiBean clientSceneUiBean = new ClientSceneUiBean();
            clientSceneUiBean.setDevNum(item.getClientCount());
            clientSceneUiBean.setName(item.getName());
            // The numeric area id is stored as text in the devId slot; for example, area 42
            // becomes "42".
            clientSceneUiBean.setDevId(String.valueOf(item.getAreaId()));
            mDatas.add(clientSceneUiBean);
        }
        mHandler.sendEmptyMessage(MSG_UPDATE_DATA);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public List<CategoryUIDataBean> getData() {
        List<CategoryUIDataBean> categoryUIDataBeans = new ArrayList<>();
        CategoryUIDataBean categoryUIDataBean = new CategoryUIDataBean();
        // The category wraps the live mDatas list rather than a copy, so a later updateData also
        // changes categories returned earlier.
        categoryUIDataBean.setClientUIBeans(mDatas);
        categoryUIDataBeans.add(categoryUIDataBean);
        return categoryUIDataBeans;
    }
}
