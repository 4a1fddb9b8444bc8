/*
 * Chooses which panel presenter a React Native panel uses from the integer panel type in its
 * PanelConfig. Each branch builds a presenter from the config's device ID, group ID or
 * virtual-device flag. The mesh branches delegate construction to MeshServiceManager, and the rest
 * instantiate presenters directly.
 */
package com.tuya.smart.panel.reactnative.manager.presenter;

import android.app.Activity;

import com.tuya.smart.panel.base.action.MeshServiceManager;
import com.tuya.smart.panel.base.presenter.RNDevicePanelPresenter;
import com.tuya.smart.panel.base.presenter.RNGroupPanelPresenter;
import com.tuya.smart.panel.base.presenter.RNPanelPresenter;
import com.tuya.smart.panel.reactnative.config.PanelConfig;

public class PanelManagerPresenterFactory {
    /**
     * 根据配置获取 Presenter
     */
    public static RNPanelPresenter getPanelPresenter(PanelConfig panelConfig, Activity activity){
        // Types 1 and 2 get presenters from MeshServiceManager. Type 3 builds a group presenter
        // from both the group ID and the device ID.
        switch (panelConfig.getPanelType()){
            case 3:
                return new RNGroupPanelPresenter(activity, panelConfig.getGroupID(), panelConfig.getDeviceID());
            case 1:
                return MeshServiceManager.getMeshPanelPresenter(activity, panelConfig.getDeviceID());
            case 2:
                return MeshServiceManager.getMeshGroupPanelPresenter(activity, panelConfig.getDeviceID(), panelConfig.getGroupID());
            // Any other type value, including 0 or unknown values, falls back to a single-device
            // presenter that also carries the virtual-device flag.
            default:
                return new RNDevicePanelPresenter(activity, panelConfig.getDeviceID(), panelConfig.isVDevice());
        }
    }
}
