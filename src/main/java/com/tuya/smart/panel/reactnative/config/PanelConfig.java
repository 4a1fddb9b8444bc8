package com.tuya.smart.panel.reactnative.config;

import android.text.TextUtils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

/**
 * What a panel is opened for: a device or a group (group id -1: none), and whether the device is
 * virtual. The panel type says which presenter serves it.
 */
public class PanelConfig {
    /** A Bluetooth mesh (or SIG mesh) device. */
    public static final int TYPE_MESH_DEVICE = 1;
    /** A mesh group. */
    public static final int TYPE_MESH_GROUP = 2;
    /** A Wi-Fi (cloud) group. */
    public static final int TYPE_GROUP = 3;
    /** Any other single device. */
    public static final int TYPE_DEVICE = 4;

    private final String mDeviceID;
    private final long mGroupID;
    private final boolean mIsVDevice;

    private PanelConfig(Builder builder) {
        mDeviceID = builder.deviceID;
        mGroupID = builder.groupID;
        mIsVDevice = builder.isVDevice;
    }

    public String getDeviceID() {
        return mDeviceID;
    }

    public long getGroupID() {
        return mGroupID;
    }

    public boolean isVDevice() {
        return mIsVDevice;
    }

    /**
     * A group with a mesh id is a mesh group; a device of a Bluetooth or SIG mesh is a mesh device.
     */
    public int getPanelType() {
        if (mGroupID != -1) {
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupID);
            return groupBean != null && !TextUtils.isEmpty(groupBean.getMeshId()) ? TYPE_MESH_GROUP : TYPE_GROUP;
        }
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDeviceID);
        if (deviceBean != null && (deviceBean.isBleMesh() || deviceBean.isSigMesh())) {
            return TYPE_MESH_DEVICE;
        }
        return TYPE_DEVICE;
    }

    public static class Builder {
        private String deviceID;
        private long groupID = -1;
        private boolean isVDevice;

        public Builder setDeviceID(String deviceID) {
            this.deviceID = deviceID;
            return this;
        }

        public Builder setGroupID(long groupID) {
            this.groupID = groupID;
            return this;
        }

        public Builder setIsVDevice(boolean isVDevice) {
            this.isVDevice = isVDevice;
            return this;
        }

        public PanelConfig build() {
            return new PanelConfig(this);
        }
    }
}
