/*
 * Process-wide factory that picks how area commands are sent, returning a cloud, local or smart
 * control manager for a given project and area. The choice comes either from the project's stored
 * control mode or from an explicit mode.
 */
package com.tuya.smart.lighting.sdk.area;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.lighting.sdk.api.IAreaControlManager;
import com.tuya.smart.lighting.sdk.enums.ControlModeEnum;

public class BaseControlManager {

    private final String TAG = "BaseControlManager";
    private static BaseControlManager instance;
    private long projectId;
    private final ITuyaDevicePlugin iTuyaDevicePlugin;

    private BaseControlManager() {
        iTuyaDevicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
    }

    public static BaseControlManager getInstance() {
        // Takes the lock on every call, not just the first, so the instance is created only once.
        synchronized (BaseControlManager.class) {
            if (instance == null) {
                instance = new BaseControlManager();
            }
        }
        return instance;
    }

    public IAreaControlManager getControlManager(long projectId, long areaId) {
        // Without the device plugin there is no home data to read the mode from, so callers get
        // null.
        if (iTuyaDevicePlugin == null) {
            L.e(TAG, "iTuyaDevicePlugin = null");
            return null;
        }
        HomeBean homeBean = iTuyaDevicePlugin.getDataInstance().getHomeBean(projectId);
        // The mode is compared by the enum's type string. An unmatched or null mode falls through
        // to smart control.
        if (ControlModeEnum.REMOTE.type.equals(homeBean.getControlMode())) {
            return new CloudControlManager(projectId, areaId);
        } else if (ControlModeEnum.LOCAL.type.equals(homeBean.getControlMode())) {
            return new LocalControlManager(projectId, areaId);
        }
        return new SmartControlManager(projectId, areaId);
    }

    public IAreaControlManager getControlManager(long projectId, long areaId, ControlModeEnum mode) {
        switch (mode) {
            case SMART:
                return new SmartControlManager(projectId, areaId);
            case LOCAL:
                return new LocalControlManager(projectId, areaId);
            case REMOTE:
            // REMOTE and any value not listed map to cloud control.
            default:
                return new CloudControlManager(projectId, areaId);

        }
    }
}
