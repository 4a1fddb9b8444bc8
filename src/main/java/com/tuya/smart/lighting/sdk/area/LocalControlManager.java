package com.tuya.smart.lighting.sdk.area;

/**
 * Sends an area's dps to its lights over the local network.
 */
public class LocalControlManager extends AreaDpsPublisher {

    public LocalControlManager(long projectId, long areaId) {
        super(projectId, areaId);
    }

    @Override
    protected String channel() {
        return "local";
    }
}
