package com.tuya.smart.lighting.view;

import com.tuya.smart.lighting.bean.DeviceListWrapperBean;
import com.tuya.smart.lighting.sdk.bean.AreaDeviceSummary;

import java.util.List;

/**
 * What the device list presenter asks of its screen.
 */
public interface IDeviceListView {

    /** The first page (loadMore false) or a following page of rows; total is the area's device count. */
    void onDevicesData(List<DeviceListWrapperBean> list, int total, boolean loadMore);

    void onDevicesDataError();

    /** The area's devices by category. */
    void onDevicesTypeChoose(List<AreaDeviceSummary> list);

    /** A row changed (online state, dps, name). */
    void onItemChanged(DeviceListWrapperBean bean);

    /** Devices left the area or were removed; the list is loaded again. */
    void onDevicesChanged();

    void onSwitchChangeListener(DeviceListWrapperBean bean, int position);

    void onErrorChangeListener(DeviceListWrapperBean bean, int position);

    void onPartitionSuccess();

    void onPartitionFailure();
}
