/*
 * Wraps a CategoryListView and a DevPresenter into one device-list widget that serves the shown,
 * choose and delete widget interfaces. The constructor builds the view first, hands that same view
 * to the presenter, and only then wires the view's item, edit-name, switch and load-more events
 * back into the presenter or into the caller. Calls that change data, selection or category
 * filtering go to mPresenter. Display toggles and listener registration go straight to mView. The
 * context is held only through a WeakReference, which the edit-name dialog reads again each time
 * it opens.
 */
package com.tuya.smart.lighting.widget.device.view;

import android.content.Context;
import android.view.View;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.lighting.sdk.bean.AreaBean;
import com.tuya.smart.lighting.widget.device.api.IClientListChooseWidget;
import com.tuya.smart.lighting.widget.device.api.IClientListDeleteWidget;
import com.tuya.smart.lighting.widget.device.api.IClientListShownWidget;
import com.tuya.smart.lighting.widget.device.api.OnChooseModeDevListener;
import com.tuya.smart.lighting.widget.device.api.OnDeleteModeDevListener;
import com.tuya.smart.lighting.widget.device.api.OnEditNameListener;
import com.tuya.smart.lighting.widget.device.api.OnErrorDevListener;
import com.tuya.smart.lighting.widget.device.api.OnItemClickListener;
import com.tuya.smart.lighting.widget.device.api.OnLabelClickListener;
import com.tuya.smart.lighting.widget.device.api.OnLoadMoreListener;
import com.tuya.smart.lighting.widget.device.api.OnSwitchListener;
import com.tuya.smart.lighting.widget.device.api.OnVerifyAreaListener;
import com.tuya.smart.lighting.widget.device.bean.IClientUiBean;
import com.tuya.smart.lighting.widget.device.bean.Label;
import com.tuya.smart.lighting.widget.device.bean.Mode;
import com.tuya.smart.lighting.widget.device.presenter.DevPresenter;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.widget.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class ClientListViewWidget implements IClientListShownWidget, IClientListChooseWidget, IClientListDeleteWidget {

    /**
     * The same instance is given to DevPresenter's constructor, so the widget and the presenter
     * drive one view.
     */
    private IClientListLocalView mView;
    private DevPresenter mPresenter;


    /**
     * Read at construction and again whenever the edit-name dialog opens, for the dialog's context
     * and its title string.
     */
    private WeakReference<Context> activityWeakReference;

    /**
     * Order matters: mView must exist before the presenter is built, and both must exist before
     * initViewClick, whose listeners use them.
     */
    public ClientListViewWidget(Context context, Mode mode) {
        activityWeakReference = new WeakReference<>(context);
        mView = new CategoryListView(activityWeakReference.get(), mode);
        mPresenter = new DevPresenter(activityWeakReference.get(),mView);
        initViewClick();
    }


    /**
     * Same as the two-argument constructor, except that hasNetWork is passed on to the view.
     */
    public ClientListViewWidget(Context context, Mode mode, boolean hasNetWork) {
        activityWeakReference = new WeakReference<>(context);
        mView = new CategoryListView(activityWeakReference.get(), mode, hasNetWork);
        mPresenter = new DevPresenter(activityWeakReference.get(), mView);
        initViewClick();

    }

    /**
     * Routes the view's internal events: item clicks, renames and switch toggles go to the
     * presenter, while load-more requests are relayed to the caller.
     */
    private void initViewClick() {
        mView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(String id,String devID) {
                // Only the first id reaches the presenter; devID is ignored here.
                mPresenter.onDevClick(id);
            }
        });

        mView.setEditNameListener(new OnEditNameListener() {
            @Override
            public void onEditName(String id, String name) {
                // Opens an input dialog prefilled with the current name, titled by the
                // ty_update_name string.
                FamilyDialogUtils.showInputDialogNotEmpty(
                        activityWeakReference.get(),
                        activityWeakReference.get().getResources().getString(R.string.ty_update_name),
                        "",
                        "",
                        name,
                        new FamilyDialogUtils.SaveListener() {
                            @Override
                            public boolean onConfirm(String content) {
                                // Sends the entered text and the item id to the presenter, then
                                // returns true.
                                mPresenter.onDevNameChanged(id, content);
                                return true;
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
            }
        });

        mView.setOnSwitchListener(new OnSwitchListener() {
            @Override
            public void onSwitch(String id, boolean selected, String devID) {
                mPresenter.onSwitchClick(id, selected, devID);
            }
        });

        mView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(ClientListPage page, String areaId, Label selectLabel) {

                // The field is read when the event fires, so setOnLoadMoreListener can be called
                // after construction. If no listener is set, the request is dropped.
                if (null != onLoadMoreListener) {
                    onLoadMoreListener.onLoadMore(page, areaId, selectLabel);
                }

            }
        });

    }

    @Override
    public View getView(Context context) {
        // The cast succeeds only if the CategoryListView built in the constructor is a View. The
        // context argument is not used.
        return (View) mView;
    }

    @Override
    public void updateDevData(List<DeviceBean> dataBeanList) {
        mPresenter.updateData(dataBeanList);
    }


    @Override
    public void clearDevListInPage(ClientListPage clientListPage) {
        // A null page is ignored. The clearing is done on the page itself, not through the
        // presenter or mView.
        if (null == clientListPage) {
            return;
        }
        clientListPage.clearDevList();
    }

    @Override
    public void updateDevData(List<DeviceBean> dataBeans, Label label) {
        mPresenter.updateData(dataBeans, label);
    }

    @Override
    public void setNeedReload(boolean needReload) {
        mPresenter.setNeedReload(needReload);
    }

    @Override
    public void setAreaBean(AreaBean areaBean) {
        mPresenter.setAreaBean(areaBean);
    }

    @Override
    public void loadMoreData(final ClientListPage smartLightingClientListPage, String group_name, List<DeviceBean> dataBeanList, final Label selectLabel, boolean needLoadMore) {
        // With a null page there is nowhere to put results, so the presenter is not asked at all.
        if (null == smartLightingClientListPage) {
            return;
        }

        // The presenter gets the group name, the devices and the needLoadMore flag. Its result is
        // handed to the page together with the label chosen when the request was made.
        mPresenter.loadMoreData(group_name, dataBeanList, needLoadMore, new ITuyaResultCallback<List<IClientUiBean>>() {
            @Override
            public void onSuccess(List<IClientUiBean> result) {
                smartLightingClientListPage.loadMoreData(result, selectLabel);
            }

            // Errors leave the page unchanged.
            @Override
            public void onError(String errorCode, String errorMessage) {

            }
        });

    }

    /**
     * Set by the caller and used only by the relay registered in initViewClick.
     */
    private OnLoadMoreListener onLoadMoreListener;

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }




    @Override
    public void setOnDeleteModeDevListener(OnDeleteModeDevListener selectListener) {
        mView.setOnDeleteModeDevListener(selectListener);
    }

    @Override
    public void setOnChooseModeDevListener(OnChooseModeDevListener selectListener) {
        mView.setOnChooseModeDevListener(selectListener);
    }

    @Override
    public void setCategoryControlView(View categoryControlLayout) {
        mView.setCategoryControlView(categoryControlLayout);
    }

    @Override
    public void chooseIllegal() {
        // Uses the same presenter path as chooseLabel, with the fixed Label.ILLEGAL.
        mPresenter.chooseLabel(Label.ILLEGAL);
    }

    @Override
    public void setVerifyButtonText(String text) {
        mView.setVerifyButtonText(text);
    }

    @Override
    public void chooseLabel(Label label) {
        mPresenter.chooseLabel(label);
    }


    @Override
    public void setOnDevErrorIconClick(OnErrorDevListener onDevErrorIconClick) {
        mView.setOnDevErrorIconListener(onDevErrorIconClick);
    }

    @Override
    public void setOnVerifyAreaListener(OnVerifyAreaListener onVerifyAreaListener) {
        mView.setOnVerifyAreaListener(onVerifyAreaListener);

    }

    @Override
    public void isShowLoadingView(boolean isShow) {
        mView.isShowLoadingView(isShow);
    }


    @Override
    public void stopLoadingListener(View.OnClickListener listener) {
        mView.stopLoadingListener(listener);
    }

    @Override
    public void setAreaId(long curentAreaID) {
        mView.setAreaId(curentAreaID);
    }

    @Override
    public void setTabBackgroundColor(int colorId) {
        mView.setTabBackgroundColor(colorId);
    }

    /**
     * Passes the caller's listener to the same view setter that initViewClick used at
     * construction.
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mView.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void chooseAllItem() {
        mPresenter.chooseAllItem();
    }

    @Override
    public void clearCacheDevices() {
        mPresenter.clearCacheDevices();
    }

    @Override
    public void onDestroy() {
        mPresenter.onDestroy();
    }

    @Override
    public void setOnChooseAreaClickListener(ITuyaResultCallback<List<String>> listiTuyaResultCallback) {
        mView.setOnChooseAreaClickListener(listiTuyaResultCallback);
    }

    @Override
    public void hideLabels() {
        mView.hideLabels();
    }

    @Override
    public void showVerifyBtn() {
        mView.showVerifyBtn();
    }

    @Override
    public void showEditName() {
        mView.showEditName();
    }

    @Override
    public void hideUnAreaLabel() {
        mView.hideUnAreaLabel();
    }

    @Override
    public void hideDefaultItemClick() {
        mView.hideDefaultItemClick();
    }

    @Override
    public void hideAllCategory() {
        // Category hiding goes through the presenter, unlike the other hide calls, which go
        // directly to the view.
        mPresenter.hideAllCategory();
    }

    @Override
    public void hideCategoryWithOne() {
        mPresenter.hideCategoryWithOne();

    }

    @Override
    public void hideNumber() {
        mView.hideNumber();
    }


    @Override
    public void setOnLabelClickListener(OnLabelClickListener onLabelClickListener) {
        mView.setOnLabelClickListener(onLabelClickListener);
    }

    @Override
    public void needVirtualDevice(boolean us) {
        mPresenter.needVirtualDevice(us);
    }

    @Override
    public void hideArea() {
        mView.hideArea();
    }

    @Override
    public void hideTagsAll() {
        mView.hideTagsAll();
    }

    @Override
    public void setPagePosition(int pagePosition) {

        mView.setPagePosition(pagePosition);
    }


}
