// Stand-in for the mesh SDK's mesh beacon: the beacon bytes of an advertisement (first byte: type).
package com.tuya.smart.android.blemesh.bean;

public abstract class MeshBeacon {
    protected final byte[] beaconData;

    protected MeshBeacon(byte[] beaconData) {
        this.beaconData = beaconData;
    }

    public byte[] getBeaconData() {
        return beaconData;
    }

    public int getBeaconType() {
        return beaconData[0];
    }
}
