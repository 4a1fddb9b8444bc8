/*
 * Presenter for a screen that lists devices in pages and assigns chosen ones to an area. Device
 * pages come from LightingDataModule by callback; each returned id is resolved to a cached
 * DeviceBean and added to one shared list that is passed to the view. Saving devices to an area
 * goes through AreaPowerModel, whose results arrive later as handler messages handled in
 * handleMessage. Both models are built on this presenter's handler, so every save outcome and area
 * update flows through that method.
 */
package com.tuya.smart.lighting.homepage.ui.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.DeviceListParams;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.lighting.homepage.base.module.LightingDataModule;
import com.tuya.smart.lighting.homepage.base.module.PageType;
import com.tuya.smart.lighting.homepage.ui.R;
import com.tuya.smart.lighting.homepage.ui.util.HandlerUtils;
import com.tuya.smart.lighting.homepage.ui.view.ISetDevicesAreaView;
import com.tuya.smart.lighting.sdk.TuyaLightingKitSDK;
import com.tuya.smart.lighting.sdk.bean.AreaBean;
import com.tuya.smart.lighting.sdk.bean.LightingDeviceListBean;
import com.tuya.smart.lighting.widget.device.model.AreaPowerModel;
import com.tuya.smart.lighting.widget.device.view.ClientListPage;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SetDevicesAreaPresenter extends BasePresenter {
    /**
     * Shared list of the devices loaded so far; first-page requests clear it and later pages
     * append, and the same list instance is handed to the view.
     */
    private final List<DeviceBean> deviceBeans = new ArrayList<>();
    private final LightingDataModule lightingDataModule;
    private final AreaPowerModel areaPowerModel;
    private final Context context;
    private final ISetDevicesAreaView view;
    /**
     * Cached result of getUnSubArea; null until a lookup returns an area.
     */
    private AreaBean unSubArea = null;

    public SetDevicesAreaPresenter(Context context, ISetDevicesAreaView view) {
        this.context = context;
        this.view = view;
        lightingDataModule = new LightingDataModule(context, mHandler, PageType.TYPE_SET_DEVICE_AREA);
        areaPowerModel = new AreaPowerModel(context, mHandler);
    }

    public long getProjectId() {
        return lightingDataModule.getProjectId();
    }

    /**
     * An offset key of "1" marks the first page: an empty first page shows the empty view, and a
     * non-empty one replaces the list. The next offset key is written back into params, so the
     * caller must reuse the same params object to fetch the following page.
     */
    public void requestDevListByAreaId(final DeviceListParams params, final boolean isResetData) {
        view.showLoadingView();
        lightingDataModule.requestDeviceList(params, new ITuyaResultCallback<LightingDeviceListBean>() {
            @Override
            public void onSuccess(LightingDeviceListBean lightingDeviceListBean) {
                if (lightingDeviceListBean == null) return;
                if ("1".equals(params.getOffsetKey()) && (lightingDeviceListBean.devices == null || lightingDeviceListBean.devices.size() <= 0)) {
                    view.setEmptyViewVisible();
                    view.hideLoadingView();
                } else {
                    if ("1".equals(params.getOffsetKey())) {
                        deviceBeans.clear();
                    }
                    deviceBeans.addAll(getDeviceBeansFromCache(lightingDeviceListBean.devices));
                    view.refreshDevList(deviceBeans, isResetData);
                    params.setOffsetKey(lightingDeviceListBean.offsetKey);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                ToastUtil.showToast(context, errorMessage);
                view.hideLoadingView();
            }
        });
    }

    /**
     * Keeps the server order but drops ids with no cached DeviceBean, so the returned list can be
     * shorter than the response; null or empty input gives an empty list.
     */
    private List<DeviceBean> getDeviceBeansFromCache(List<DeviceRespBean> devicesBeans) {
        List<DeviceBean> deviceBeans = new ArrayList<>();
        if (devicesBeans != null && devicesBeans.size() > 0) {
            for (DeviceRespBean bean : devicesBeans) {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(bean.getDevId());
                // skip devices missing from the local cache
                if (deviceBean != null) {
                    deviceBeans.add(deviceBean);
                }
            }
        }
        return deviceBeans;
    }

    /**
     * Fetches the next page of the unassigned area using the page's own offset key; an empty or
     * null device list marks the page as having no more data instead of changing the list.
     */
    public void getLoadMore(final ClientListPage page) {
        view.showLoadingView();
        DeviceListParams params = new DeviceListParams();
        params.setAreaId(getUnSubArea().getAreaId());
        params.setOffsetKey(page.getOffsetKey());
        lightingDataModule.requestDeviceList(params, new ITuyaResultCallback<LightingDeviceListBean>() {
            @Override
            public void onSuccess(LightingDeviceListBean lightingDeviceListBean) {
                if (lightingDeviceListBean == null) return;
                if (lightingDeviceListBean.devices != null && lightingDeviceListBean.devices.size() > 0) {
                    deviceBeans.addAll(getDeviceBeansFromCache(lightingDeviceListBean.devices));
                    view.loadMoreDeviceList(deviceBeans);
                } else {
                    page.noMoreData();
                }
                view.hideLoadingView();
            }

            @Override
            public void onError(String errorCode, final String error) {
                // The error toast and hide are posted to the UI thread because this callback may
                // not run on it.
                HandlerUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(context, error);
                        view.hideLoadingView();
                    }
                });
            }
        });
    }

    /**
     * Returns right after starting the save; the loading view is hidden when one of the handled
     * result messages arrives.
     */
    public void putDevicesInArea(long areaId, String name, List<String> devIds) {
        view.showLoadingView();
        areaPowerModel.saveAreaExist(areaId, name, devIds);
    }

    public AreaBean getUnSubArea() {
        // getChildrenAreaBean(0L) is called before the manager is read, and a null result is not
        // cached, so later calls repeat the lookup until an area is found.
        if (unSubArea != null) return unSubArea;
        lightingDataModule.getChildrenAreaBean(0L);
        unSubArea = TuyaLightingKitSDK.getInstance().getLightingAreaManager().getUnSubAreaBean();
        return unSubArea;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // These two message codes share a handler: hide loading and toast the error carried by
            // the Result, if any.
            case 1376:
            case 1384:
                view.hideLoadingView();
                if (msg.obj != null) {
                    Result result = (Result) msg.obj;
                    ToastUtil.shortToast(context, result.getError());
                }
                break;
            case 1392:
                view.hideLoadingView();
                try {
                    if (msg.obj != null) {
                        Result result = (Result) msg.obj;
                        // The Result's payload is cast to a list of strings; any exception thrown
                        // while reading or using it is caught and printed, and loading is already
                        // hidden above.
                        List<String> devInfoList = (List<String>) result.getObj();
                        view.refreshDevListAfterSave(devInfoList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1385:
                // This failure uses a fixed string resource instead of an error from the message.
                ToastUtil.shortToast(context, R.string.ty_bl_area_allocation_failed);
                view.hideLoadingView();
                break;
        }
        return super.handleMessage(msg);
    }
}
