/*
 * Contract between the light-control dialog and its presenter. Commands that take a
 * LightingDpsWrapper report through an IResultCallback, so the caller can update its own state on
 * success. setWhiteModeDps and setColourModeDps take a ContentTypeLightBackBean and report nothing
 * back. getDefaultScene accepts only an AreaBeanWrapper. The dialog calls onDestroy when its view
 * is destroyed.
 */
package com.tuya.smart.lighting.homepage.ui.presenter;

import com.tuya.smart.lighting.bean.AreaBeanWrapper;
import com.tuya.smart.lighting.bean.LightingDpsWrapper;
import com.tuya.smart.lighting.sdk.enums.AreaDpMode;
import com.tuya.smart.lighting.sdk.enums.LightDefaultSceneType;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeLightBackBean;

public interface IAreaDpControlPresenter {

    void setSwitch(LightingDpsWrapper lightingDpsWrapper, boolean isOpen, IResultCallback resultCallback);

    void setBrightness(LightingDpsWrapper lightingDpsWrapper, int brightness, IResultCallback resultCallback);

    void setTemperature(LightingDpsWrapper lightingDpsWrapper, int temperature, IResultCallback resultCallback);

    void setColorData(LightingDpsWrapper lightingDpsWrapper, String colorData, IResultCallback resultCallback);

    LightDefaultSceneType getDefaultScene(AreaBeanWrapper areaBeanWrapper);

    void setSceneStatus(LightingDpsWrapper lightingDpsWrapper, LightDefaultSceneType lightDefaultSceneType, IResultCallback resultCallback);

    void setDpMode(LightingDpsWrapper lightingDpsWrapper, AreaDpMode areaDpMode, IResultCallback resultCallback);

    void setWhiteModeDps(ContentTypeLightBackBean contentTypeLightBackBean);

    void setColourModeDps(ContentTypeLightBackBean contentTypeLightBackBean);

    void onDestroy();
}
