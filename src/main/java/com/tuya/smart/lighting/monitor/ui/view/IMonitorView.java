package com.tuya.smart.lighting.monitor.ui.view;

import com.tuya.smart.lighting.sdk.bean.DeviceCountMonitor;

/**
 * The monitor tab as MonitorUiController sees its host.
 */
public interface IMonitorView {
    /** The counts shown now, null before the first load. */
    DeviceCountMonitor getDeviceMonitorInfo();

    /** Asks for the counts of the current project again. */
    void requestMonitorInfo();
}
