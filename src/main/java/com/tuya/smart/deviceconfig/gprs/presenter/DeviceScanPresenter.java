/*
 * Coordinates the device scan screen. The view asks it to bind a scanned GPRS or NB device, it
 * forwards the request to DeviceScanModel, and the model's results come back as Handler messages
 * using the codes defined here. handleMessage hides loading and then either toasts the error or
 * sends the view to the success page with the new device id. From construction until onDestroy it
 * also listens on the SDK event bus: a scan event fills the view's uuid and confirm state, and a
 * page close event finishes the hosting Activity.
 */
package com.tuya.smart.deviceconfig.gprs.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.deviceconfig.gprs.model.DeviceScanModel;
import com.tuya.smart.deviceconfig.gprs.model.IDeviceScanModel;
import com.tuya.smart.deviceconfig.gprs.view.IDeviceScanView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.bean.CommonDeviceBean;
import com.tuyasmart.stencil.event.PageCloseEvent;
import com.tuyasmart.stencil.event.ScanGpsConfigEvent;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;
import com.tuyasmart.stencil.event.type.ScanGpsConfigEventModel;

public class DeviceScanPresenter extends BasePresenter implements ScanGpsConfigEvent, PageCloseEvent {

    private IDeviceScanView mView;
    private IDeviceScanModel mModel;
    private Context mContext;
    /**
     * Codes posted by DeviceScanModel and matched in handleMessage; each must differ from the
     * others for the switch to compile.
     */
    public static final int MSG_DEVICE_GPRS_BIND_FAIL = 103;
    public static final int MSG_DEVICE_GPRS_BIND_SUCC = 104;
    public static final int MSG_DEVICE_NB_BIND_FAIL = 105;
    public static final int MSG_DEVICE_NB_BIND_SUCC = 106;

    public DeviceScanPresenter(Context context, IDeviceScanView view) {
        super(context);
        this.mView = view;
        this.mContext = context;
        // The model receives this presenter's mHandler, which is how its bind callbacks end up in
        // handleMessage.
        mModel = new DeviceScanModel(context, mHandler);
        // Paired with the unregister call in onDestroy, so bus events stop reaching this presenter
        // once it is torn down.
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    public void deviceGprsBind(String uuid, String productId) {
        mModel.deviceGprsBind(uuid, productId);
    }
    /**
     * Unlike the GPRS path, NB binding resolves the current home id here and passes it to the
     * model.
     */
    public void deviceNbBind(String uuid) {
        AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        long gid = familyService.getCurrentHomeId();
        mModel.deviceNbBind(gid, uuid);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_DEVICE_GPRS_BIND_FAIL:
                // Failure messages carry a Result built by MessageUtil.getCallFailMessage; its
                // error text is shown as a toast.
                Result result = (Result) msg.obj;
                ToastUtil.shortToast(mContext, result.getError());
                mView.hideLoading();
                break;
            case MSG_DEVICE_GPRS_BIND_SUCC:

                // A GPRS success carries a CommonDeviceBean; its devId is what the success page
                // receives.
                CommonDeviceBean commonDeviceBean = (CommonDeviceBean) msg.obj;
                mView.hideLoading();
                mView.gotoSucc(commonDeviceBean.getDevId());
                break;
            case MSG_DEVICE_NB_BIND_FAIL:
                Result resultNB = (Result) msg.obj;
                ToastUtil.shortToast(mContext, resultNB.getError());
                mView.hideLoading();
                break;
            case MSG_DEVICE_NB_BIND_SUCC:

                // An NB success carries a DeviceBean instead, so each success code needs its own
                // cast.
                DeviceBean deviceBean = (DeviceBean) msg.obj;
                mView.hideLoading();
                mView.gotoSucc(deviceBean.getDevId());

                break;
            default:
                // Codes not listed go to the base presenter; the four codes above all fall through
                // to return true as handled.
                return super.handleMessage(msg);
        }
        return true;
    }

    /**
     * mContext is cast to Activity and finished, closing the scan screen whenever any page close
     * event is posted on the bus.
     */
    @Override
    public void onEvent(PageCloseEventModel eventModel) {
        ((Activity) mContext).finish();
    }

    @Override
    public void onEvent(ScanGpsConfigEventModel eventModel) {
        // The uuid from the scan event is shown first, then the confirm control is updated.
        mView.updateUUid(eventModel.getUuid());
        mView.updateConfirm();
    }
}
