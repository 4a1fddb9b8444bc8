// Stand-in for the Bluetooth mesh SDK's client connection states.
package com.tuya.smart.android.blemesh.bean;

public enum MeshClientStatusEnum {
    CONNECTED,
    CONNECTING,
    DISCONNECTED
}
