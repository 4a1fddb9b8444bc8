/*
 * Listener that is called with each AreaSyncModel it receives, the signal that the project's areas
 * were synced.
 */
package com.tuya.smart.lighting.homepage.base.module.event;

public interface AreaSyncEvent {
    void onEvent(AreaSyncModel areaSyncModel);
}
