package com.tuya.smart.bleconfig.bean;

import com.tuya.smart.android.ble.api.ScanDeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the scan list: a single device, or the devices of one product that are added
 * together.
 */
public class ScanDevItemBean {
    private final String id;
    private final String name;
    private final String configType;
    private final String productId;
    private final List<ScanDeviceBean> devices = new ArrayList<>();

    public ScanDevItemBean(ScanDeviceBean first) {
        id = first.getId();
        name = first.getName();
        configType = first.getConfigType();
        productId = first.getProductId();
        devices.add(first);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getConfigType() {
        return configType;
    }

    public String getProductId() {
        return productId;
    }

    public List<ScanDeviceBean> getDevices() {
        return devices;
    }

    /** Bound when every device of the row is bound. */
    public boolean isBind() {
        for (ScanDeviceBean device : devices) {
            if (!device.isIsbind()) {
                return false;
            }
        }
        return true;
    }
}
