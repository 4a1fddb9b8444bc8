/*
 * Finds gateways that are not yet devices of the current home and loads product details for a
 * given gateway. requestGatewayDevList registers a search listener that filters and deduplicates
 * each reported gateway before posting it to the handler. requestGwInfo turns a gateway into a
 * GwInfoBean filled from product info and adds it to the shared list read through getGwInfoList.
 * onDestroySearcher or onDestroy unregisters the listener.
 */
package com.tuya.smart.deviceconfig.wired.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.deviceconfig.base.bean.GwInfoBean;
import com.tuya.smart.deviceconfig.base.bean.ProductInfoBean;
import com.tuya.smart.deviceconfig.base.busniess.ConfigBusiness;
import com.tuya.smart.deviceconfig.wired.model.interfaces.IDeviceTypeGWModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.IGwSearchListener;
import com.tuya.smart.home.sdk.api.ITuyaGwSearcher;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class DeviceTypeGWModel extends BaseModel implements IDeviceTypeGWModel {
    /**
     * Handler message codes. The list success code carries the newly found HgwBean, the info
     * success code carries no payload, and the info failure code carries the server's error code
     * and message.
     */
    public static final int MSG_GET_GATEWAY_LIST_SUCC = 103;
    public static final int MSG_GET_GATEWAY_LIST_FAIL = 104;
    public static final int MSG_GET_GATEWAY_INFO_SUCC = 107;
    public static final int MSG_GET_GATEWAY_INFO_FAIL = 108;

    /**
     * Gateways already posted by this model, used only to drop repeat reports of the same gateway
     * id.
     */
    private List<HgwBean> mHgwBeanList = new ArrayList<>();
    private List<GwInfoBean> mGwInfoBeanList = new ArrayList<>();
    private ConfigBusiness mBusiness = new ConfigBusiness();
    protected ITuyaGwSearcher mTuyaGwSearcher;

    public DeviceTypeGWModel(Context context, SafeHandler mMainHandler) {
        super(context, mMainHandler);
    }

    @Override
    public List<GwInfoBean> getGwInfoList() {
        return mGwInfoBeanList;
    }

    @Override
    public void requestGatewayDevList() {
        // Each call creates a new searcher and replaces the field, so later unregistering acts on
        // the latest searcher only.
        mTuyaGwSearcher = TuyaHomeSdk.getActivatorInstance().newTuyaGwActivator().newSearcher();
        mTuyaGwSearcher.registerGwSearchListener(new IGwSearchListener() {
            @Override
            public void onDevFind(HgwBean hgwBean) {
                // The current home id comes from the family micro-service. A gateway whose id
                // matches a device already in that home is ignored.
                long homeId = ((AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName())).getCurrentHomeId();
                List<DeviceBean> deviceBeans = TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId);
                for (DeviceBean deviceBean : deviceBeans) {
                    if (deviceBean.getDevId().equals(hgwBean.getGwId())) {
                        return;
                    }
                }
                if (hgwBean != null) {
                    if (mHgwBeanList != null) {
                        // A gateway id already in mHgwBeanList is ignored, so each gateway is
                        // posted at most once for the life of the model.
                        for (HgwBean bean : mHgwBeanList) {
                            if (bean != null) {
                                if (bean.getGwId().equals(hgwBean.getGwId())) {
                                    return;
                                }
                            }
                        }
                        mHgwBeanList.add(hgwBean);
                    }
                    resultSuccess(MSG_GET_GATEWAY_LIST_SUCC, hgwBean);
                }

            }
        });

    }

    @Override
    public void requestGwInfo(HgwBean hgwBean) {
        // The bean takes the product key as its id and keeps the gateway bean itself alongside the
        // product details.
        final GwInfoBean gwInfoBean = new GwInfoBean();
        gwInfoBean.setId(hgwBean.getProductKey());
        gwInfoBean.setHgwBean(hgwBean);
        mBusiness.getProductInfo(hgwBean.getProductKey(), null, null, new Business.ResultListener<ProductInfoBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ProductInfoBean productInfo, String apiName) {
                // On failure the bean is still added, without icon or name, so the list gains one
                // entry per request whatever the outcome.
                mGwInfoBeanList.add(gwInfoBean);
                resultError(MSG_GET_GATEWAY_INFO_FAIL, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ProductInfoBean productInfo, String apiName) {
                // A null product info leaves icon and name unset. Entries are added as responses
                // arrive, so the list order can differ from the request order.
                if (productInfo != null) {
                    gwInfoBean.setIcon(productInfo.getIcon());
                    gwInfoBean.setName(productInfo.getName());
                }
                mGwInfoBeanList.add(gwInfoBean);
                resultSuccess(MSG_GET_GATEWAY_INFO_SUCC, null);
            }
        });
    }

    @Override
    public void onDestroySearcher() {
        // This only unregisters the listener; unlike onDestroy, it leaves the business object
        // running.
        if (mTuyaGwSearcher != null) {
            mTuyaGwSearcher.unRegisterGwSearchListener();
        }
    }

    @Override
    public void onDestroy() {
        mBusiness.onDestroy();
        if (mTuyaGwSearcher != null) {
            mTuyaGwSearcher.unRegisterGwSearchListener();
        }
    }
}
