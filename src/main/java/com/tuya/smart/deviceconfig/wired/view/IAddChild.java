package com.tuya.smart.deviceconfig.wired.view;

import com.tuya.smart.deviceconfig.base.bean.DeviceTypeBean;

import java.util.List;

/**
 * The sub-device categories a gateway can add: view and model.
 */
public interface IAddChild {
    interface IAddChildDevView {
        void updateList(List<DeviceTypeBean> list);

        void showToast(String msg);
    }

    interface IAddChildDevModel {
        void requestData(int id);

        List<DeviceTypeBean> getList();

        void onDestroy();
    }
}
