/*
 * Common calls for all list widgets, generic in the item type T. It covers view creation, hiding
 * or showing parts of the list, area settings, data updates and paged loading with listeners.
 */
package com.tuya.smart.lighting.widget.device.api;

import android.content.Context;
import android.view.View;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.lighting.sdk.bean.AreaBean;
import com.tuya.smart.lighting.widget.device.bean.Label;
import com.tuya.smart.lighting.widget.device.view.ClientListPage;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public interface IClientListWidget<T> {

    View getView(Context context);

    void showVerifyBtn();

    void hideTagsAll();

    void hideLabels();

    void showEditName();

    void hideArea();

    void hideNumber();

    void chooseIllegal();

    void needVirtualDevice(boolean isNeed);

    void setOnChooseAreaClickListener(ITuyaResultCallback<List<String>> listener);

    void setOnLabelClickListener(OnLabelClickListener listener);

    void onDestroy();

    void setAreaId(long areaId);

    void setAreaBean(AreaBean curBean);

    /**
     * Takes items of type T, while loadMoreData always takes DeviceBean lists, whatever T is.
     */
    void updateDevData(List<T> objList);

    /**
     * The page, its text and the label identify where the list is appended, and isFirstPage marks
     * the first batch.
     */
    void loadMoreData(ClientListPage clientListPage, String pageText, List<DeviceBean> list, Label label, boolean isFirstPage);

    void setOnLoadMoreListener(OnLoadMoreListener listener);

    void setTabBackgroundColor(int color);

    void hideCategoryWithOne();

    void hideAllCategory();

    void hideUnAreaLabel();

    void hideDefaultItemClick();
}
