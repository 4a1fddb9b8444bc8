// Stand-in for the SIG mesh library's secure network beacon: type 1, flags (1), network id (8), ...
package com.tuya.sdk.sigmesh.bean;

import com.tuya.smart.android.blemesh.bean.MeshBeacon;

import java.util.Arrays;

public class SecureNetworkBeacon extends MeshBeacon {
    public SecureNetworkBeacon(byte[] beaconData) {
        super(beaconData);
    }

    public byte[] getNetworkId() {
        return Arrays.copyOfRange(beaconData, Math.min(beaconData.length, 2), Math.min(beaconData.length, 10));
    }
}
