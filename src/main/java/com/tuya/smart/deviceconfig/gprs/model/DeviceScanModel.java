/*
 * Sends bind requests for GPRS and NB devices through one shared ConfigBusiness. Each network
 * reply becomes a message on the Handler that the presenter passed in, tagged with one of
 * DeviceScanPresenter's MSG_ codes, so results reach the presenter's handleMessage instead of
 * being returned. A failure message carries the BusinessResponse wrapped by
 * MessageUtil.getCallFailMessage, and a success message carries the bound device bean. onDestroy
 * hands cleanup to the shared ConfigBusiness.
 */
package com.tuya.smart.deviceconfig.gprs.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.deviceconfig.base.busniess.ConfigBusiness;
import com.tuya.smart.deviceconfig.gprs.presenter.DeviceScanPresenter;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.CommonUtil;
import com.tuyasmart.stencil.bean.CommonDeviceBean;
import com.tuyasmart.stencil.utils.MessageUtil;

public class DeviceScanModel extends BaseModel implements IDeviceScanModel {

    /**
     * One instance serves both bind calls and is created once in the constructor.
     */
    private ConfigBusiness mBusiness;

    public DeviceScanModel(Context context, SafeHandler handler) {
        super(context, handler);
        mBusiness = new ConfigBusiness();
    }

    @Override
    public void deviceGprsBind(final String uuid, String productId) {
        // The home id is looked up from the family service each time this is called, so a bind
        // goes to whichever home is current at that moment.
        AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        long gid = familyService.getCurrentHomeId();
        // The scanned uuid fills both the second and third arguments of deviceBind.
        mBusiness.deviceBind(gid, uuid, uuid, productId, new Business.ResultListener<CommonDeviceBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, CommonDeviceBean bizData, String errorMessage) {
                // The presenter casts msg.obj of this code to Result and shows its error text.
                mHandler.sendMessage(MessageUtil.getCallFailMessage(DeviceScanPresenter.MSG_DEVICE_GPRS_BIND_FAIL, businessResponse));
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, CommonDeviceBean bizData, String errorMessage) {
                // A GPRS success carries a CommonDeviceBean, which the presenter casts back by
                // this code.
                mHandler.sendMessage(MessageUtil.getMessage(DeviceScanPresenter.MSG_DEVICE_GPRS_BIND_SUCC, bizData));
            }
        });
    }

    @Override
    public void deviceNbBind(long homeId, final String uuid) {
        // This call uses mBusiness, so onDestroy releases it together with the GPRS bind request.
        ConfigBusiness configBusiness = mBusiness;
        // The request also carries the time zone from CommonUtil.getTimeZone(). Here the home id
        // is passed in by the presenter rather than looked up in this method.
        configBusiness.startNBConfig(uuid, homeId, CommonUtil.getTimeZone(), new Business.ResultListener<DeviceBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, DeviceBean bizData, String errorMessage) {
                mHandler.sendMessage(MessageUtil.getCallFailMessage(DeviceScanPresenter.MSG_DEVICE_NB_BIND_FAIL, businessResponse));
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, DeviceBean bizData, String errorMessage) {
                // An NB success carries a DeviceBean, not the CommonDeviceBean used for GPRS, so
                // the two success codes must not be mixed.
                mHandler.sendMessage(MessageUtil.getMessage(DeviceScanPresenter.MSG_DEVICE_NB_BIND_SUCC, bizData));
            }
        });
    }

    @Override
    public void onDestroy() {
        mBusiness.onDestroy();
    }
}
