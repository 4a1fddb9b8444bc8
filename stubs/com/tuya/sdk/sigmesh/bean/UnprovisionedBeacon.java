// Stand-in for the SIG mesh library's unprovisioned-device beacon: type 0, device UUID (16), OOB (2).
package com.tuya.sdk.sigmesh.bean;

import com.tuya.smart.android.blemesh.bean.MeshBeacon;

import java.util.Arrays;

public class UnprovisionedBeacon extends MeshBeacon {
    public UnprovisionedBeacon(byte[] beaconData) {
        super(beaconData);
    }

    /** The device UUID, or as much of it as the beacon holds. */
    public byte[] getUuid() {
        return Arrays.copyOfRange(beaconData, 1, Math.min(beaconData.length, 17));
    }
}
