/*
 * A holder for one added device that can travel in a Parcel. Values get in through the
 * constructor, setDeviceName or reading a Parcel.
 */
package com.tuya.smart.bluemesh.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One added mesh device as the add page lists it: name, device id, icon and row id.
 */
public class MeshUiBean implements Parcelable {
    private String deviceName;
    private String deviceId;
    private String iconUrl;
    private String id;

    public MeshUiBean(String deviceName, String deviceId, String iconUrl, String id) {
        this.deviceName = deviceName;
        this.deviceId = deviceId;
        this.iconUrl = iconUrl;
        this.id = id;
    }

    /**
     * Reads in the same order writeToParcel writes: name, device id, icon, id. Changing one order
     * without the other mixes the fields up.
     */
    protected MeshUiBean(Parcel in) {
        deviceName = in.readString();
        deviceId = in.readString();
        iconUrl = in.readString();
        id = in.readString();
    }

    public static final Creator<MeshUiBean> CREATOR = new Creator<MeshUiBean>() {
        @Override
        public MeshUiBean createFromParcel(Parcel in) {
            return new MeshUiBean(in);
        }

        @Override
        public MeshUiBean[] newArray(int size) {
            return new MeshUiBean[size];
        }
    };

    public String getDeviceName() {
        return deviceName;
    }

    /**
     * Only the name can change after construction.
     */
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getId() {
        return id;
    }

    @Override
    public int describeContents() {
        // The bean holds no file descriptors, so this returns 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceName);
        dest.writeString(deviceId);
        dest.writeString(iconUrl);
        dest.writeString(id);
    }
}
