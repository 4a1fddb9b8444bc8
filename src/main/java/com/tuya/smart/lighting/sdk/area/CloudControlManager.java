package com.tuya.smart.lighting.sdk.area;

/**
 * Sends an area's dps to its lights through the cloud.
 */
public class CloudControlManager extends AreaDpsPublisher {

    public CloudControlManager(long projectId, long areaId) {
        super(projectId, areaId);
    }

    @Override
    protected String channel() {
        return "cloud";
    }
}
