// Stand-in for the BLE scan library's result: one advertisement heard by the radio.
package com.tuya.sdk.blescan;

public class ScanLeBean {
    public String address;
    public String name;
    public int rssi;
    public byte[] scanRecord;

    public ScanLeBean() {
    }

    public ScanLeBean(String address, String name, int rssi, byte[] scanRecord) {
        this.address = address;
        this.name = name;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }
}
