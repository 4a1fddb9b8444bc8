/*
 * Observer told when a project's control mode string changes.
 */
package com.tuya.smart.lighting.sdk.api;

public interface IControlModeChangeObserver {

    /**
     * 提示当前项目控制模式变更通知
     */
    void onNotifyControlMode(long projectId, String controlMode);

}
