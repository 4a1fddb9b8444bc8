/*
 * Builds the row list for the free-scan bind-success screen from two JSON arrays in the host
 * activity's intent: activated devices and devices that could not be bound. Both kinds become
 * DevConfigFacadeBean rows keyed by device id, so each id appears at most once. A success row wins
 * over an error row with the same id. Activated devices are also added to the inherited
 * mSuccessBeanList.
 */
package com.tuya.smart.deviceconfig.auto.presenter;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.config.bean.ConfigErrorRespBean;
import com.tuya.smart.deviceconfig.base.bean.DevConfigFacadeBean;
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceSuccessPresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceSuccessView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FreeScanBindSuccessPresenter  extends BindDeviceSuccessPresenter {


    public FreeScanBindSuccessPresenter(Context context, IBindDeviceSuccessView bindDeviceSuccessView) {
        super(context, bindDeviceSuccessView);
    }

    @Override
    public void updateDevList() {
        // mContext is cast to Activity, so this presenter must be built with one. The null checks
        // below cover an extra that is absent.
        List<DeviceBean> activeList = JSONArray.parseArray(((Activity) mContext).getIntent().getStringExtra("activedBeansJson"), DeviceBean.class);
        List<ConfigErrorRespBean> errorRespBeans = JSONArray.parseArray(((Activity) mContext).getIntent().getStringExtra("unBindBeansJson"), ConfigErrorRespBean.class);
        List<DevConfigFacadeBean> showList = new ArrayList<>();
        Map<String, DevConfigFacadeBean> configMaps = new HashMap<>();

        if (activeList != null && activeList.size() > 0) {
            if (activeList != null) {
                for (DeviceBean bean : activeList) {
                    // Repeated ids in the active list are kept only on first sight. For example,
                    // two beans with id A give one row and one mSuccessBeanList entry.
                    if (!configMaps.containsKey(bean.getDevId())) {
                        DevConfigFacadeBean configFacadeBean = new DevConfigFacadeBean();
                        configFacadeBean.setDevId(bean.getDevId());
                        configFacadeBean.setIconUrl(bean.getIconUrl());
                        configFacadeBean.setName(bean.getName());
                        showList.add(configFacadeBean);
                        configMaps.put(bean.getDevId(), configFacadeBean);
                        mSuccessBeanList.add(bean);
                    }
                }
            }
        }

        if (errorRespBeans != null && errorRespBeans.size() > 0) {
            for (ConfigErrorRespBean errorRespBean : errorRespBeans) {
                // An error entry whose id already has a row, from a success or an earlier error,
                // is dropped, so error rows never replace success rows.
                if (!configMaps.containsKey(errorRespBean.getId())) {
                    DevConfigFacadeBean configFacadeBean = new DevConfigFacadeBean();
                    configFacadeBean.setName(errorRespBean.getName());
                    configFacadeBean.setFailStatus(errorRespBean.getErrorMsg());
                    configFacadeBean.setIconUrl(errorRespBean.getIconUrl());
                    configFacadeBean.setDevId(errorRespBean.getId());
                    configFacadeBean.setErrorCode(errorRespBean.getErrorCode());
                    showList.add(configFacadeBean);
                    configMaps.put(errorRespBean.getId(), configFacadeBean);
                }
            }
        }
        // The view receives all success rows first, then the error rows, each group in intent
        // order.
        mView.updateDevList(showList);
    }
}
