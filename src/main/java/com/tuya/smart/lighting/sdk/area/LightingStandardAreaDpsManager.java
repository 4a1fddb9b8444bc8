/*
 * Binds the area DP logic to one AreaBean. State is read from the area's own dps, and each command
 * is sent down two paths: an area control manager from BaseControlManager and the SIG mesh local
 * publisher. The first constructor lets the project's stored control mode pick the control
 * manager, while the second forces a given mode. The caller's callback is handed to both paths, so
 * each path can answer it.
 */
package com.tuya.smart.lighting.sdk.area;

import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.lighting.sdk.api.IAreaControlManager;
import com.tuya.smart.lighting.sdk.api.IAreaSigMeshLocalPublish;
import com.tuya.smart.lighting.sdk.bean.AreaBean;
import com.tuya.smart.lighting.sdk.enums.ControlModeEnum;
import com.tuya.smart.lighting.sdk.presenter.TuyaAreaSigMeshLocalManager;
import com.tuya.smart.lighting.sdk.util.Constant;
import com.tuya.smart.uispecs.component.util.PercentUtils;
import com.tuya.smart.sdk.api.IResultCallback;

public class LightingStandardAreaDpsManager extends AbsLightingDpsManager {

    private IAreaControlManager iAreaControlManager;
    private AreaBean mArea;
    private final IAreaSigMeshLocalPublish mIAreaSigMeshLocalPublish;
    private long projectId;
    private static final String TAG = "LightingStandardAreaDpsManager";

    public LightingStandardAreaDpsManager(long projectId, AreaBean area) {
        this.mArea = area;
        this.projectId = projectId;
        // With no area the control manager stays null, and later commands log and skip the
        // non-mesh path.
        if (mArea != null) {
            iAreaControlManager = BaseControlManager.getInstance().getControlManager(projectId, mArea.getAreaId());
        }
        mIAreaSigMeshLocalPublish = TuyaAreaSigMeshLocalManager.getInstance();
    }

    public LightingStandardAreaDpsManager(long projectId, AreaBean mArea, ControlModeEnum controlMode) {
        this.mArea = mArea;
        this.projectId = projectId;
        if (mArea != null) {
            // Works as above, but the caller chooses the mode instead of the project's stored
            // mode.
            iAreaControlManager = BaseControlManager.getInstance().getControlManager(projectId, mArea.getAreaId(), controlMode);
        }
        mIAreaSigMeshLocalPublish = TuyaAreaSigMeshLocalManager.getInstance();
    }

    @Override
    public String getDps() {
        if (mArea != null) {
            return mArea.getDps();
        }
        // No area means no state, so the inherited getters return their defaults.
        return "";
    }

    /**
     * Releases only the control manager; the mesh publisher obtained from getInstance is left
     * untouched.
     */
    @Override
    public void onDestroy() {
        if (iAreaControlManager != null) {
            iAreaControlManager.onDestroy();
        }
    }

    @Override
    public int getTemperaturePercent() {
        String dpsString = getDps();
        if (TextUtils.isEmpty(dpsString)) {
            return 0;
        }
        int tempValue = StandardDpsHelper.getAreaTempValue(dpsString);

        ValueSchemaBean valueProperty = Constant.getTempratureSchemaProperty();

        int percent = PercentUtils.valueToPercent(tempValue, valueProperty.getMin(), valueProperty.getMax());
        return percent;
    }


    @Override
    public void control(String dpsString, IResultCallback callback) {
        // Both paths run for every command: the control manager first, then the mesh publish.
        controlWifiAbout(dpsString, callback);
        controlSigMeshAbout(dpsString, callback);
    }

    private void controlSigMeshAbout(String dpsString, IResultCallback callback) {
        if (mIAreaSigMeshLocalPublish != null) {
            // Passes the area itself, which is null when this manager was built without one.
            mIAreaSigMeshLocalPublish.publish(projectId, dpsString, mArea, callback);
        }
    }

    private void controlWifiAbout(String dpsString, final IResultCallback callback) {
        if (iAreaControlManager == null) {
            L.e(TAG, "iAreaControlManager = null");
            return;
        }
        // Wraps the callback so that a null caller callback is tolerated on this path.
        iAreaControlManager.publish(dpsString, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }
}
