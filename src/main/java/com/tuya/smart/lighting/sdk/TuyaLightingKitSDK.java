/*
 * Acts as the access point callers use to reach the lighting SDK's pieces. Methods named get
 * return the shared object from each implementation's getInstance, so every caller sees the same
 * manager and its state. Methods named new build a fresh object on each call, bound to the ids
 * passed in, and the caller keeps it. This class has no fields beyond its own instance.
 */
package com.tuya.smart.lighting.sdk;

import com.tuya.smart.lighting.sdk.api.ILightingArea;
import com.tuya.smart.lighting.sdk.api.ILightingAreaManager;
import com.tuya.smart.lighting.sdk.api.ILightingAreaObserverManager;
import com.tuya.smart.lighting.sdk.api.ILightingProject;
import com.tuya.smart.lighting.sdk.api.ILightingProjectManager;
import com.tuya.smart.lighting.sdk.api.ILightingSysAlarm;
import com.tuya.smart.lighting.sdk.api.ILightingUser;
import com.tuya.smart.lighting.sdk.alarm.TuyaLightingSysAlarm;
import com.tuya.smart.lighting.sdk.area.impl.TuyaLightingArea;
import com.tuya.smart.lighting.sdk.area.impl.TuyaLightingAreaManager;
import com.tuya.smart.lighting.sdk.area.impl.TuyaLightingAreaObserverManager;
import com.tuya.smart.lighting.sdk.project.impl.TuyaLightingProject;
import com.tuya.smart.lighting.sdk.project.impl.TuyaLightingProjectManager;
import com.tuya.smart.lighting.user.impl.TuyaLightingUser;

/**
 * Entry of the lighting SDK: the project, area and user managers, and instances of one project or
 * area.
 */
public class TuyaLightingKitSDK {
    /**
     * Built when the class is initialized, so getInstance never returns null and needs no locking.
     */
    private static final TuyaLightingKitSDK INSTANCE = new TuyaLightingKitSDK();

    public static TuyaLightingKitSDK getInstance() {
        return INSTANCE;
    }

    private TuyaLightingKitSDK() {
    }

    public ILightingSysAlarm getSysAlarmInstance() {
        return TuyaLightingSysAlarm.getInstance();
    }

    public ILightingUser getLightingUserManager() {
        return TuyaLightingUser.getInstance();
    }

    public ILightingProjectManager getLightingProjectManager() {
        return TuyaLightingProjectManager.getInstance();
    }

    /**
     * Each call returns a new project object; two calls with the same id give two separate
     * objects.
     */
    public ILightingProject newProjectInstance(long projectId) {
        return new TuyaLightingProject(projectId);
    }

    public ILightingAreaManager getLightingAreaManager() {
        return TuyaLightingAreaManager.getInstance();
    }

    /**
     * The area is addressed by both its project id and its own id, and a new object is made on
     * each call.
     */
    public ILightingArea newAreaInstance(long projectId, long areaId) {
        return new TuyaLightingArea(projectId, areaId);
    }

    /** Power and energy of a project's devices. */
    public com.tuya.smart.lighting.sdk.api.ILightingPower newPowerBusinessInstance() {
        // Returns a new PowerModel on each call, so each instance has its own onDestroy.
        return new com.tuya.smart.lighting.sdk.model.PowerModel();
    }

    /**
     * Readies local (Bluetooth sig-mesh) control for device lists. Local commands go through the
     * sig-mesh device cache, which each project's detail load already fills
     * (TuyaLightingDataManager.reFreshProjectMeshList), so there is no connector to start here.
     */
    public void InitTuyaBleConnector() {
    }

    public ILightingAreaObserverManager getAreaObserverManager() {
        return TuyaLightingAreaObserverManager.getInstance();
    }

    /**
     * Like the area instances, a group pack object is new on every call. It is keyed by project id
     * plus pack id, and the pack id is a String rather than a long.
     */
    public com.tuya.smart.lighting.sdk.api.ILightingGroupPack newGroupPackInstance(long projectId, String groupPackId) {
        return new com.tuya.smart.lighting.sdk.group.pack.impl.TuyaLightingGroupPack(projectId, groupPackId);
    }

    public com.tuya.smart.lighting.sdk.api.ILightingGroupPackManager getGroupPackManager() {
        return com.tuya.smart.lighting.sdk.group.pack.impl.TuyaLightingGroupPackManager.getInstance();
    }

    /**
     * Takes the pack bean itself rather than its id. It returns the same
     * ILightingStandardAreaDpsManager type that ILightingArea hands out for area control.
     */
    public com.tuya.smart.lighting.sdk.api.ILightingStandardAreaDpsManager newGroupPackDpsManager(long projectId, com.tuya.smart.lighting.sdk.bean.GroupPackBean groupPackBean) {
        return new com.tuya.smart.lighting.sdk.group.pack.impl.GroupPackDpsManager(projectId, groupPackBean);
    }
}
