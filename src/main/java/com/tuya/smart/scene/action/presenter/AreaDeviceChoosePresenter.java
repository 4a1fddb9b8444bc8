package com.tuya.smart.scene.action.presenter;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.lighting.project.manager.ProjectManager;
import com.tuya.smart.lighting.sdk.TuyaLightingKitSDK;
import com.tuya.smart.lighting.sdk.bean.LightingDeviceListBean;
import com.tuya.smart.scene.action.view.IAreaDeviceChooseView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the devices of an area of the current project (area 0: the whole project), 20 at
 * a time, as the cloud lists them; devices the app does not know are left out.
 */
public class AreaDeviceChoosePresenter extends BasePresenter {
    private static final int PAGE_SIZE = 20;
    private final Context mContext;
    private IAreaDeviceChooseView mView;

    public AreaDeviceChoosePresenter(Context context, IAreaDeviceChooseView view) {
        super(context);
        mContext = context;
        mView = view;
    }

    public void getAreaDevices(long areaId, int devType, String offsetKey, String category) {
        getAreaDevices(areaId, devType, offsetKey, category, false);
    }

    /**
     * @param category the device tag to list, "" for all
     * @param more     true for a page after the first
     */
    public void getAreaDevices(long areaId, int devType, final String offsetKey, String category, final boolean more) {
        // As the device list does, through the area, whose page puts each device's area in the SDK's cache.
        TuyaLightingKitSDK.getInstance().newAreaInstance(ProjectManager.getInstance().getCurrentProjectId(), areaId).queryDeviceListInArea(category, PAGE_SIZE, offsetKey,
                new ITuyaResultCallback<LightingDeviceListBean>() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        ToastUtil.shortToast(mContext, errorMessage);
                        show(new ArrayList<DeviceBean>(), offsetKey, more);
                    }

                    @Override
                    public void onSuccess(LightingDeviceListBean result) {
                        List<DeviceBean> devices = new ArrayList<>();
                        if (result.getDevices() != null) {
                            for (com.tuya.smart.interior.device.bean.DeviceRespBean record : result.getDevices()) {
                                DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(record.getDevId());
                                if (device != null) {
                                    devices.add(device);
                                }
                            }
                        }
                        show(devices, result.isEnd() ? null : result.getOffsetKey(), more);
                    }
                });
    }

    private void show(List<DeviceBean> devices, String offsetKey, boolean more) {
        if (mView == null) {
            return;
        }
        if (more) {
            mView.updateMoreView(devices, offsetKey);
        } else {
            mView.updateDataView(devices, offsetKey);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mView = null;
    }
}
