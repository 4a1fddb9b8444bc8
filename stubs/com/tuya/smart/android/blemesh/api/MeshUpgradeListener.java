// Stand-in for the mesh SDK's firmware transfer listener (com.tuya.smart.android.blemesh.api.MeshUpgradeListener).
package com.tuya.smart.android.blemesh.api;

public interface MeshUpgradeListener {
    /** The share of the firmware sent so far, in percent. */
    void onUpgrade(int sendProgress);

    void onSendSuccess();

    void onUpgradeSuccess();

    void onFail(String errorCode, String errorMsg);
}
