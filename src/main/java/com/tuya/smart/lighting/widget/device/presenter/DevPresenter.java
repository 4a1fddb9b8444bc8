/*
 * Presents the device list by forwarding user actions and filter changes to a DevListModel and
 * turning the model's handler messages into view updates. Codes 100 and 101 trigger a full
 * rebuild, which requests title and data rows from the model in parallel and updates the view once
 * both answer. Code 105 coalesces status changes into one delayed update, and code 102 reports a
 * failed rename. Device taps open the device panel through a panel caller service found at
 * construction.
 */
package com.tuya.smart.lighting.widget.device.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.lighting.sdk.bean.AreaBean;
import com.tuya.smart.lighting.widget.device.bean.CategoryUIDataBean;
import com.tuya.smart.lighting.widget.device.bean.CategoryUITitleBean;
import com.tuya.smart.lighting.widget.device.bean.IClientUiBean;
import com.tuya.smart.lighting.widget.device.bean.Label;
import com.tuya.smart.lighting.widget.device.model.DevListModel;
import com.tuya.smart.lighting.widget.device.model.IDevModel;
import com.tuya.smart.lighting.widget.device.view.IClientListLocalView;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;
import com.tuya.smart.widget.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

public class DevPresenter extends BasePresenter {
    private static final String TAG = "DevPresenter";
    /**
     * Main-thread handler used only to debounce item-change updates; onDestroy clears it.
     */
    private Handler timerHandler=new Handler(Looper.getMainLooper());
    private ScheduledExecutorService scheduledExecutorService= Executors.newScheduledThreadPool(1);

    private Context mContext;
    private IDevModel mModel;
    private IClientListLocalView mView;
    private AbsPanelCallerService mAbsPanelCallerService;

    public DevPresenter(Context context, IClientListLocalView view) {
        super(context);
        mContext = context;
        mModel = new DevListModel(context, mHandler);
        mView = view;
        // Looked up once here; onDevClick uses it to open a device's panel.
        mAbsPanelCallerService = (AbsPanelCallerService)MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                refreshDevList();
                break;
            case 101:
                refreshDevList();
                break;
            case 102:
                ToastUtil.shortToast(mContext, R.string.device_name_edit_failure);
                break;
            case 105:
                notifyDeviceItemChanged();
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * 当设备状态改变的时候，取500毫秒内所有的更改，一起更新到界面中
     */
    private void notifyDeviceItemChanged() {
        L.i(TAG,"notifyDeviceItemChanged");
        // Dropping any pending run restarts the 500 ms window. Changes at 0, 200 and 400 ms
        // therefore produce a single update about 900 ms after the first.
        timerHandler.removeCallbacksAndMessages(null);
        timerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                L.i(TAG,"timerHandler-->run");
                // Reads the titles and rows the model last built rather than requesting new ones.
                mView.updateData(mModel.getOldTitleBeans(),mModel.getOldDataBeans());
            }
        },500);
    }

    /**
     * Both model calls share the two lists and one counter. Whichever callback raises the counter
     * to two posts the view update to the UI thread.
     */
    private void refreshDevList() {
        List<CategoryUITitleBean> uiTitleBeans=new ArrayList<>();
        List<CategoryUIDataBean> uiDataBeans=new ArrayList<>();
        AtomicInteger atomicInteger=new AtomicInteger();
        mModel.getUITitleBeans(new ITuyaResultCallback<List<CategoryUITitleBean>>() {
            @Override
            public void onSuccess(List<CategoryUITitleBean> result) {
                if (result!=null){
                    uiTitleBeans.addAll(result);
                    L.i(TAG,"getUITitleBeans:"+result.size());
                }
                atomicInteger.incrementAndGet();
                if (atomicInteger.get()>=2){
                    ThreadEnv.ui().execute(new Runnable() {
                        @Override
                        public void run() {
                            // This path skips the update when the title and data lists differ in
                            // size.
                            if (uiTitleBeans.size()!=uiDataBeans.size()){
                                return;
                            }
                            mView.updateData(uiTitleBeans, uiDataBeans);
                        }
                    });
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {

            }
        });
        mModel.getUIDataBeans(new ITuyaResultCallback<List<CategoryUIDataBean>>() {
            @Override
            public void onSuccess(List<CategoryUIDataBean> result) {
                if (result!=null){
                    uiDataBeans.addAll(result);
                    L.i(TAG,"getUIDataBeans:"+result.size());
                }
                atomicInteger.incrementAndGet();
                if (atomicInteger.get()>=2){
                    // Unlike the title path, this one updates without comparing list sizes.
                    ThreadEnv.ui().execute(new Runnable() {
                        @Override
                        public void run() {
                            mView.updateData(uiTitleBeans,uiDataBeans);
                        }
                    });
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {

            }
        });
    }

    public void onDevClick(String devId) {
        // Unknown ids are ignored. The context given to the constructor must be an Activity here
        // because of the cast.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean != null) {
            mAbsPanelCallerService.goPanel((Activity) mContext,deviceBean);
        }
    }

    public void onSwitchClick(String devId, boolean on,String dpCode) {
        mModel.onSwitchClick(devId, on,dpCode);
    }

    public void onDevNameChanged(String devId, String name) {
        mModel.editDevName(devId, name);
    }

    public void updateData(List<DeviceBean> deviceBeans) {
        mModel.updateData(deviceBeans);
    }

    public void updateData(List<DeviceBean> deviceBeans, Label labelData) {
        mModel.updateData(deviceBeans, labelData);
    }

    public void setNeedReload(boolean needReload) {
        mModel.setNeedReload(needReload);
    }

    public void setAreaBean(AreaBean areaBean) {
        mModel.setAreaBean(areaBean);
    }

    public void needVirtualDevice(boolean needVirtualDevice) {
        mModel.needVirtualDevice(needVirtualDevice);
    }

    @Override
    public void onDestroy() {
        // Cancels a pending debounced update so the view is not touched after destroy, then
        // releases the model. The constructor always creates a DevListModel, so the cast holds.
        timerHandler.removeCallbacksAndMessages(null);
        ((DevListModel)mModel).onDestroy();
        super.onDestroy();
    }

    public void hideAllCategory() {
        mModel.hideAllCategory();
    }

    public void chooseLabel(Label labelData) {
        mModel.chooseLabel(labelData);
    }

    public void hideCategoryWithOne() {
        mModel.hideCategoryWithOne();
    }

    public void chooseAllItem() {
        mModel.chooseAllItem();
    }

    /**
     * Paging goes straight to the model, and results arrive through the callback rather than the
     * handler.
     */
    public void loadMoreData(String key,List<DeviceBean> deviceBeans,boolean firstPage,ITuyaResultCallback<List<IClientUiBean>> callback) {
        mModel.loadMoreData(key,deviceBeans,firstPage,callback);
    }

    public void clearCacheDevices() {
        mModel.clearCacheDevices();
    }
}
