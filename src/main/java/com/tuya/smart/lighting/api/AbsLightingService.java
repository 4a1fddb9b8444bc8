package com.tuya.smart.lighting.api;

import com.tuya.smart.api.service.MicroService;

/**
 * Lighting module service: the area that a device being added goes into (-1 for none).
 */
public abstract class AbsLightingService extends MicroService {

    public abstract long getAreaId();

    public abstract void setAreaId(long areaId);
}
