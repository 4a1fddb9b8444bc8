/*
 * Adapts a CategoryListView to the area-list widget interface and pairs it with a ScenePresenter
 * built on the same context and view. Callers take the view from getView and set listeners and
 * display options, which are passed on to the view. They push area lists through updateDevData to
 * the presenter and call onDestroy to release the presenter.
 */
package com.tuya.smart.lighting.widget.device.view;

import android.content.Context;
import android.view.View;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.lighting.sdk.bean.AreaBean;
import com.tuya.smart.lighting.widget.device.api.IAreaListChooseWidget;
import com.tuya.smart.lighting.widget.device.api.OnChooseModeDevListener;
import com.tuya.smart.lighting.widget.device.api.OnItemClickListener;
import com.tuya.smart.lighting.widget.device.api.OnLabelClickListener;
import com.tuya.smart.lighting.widget.device.api.OnLoadMoreListener;
import com.tuya.smart.lighting.widget.device.bean.Label;
import com.tuya.smart.lighting.widget.device.bean.Mode;
import com.tuya.smart.lighting.widget.device.presenter.ScenePresenter;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.lang.ref.WeakReference;
import java.util.List;

public class AreaListViewWidget implements IAreaListChooseWidget {
    /**
     * Held weakly, but read back right after it is set, while the constructor parameter still
     * keeps the context alive, so the view and the presenter both get the real context.
     */
    private WeakReference<Context> activityWeakReference;
    /**
     * The constructor only ever assigns a CategoryListView, which is why getView can cast this
     * field to View.
     */
    private IClientListLocalView mView;
    private ScenePresenter mPresenter;

    public AreaListViewWidget(Context context, Mode mode) {
        activityWeakReference = new WeakReference<>(context);
        // The view has to exist before the presenter, because the presenter receives it as its
        // display target.
        mView = new CategoryListView(activityWeakReference.get(), mode);
        mPresenter = new ScenePresenter(activityWeakReference.get(), mView);
    }


    @Override
    public void setOnChooseModeDevListener(OnChooseModeDevListener chooseModeDevListener) {
        mView.setOnChooseModeDevListener(chooseModeDevListener);
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {

    }

    @Override
    public View getView(Context context) {
        // The context argument is ignored; every call returns the same view instance built in the
        // constructor.
        return (View) mView;
    }

    @Override
    public void loadMoreData(ClientListPage clientListPage, String defaultName, List<DeviceBean> rawData, Label label, boolean more) {

    }

    @Override
    public void updateDevData(List<AreaBean> results) {
        // Area data goes to the presenter rather than straight to the view.
        mPresenter.updateData(results);
    }

    @Override
    public void setTabBackgroundColor(int color) {
        mView.setTabBackgroundColor(color);
    }

    @Override
    public void hideNumber() {

    }

    @Override
    public void hideTagsAll() {
        mView.hideTagsAll();
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mView.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void setOnChooseAreaClickListener(ITuyaResultCallback<List<String>> callback) {

    }

    @Override
    public void setAreaId(long areaId) {

    }

    @Override
    public void chooseIllegal() {

    }

    @Override
    public void setOnLabelClickListener(OnLabelClickListener listener) {
    }

    @Override
    public void showVerifyBtn() {

    }

    @Override
    public void showEditName() {

    }

    @Override
    public void hideUnAreaLabel() {

    }

    @Override
    public void hideDefaultItemClick() {
        mView.hideDefaultItemClick();
    }

    @Override
    public void setAreaBean(AreaBean areaBean) {

    }

    @Override
    public void hideCategoryWithOne() {

    }

    @Override
    public void hideLabels() {

    }

    @Override
    public void hideAllCategory() {

    }

    @Override
    public void hideArea() {

    }

    @Override
    public void onDestroy() {
        // Only the presenter is released here; the view releases its adapter itself when it is
        // detached from the window.
        mPresenter.onDestroy();
    }

    @Override
    public void needVirtualDevice(boolean isNeedVirtualDevice) {

    }

}
