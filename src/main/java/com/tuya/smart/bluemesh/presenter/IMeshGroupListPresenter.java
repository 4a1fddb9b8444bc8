package com.tuya.smart.bluemesh.presenter;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * What the mesh group editor asks of its presenter: save, back, a device tapped in a list (type 1:
 * in the group) and the end of the screen.
 */
public interface IMeshGroupListPresenter {
    void doConfirm();

    void doBack();

    void onClickSelect(int type, DeviceBean bean);

    void onDestroy();
}
