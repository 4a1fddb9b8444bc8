/*
 * Contract for the device list view. ClientListViewWidget builds it as a CategoryListView and
 * hands it to DevPresenter. The widget forwards display toggles and listener registration here
 * directly. The data-update methods (updateData, loadMoreData, setDataAndNotifyChanged and the
 * load-more status calls) are never called by the widget, which only passes the view into the
 * presenter's constructor.
 */
package com.tuya.smart.lighting.widget.device.view;

import android.view.View;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.lighting.widget.device.api.OnChooseModeDevListener;
import com.tuya.smart.lighting.widget.device.api.OnDeleteModeDevListener;
import com.tuya.smart.lighting.widget.device.api.OnEditNameListener;
import com.tuya.smart.lighting.widget.device.api.OnErrorDevListener;
import com.tuya.smart.lighting.widget.device.api.OnItemClickListener;
import com.tuya.smart.lighting.widget.device.api.OnLabelClickListener;
import com.tuya.smart.lighting.widget.device.api.OnLoadMoreListener;
import com.tuya.smart.lighting.widget.device.api.OnSwitchListener;
import com.tuya.smart.lighting.widget.device.api.OnVerifyAreaListener;
import com.tuya.smart.lighting.widget.device.bean.CategoryUIDataBean;
import com.tuya.smart.lighting.widget.device.bean.CategoryUITitleBean;
import com.tuya.smart.lighting.widget.device.bean.IClientUiBean;
import com.tuya.smart.lighting.widget.device.bean.Label;

import java.util.List;

public interface IClientListLocalView {

    /**
     * 更新分区数据
     *
     * @param titleUIDataBeans
     * @param dataUIDataBeans
     */
    void updateData(List<CategoryUITitleBean> titleUIDataBeans, List<CategoryUIDataBean> dataUIDataBeans);

    void hideArea();

    void showVerifyBtn();

    void clearDevList();

    /**
     * The widget registers a listener here that opens a rename dialog requiring non-empty input.
     */
    void setEditNameListener(OnEditNameListener editNameListener);

    void setOnDevErrorIconListener(OnErrorDevListener mOnLightErrorIconClick);

    void setCategoryControlView(View categoryControlLayout);

    void setClickAble(boolean isClickAble);

    /**
     * The label is passed along with the new items so that they can be matched to the selection
     * made when more data was requested.
     */
    void loadMoreData(List<IClientUiBean> clientAreaUIDataBeen, Label oldLabel);

    void loadMoreFinish();

    void noMoreData();

    /**
     * 处理分区最新的操作
     *
     * @param clientCategoryUIDataBeanList
     */
    void setDataAndNotifyChanged(CategoryUIDataBean clientCategoryUIDataBeanList);



    /**
     * Called twice by the widget: once at construction with its own presenter-bound listener, and
     * again with any caller-supplied listener.
     */
    void setOnItemClickListener(OnItemClickListener itemClickListener);

    void isShowLoadingView(boolean isShow);

    void stopLoadingListener(View.OnClickListener listener);

    void setVerifyButtonText(String text);

    void setTabBackgroundColor(int colorId);

    void setOnChooseModeDevListener(OnChooseModeDevListener chooseListener);

    void setOnDeleteModeDevListener(OnDeleteModeDevListener chooseListener);

    /**
     * Takes a numeric id, while OnLoadMoreListener reports areaId as a String.
     */
    void setAreaId(long  curentAreaID);


    void setOnChooseAreaClickListener(ITuyaResultCallback<List<String>> listiTuyaResultCallback);

    void hideLabels();

    void showEditName();

    void hideUnAreaLabel();

    void hideDefaultItemClick();

    /**
     * The widget registers its own relay here at construction. Callers set their listener on the
     * widget instead.
     */
    void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener);

    void setOnVerifyAreaListener(OnVerifyAreaListener onVerifyAreaListener);

    void setOnSwitchListener(OnSwitchListener listener);

    void hideNumber();

    void setOnLabelClickListener(OnLabelClickListener onLabelClickListener);

    void hideTagsAll();

    void setPagePosition(int pagePosition);
}
