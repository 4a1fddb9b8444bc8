/*
 * Listener asked to refresh one project's mesh list and to release itself.
 */
package com.tuya.smart.lighting.sdk.api;

public interface ITuyaLightingDataListener {

    void reFreshProjectMeshList(long projectId);

    void onDestroy();

}
