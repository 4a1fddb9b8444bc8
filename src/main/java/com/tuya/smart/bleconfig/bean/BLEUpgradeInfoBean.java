package com.tuya.smart.bleconfig.bean;

/**
 * The firmware check of a BLE device: its own part and, for a device with a gateway module, that part.
 */
public class BLEUpgradeInfoBean {
    private BLEUpgradeBean dev;
    private BLEUpgradeBean gw;

    public BLEUpgradeBean getDev() {
        return dev;
    }

    public void setDev(BLEUpgradeBean dev) {
        this.dev = dev;
    }

    public BLEUpgradeBean getGw() {
        return gw;
    }

    public void setGw(BLEUpgradeBean gw) {
        this.gw = gw;
    }
}
