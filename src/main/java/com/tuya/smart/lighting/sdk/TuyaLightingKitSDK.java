package com.tuya.smart.lighting.sdk;

import com.tuya.smart.lighting.sdk.api.ILightingArea;
import com.tuya.smart.lighting.sdk.api.ILightingAreaManager;
import com.tuya.smart.lighting.sdk.api.ILightingAreaObserverManager;
import com.tuya.smart.lighting.sdk.api.ILightingProject;
import com.tuya.smart.lighting.sdk.api.ILightingProjectManager;
import com.tuya.smart.lighting.sdk.api.ILightingUser;
import com.tuya.smart.lighting.sdk.area.impl.TuyaLightingArea;
import com.tuya.smart.lighting.sdk.area.impl.TuyaLightingAreaManager;
import com.tuya.smart.lighting.sdk.area.impl.TuyaLightingAreaObserverManager;
import com.tuya.smart.lighting.sdk.project.impl.TuyaLightingProject;
import com.tuya.smart.lighting.sdk.project.impl.TuyaLightingProjectManager;
import com.tuya.smart.lighting.sdk.user.LightingUserKeyManager;

/**
 * Entry of the lighting SDK: the project, area and user managers, and instances of one project or
 * area.
 */
public class TuyaLightingKitSDK {
    private static final TuyaLightingKitSDK INSTANCE = new TuyaLightingKitSDK();

    public static TuyaLightingKitSDK getInstance() {
        return INSTANCE;
    }

    private final ILightingUser mUserManager = new LightingUserKeyManager();

    private TuyaLightingKitSDK() {
    }

    public ILightingUser getLightingUserManager() {
        return mUserManager;
    }

    public ILightingProjectManager getLightingProjectManager() {
        return TuyaLightingProjectManager.getInstance();
    }

    public ILightingProject newProjectInstance(long projectId) {
        return new TuyaLightingProject(projectId);
    }

    public ILightingAreaManager getLightingAreaManager() {
        return TuyaLightingAreaManager.getInstance();
    }

    public ILightingArea newAreaInstance(long projectId, long areaId) {
        return new TuyaLightingArea(projectId, areaId);
    }

    public ILightingAreaObserverManager getAreaObserverManager() {
        return TuyaLightingAreaObserverManager.getInstance();
    }
}
