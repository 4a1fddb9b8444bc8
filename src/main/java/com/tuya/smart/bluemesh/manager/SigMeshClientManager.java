package com.tuya.smart.bluemesh.manager;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.sdk.bean.SigMeshBean;
import com.tuyasmart.stencil.manager.FamilyManager;

import android.text.TextUtils;

/**
 * Connects the phone to the SIG mesh network of the current project, the one its sig-mesh
 * devices (the project's mesh cache) are in.
 */
public class SigMeshClientManager {
    public static final String TAG = "SigMeshClientManager";

    public static SigMeshClientManager getInstance() {
        return Holder.instance;
    }

    /** Starts the client when the current project has sig-mesh devices; else nothing happens. */
    public void startClient() {
        if (FamilyManager.getInstance().getCurrentHomeId() == 0) {
            return;
        }
        ITuyaDevicePlugin plugin = PluginManager.service(ITuyaDevicePlugin.class);
        if (plugin == null) {
            return;
        }
        for (DeviceRespBean device : plugin.getTuyaSigMeshDevListCacheManager().getDevRespBeanList()) {
            if (!TextUtils.isEmpty(device.getMeshId())) {
                SigMeshBean sigMeshBean = new SigMeshBean();
                sigMeshBean.setMeshId(device.getMeshId());
                L.d(TAG, "startClient " + device.getMeshId());
                TuyaHomeSdk.getTuyaSigMeshClient().startClient(sigMeshBean);
                return;
            }
        }
        L.e(TAG, "no sig mesh device");
    }

    public void onDestroy() {
        TuyaHomeSdk.getTuyaSigMeshClient().stopClient();
    }

    private static class Holder {
        private static final SigMeshClientManager instance = new SigMeshClientManager();
    }
}
