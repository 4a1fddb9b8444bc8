// Stand-in for the mesh SDK's found-device bean (filled by the app's advertisement parsers).
package com.tuya.smart.android.blemesh.bean;

import android.bluetooth.BluetoothDevice;

import com.alibaba.fastjson.annotation.JSONField;

public class SearchDeviceBean implements android.os.Parcelable {
    /** A found device travels in a Bundle as its JSON form. */
    public static final Creator<SearchDeviceBean> CREATOR = new Creator<SearchDeviceBean>() {
        @Override
        public SearchDeviceBean createFromParcel(android.os.Parcel in) {
            return com.alibaba.fastjson.JSON.parseObject(in.readString(), SearchDeviceBean.class);
        }

        @Override
        public SearchDeviceBean[] newArray(int size) {
            return new SearchDeviceBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(com.alibaba.fastjson.JSON.toJSONString(this));
    }

    private BluetoothDevice device;
    private byte[] scanRecord;
    private String macAdress;
    private int meshAddress;
    private String meshName;
    private int type;
    private byte[] productId;
    private int rssi;
    private String version;
    private byte[] sessionKey;
    private int status;
    private int vendorId;

    @JSONField(serialize = false, deserialize = false)
    public BluetoothDevice getDevice() {
        return device;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }

    public void setScanRecord(byte[] scanRecord) {
        this.scanRecord = scanRecord;
    }

    public String getMacAdress() {
        return macAdress;
    }

    public void setMacAdress(String macAdress) {
        this.macAdress = macAdress;
    }

    public int getMeshAddress() {
        return meshAddress;
    }

    public void setMeshAddress(int meshAddress) {
        this.meshAddress = meshAddress;
    }

    public String getMeshName() {
        return meshName;
    }

    public void setMeshName(String meshName) {
        this.meshName = meshName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public byte[] getProductId() {
        return productId;
    }

    public void setProductId(byte[] productId) {
        this.productId = productId;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public byte[] getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(byte[] sessionKey) {
        this.sessionKey = sessionKey;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getVendorId() {
        return vendorId;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }
}
