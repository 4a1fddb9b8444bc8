package com.tuya.smart.lighting.sdk.area;

/**
 * Sends an area's dps to its lights by the best way at hand (local network when the lights are reachable, else the cloud).
 */
public class SmartControlManager extends AreaDpsPublisher {

    public SmartControlManager(long projectId, long areaId) {
        super(projectId, areaId);
    }

    @Override
    protected String channel() {
        return "smart";
    }
}
