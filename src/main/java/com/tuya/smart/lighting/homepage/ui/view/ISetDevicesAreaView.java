package com.tuya.smart.lighting.homepage.ui.view;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * What the put-devices-in-an-area presenter asks of its screen.
 */
public interface ISetDevicesAreaView {

    /** Loads the unassigned devices again from the first page; start: close the screen when none is left. */
    void requestUnsubAreaDeviceList(boolean start);

    /** The first page of devices (isFinish: close the screen when it is empty). */
    void refreshDevList(List<DeviceBean> deviceBeans, boolean isFinish);

    /** Every device loaded so far, after a further page. */
    void loadMoreDeviceList(List<DeviceBean> deviceBeans);

    /** These devices were put into the area and leave the list. */
    void refreshDevListAfterSave(List<String> devIds);

    void setEmptyViewVisible();

    void showLoadingView();

    void hideLoadingView();
}
