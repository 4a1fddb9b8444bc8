package com.tuya.smart.lighting.homepage.ui.view;

import com.tuya.smart.lighting.bean.LightingDpsWrapper;
import com.tuya.smart.lighting.sdk.enums.LightDefaultSceneType;

/**
 * The area/group light dialog as its presenter sees it.
 */
public interface IDpControlDialogView {

    LightingDpsWrapper getLightingDpsWrapper();

    void setSceneName(LightDefaultSceneType sceneType);
}
