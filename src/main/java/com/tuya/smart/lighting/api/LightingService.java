package com.tuya.smart.lighting.api;

/**
 * The lighting module's service: keeps the area chosen for devices being added.
 */
public class LightingService extends AbsLightingService {

    private long areaId = -1L;

    @Override
    public long getAreaId() {
        return areaId;
    }

    @Override
    public void setAreaId(long areaId) {
        this.areaId = areaId;
    }
}
