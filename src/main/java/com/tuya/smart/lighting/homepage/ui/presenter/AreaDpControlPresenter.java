/*
 * Presenter for a light-control dialog that turns user input into commands for the area or group
 * pack held by the view, through a LightingDataModule bound to this presenter's handler. Each
 * setter checks the runtime type of the wrapper and calls the matching module overload; any other
 * type is ignored. The white-mode and colour-mode entry points read values from a
 * ContentTypeLightBackBean and call those setters, showing errors as toasts. Updates that arrive
 * on the handler are copied into the view's wrapper when the area ids match. onDestroy must be
 * called so the module is released along with the presenter.
 */
package com.tuya.smart.lighting.homepage.ui.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.lighting.bean.AreaBeanWrapper;
import com.tuya.smart.lighting.bean.GroupPackBeanWrapper;
import com.tuya.smart.lighting.bean.LightingDpsWrapper;
import com.tuya.smart.lighting.homepage.base.module.LightingDataModule;
import com.tuya.smart.lighting.homepage.base.module.PageType;
import com.tuya.smart.lighting.homepage.ui.view.IDpControlDialogView;
import com.tuya.smart.lighting.sdk.enums.AreaDpMode;
import com.tuya.smart.lighting.sdk.enums.LightDefaultSceneType;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeLightBackBean;
import com.tuya.smart.uispecs.component.util.ColorTemperatureUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.Arrays;

public class AreaDpControlPresenter extends BasePresenter implements IAreaDpControlPresenter {
    private static final String TAG = "AreaDpControlPresenter";
    private LightingDataModule lightingDataModule;
    private   Context context;
    /**
     * Last brightness and temperature percent known for the dialog's target, used by
     * setWhiteModeDps to send only changed values; both stay 0 if the view had no wrapper at
     * construction.
     */
    private   int latestBrightness;
    private   int latestTemp;
    private IDpControlDialogView dpControlDialogView;

    public AreaDpControlPresenter(Context context,IDpControlDialogView dpControlDialogView){
        this.context=context;
        this.dpControlDialogView = dpControlDialogView;
        lightingDataModule = new LightingDataModule(context, mHandler, PageType.TYPE_AREA_DP_CONTROL_DIALOG);
        // Only an AreaBeanWrapper is registered with the module, so handler updates are expected
        // for areas; a group pack still seeds the two baselines from its own brightness and
        // temperature.
        if (dpControlDialogView.getLightingDpsWrapper() != null) {
            if (dpControlDialogView.getLightingDpsWrapper() instanceof AreaBeanWrapper) {
                lightingDataModule.addAreaBeanWrapper((AreaBeanWrapper) dpControlDialogView.getLightingDpsWrapper());
            }
            latestBrightness = dpControlDialogView.getLightingDpsWrapper().getBrightness();
            latestTemp = dpControlDialogView.getLightingDpsWrapper().getTemperaturePercent();
        }
    }

    @Override
    public void setSwitch(LightingDpsWrapper lightingDpsWrapper,boolean isOpen, final IResultCallback resultCallback) {
        // A null wrapper, or a type other than the two wrapper classes, returns without calling
        // resultCallback, so callers must not wait on it in that case.
        if (lightingDpsWrapper == null) return;
        if (lightingDpsWrapper instanceof AreaBeanWrapper) {
            lightingDataModule.setSwitch(lightingDataModule.getProjectId(), (AreaBeanWrapper) lightingDpsWrapper, isOpen,resultCallback);
        } else if (lightingDpsWrapper instanceof GroupPackBeanWrapper) {
            lightingDataModule.setSwitch(lightingDataModule.getProjectId(), (GroupPackBeanWrapper) lightingDpsWrapper,isOpen, resultCallback);
        }
    }

    @Override
    public void setBrightness(LightingDpsWrapper lightingDpsWrapper,int brightness, IResultCallback resultCallback){
        if(lightingDpsWrapper == null) return;
        if (lightingDpsWrapper instanceof AreaBeanWrapper) {
            // Brightness and switch commands carry the module's project id; the temperature,
            // colour, scene and mode overloads below take only the wrapper.
            lightingDataModule.setBrightness(lightingDataModule.getProjectId(), (AreaBeanWrapper) lightingDpsWrapper, brightness, resultCallback);
        } else if (lightingDpsWrapper instanceof GroupPackBeanWrapper) {
            lightingDataModule.setBrightness(lightingDataModule.getProjectId(), (GroupPackBeanWrapper) lightingDpsWrapper, brightness, resultCallback);
        }
    }

    @Override
    public void setTemperature(LightingDpsWrapper lightingDpsWrapper,int temperature, IResultCallback resultCallback){
        if(lightingDpsWrapper == null) return;
        if (lightingDpsWrapper instanceof AreaBeanWrapper) {
            lightingDataModule.setTemperature((AreaBeanWrapper) lightingDpsWrapper, temperature, resultCallback);
        } else if (lightingDpsWrapper instanceof GroupPackBeanWrapper) {
            lightingDataModule.setTemperature((GroupPackBeanWrapper) lightingDpsWrapper, temperature, resultCallback);
        }
    }

    @Override
    public void setColorData(LightingDpsWrapper lightingDpsWrapper,String colorData, IResultCallback resultCallback){
        if(lightingDpsWrapper == null) return;
        if (lightingDpsWrapper instanceof AreaBeanWrapper) {
            lightingDataModule.setColorData((AreaBeanWrapper) lightingDpsWrapper,colorData,resultCallback);
        } else if (lightingDpsWrapper instanceof GroupPackBeanWrapper) {
            lightingDataModule.setColorData((GroupPackBeanWrapper) lightingDpsWrapper,colorData,resultCallback);
        }
    }

    @Override
    public LightDefaultSceneType getDefaultScene(AreaBeanWrapper areaBeanWrapper) {
        // Reads the scene state from the module for an area only; group packs are not supported by
        // this query.
        return lightingDataModule.getSceneStatus(areaBeanWrapper);
    }

    @Override
    public void setSceneStatus(LightingDpsWrapper lightingDpsWrapper, LightDefaultSceneType lightDefaultSceneType,
                               IResultCallback resultCallback) {
        if(lightingDpsWrapper == null) return;
        if (lightingDpsWrapper instanceof AreaBeanWrapper) {
            lightingDataModule.setSceneStatus((AreaBeanWrapper)lightingDpsWrapper, lightDefaultSceneType, resultCallback);
        } else if (lightingDpsWrapper instanceof GroupPackBeanWrapper) {
            lightingDataModule.setSceneStatus((GroupPackBeanWrapper)lightingDpsWrapper, lightDefaultSceneType, resultCallback);
        }
    }
    @Override
    public void setDpMode(LightingDpsWrapper lightingDpsWrapper,AreaDpMode areaDpMode, IResultCallback resultCallback){
        if(lightingDpsWrapper == null) return;
        if (lightingDpsWrapper instanceof AreaBeanWrapper) {
            lightingDataModule.setDpMode((AreaBeanWrapper) lightingDpsWrapper, areaDpMode, resultCallback);
        } else if (lightingDpsWrapper instanceof GroupPackBeanWrapper) {
            lightingDataModule.setDpMode((GroupPackBeanWrapper) lightingDpsWrapper, areaDpMode, resultCallback);
        }
    }
    @Override
    public void setWhiteModeDps(ContentTypeLightBackBean contentTypeLightBackBean) {
        // Diffs against the stored baselines so only changed values are sent; for example, with
        // latest 40/30 and a bean giving 40/55, only setTemperature runs.
        int newBrightness = contentTypeLightBackBean.getBrightness();
        int newTemp = contentTypeLightBackBean.getTemp();

        if (latestBrightness != newBrightness) {
            setBrightness(dpControlDialogView.getLightingDpsWrapper(), newBrightness, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    if (!TextUtils.isEmpty(error)) {
                        ToastUtil.showToast(context, error);
                    }
                }

                @Override
                public void onSuccess() {
                    // The mode is switched to white only after brightness succeeds and only if the
                    // wrapper is not already in white mode; a temperature-only change does not
                    // switch the mode.
                    if( dpControlDialogView.getLightingDpsWrapper().getAreaDpMode() != AreaDpMode.MODE_WHITE_LIGHT) {
                        setDpMode(dpControlDialogView.getLightingDpsWrapper(), AreaDpMode.MODE_WHITE_LIGHT, new IResultCallback() {
                            @Override
                            public void onSuccess() {
                                // The local mode is updated only when the device call succeeds, so
                                // a failed switch leaves the wrapper's old mode and the next
                                // brightness change retries it.
                                dpControlDialogView.getLightingDpsWrapper().setAreaDpMode(AreaDpMode.MODE_WHITE_LIGHT);
                            }

                            @Override
                            public void onError(String code, String error) {

                            }
                        });
                    }
                }
            });
        }
        if (latestTemp != newTemp) {
            setTemperature(dpControlDialogView.getLightingDpsWrapper(), newTemp, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    if (!TextUtils.isEmpty(error)) {
                        ToastUtil.showToast(context, error);
                    }
                }

                @Override
                public void onSuccess() {

                }
            });
        }
        // Baselines are updated before the async calls report back, so a failed send is not
        // repeated by calling again with the same values.
        latestBrightness = newBrightness;
        latestTemp = newTemp;
    }

    @Override
    public void setColourModeDps(ContentTypeLightBackBean contentTypeLightBackBean) {
        // The bean's HSV array is changed in place, so the caller's array also holds the scaled
        // value afterwards.
        int[] hsv = contentTypeLightBackBean.getValueHSV();
        // The value channel is multiplied by ten before encoding; for example hsv {120, 100, 50}
        // becomes {120, 100, 500} and that array is what hsvToString formats.
        hsv[2] = hsv[2] * 10;
        String colorData = ColorTemperatureUtils.hsvToString(hsv);
        LogUtil.d(TAG, "colorData:" + colorData + "  hsv:" + Arrays.toString(hsv));
        setColorData( dpControlDialogView.getLightingDpsWrapper(), colorData, new IResultCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(String code, String error) {
                if (!TextUtils.isEmpty(error)) {
                    ToastUtil.showToast(context, error);
                }
            }
        });
    }
    @Override
    public void onDestroy() {
        // The module is also destroyed here, since it was created with this presenter's handler
        // and would otherwise keep posting to it.
        super.onDestroy();
        lightingDataModule.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 6:
                L.i(TAG,"MSG_UPDATE_AREA_DPS");
                // The incoming wrapper is checked for type, then the view's current wrapper is
                // treated as an area and updated field by field rather than replaced, so
                // references to it held by the view stay valid.
                if (msg.obj instanceof AreaBeanWrapper) {
                    AreaBeanWrapper areaBeanWrapper = (AreaBeanWrapper) msg.obj;
                    if (dpControlDialogView.getLightingDpsWrapper() != null) {
                        AreaBeanWrapper oldAreaBeanWrapper = (AreaBeanWrapper) dpControlDialogView.getLightingDpsWrapper();
                        // Updates for a different area are dropped, so a dialog only reflects
                        // changes to the area it was opened for.
                        if (areaBeanWrapper.getAreaBean().getAreaId() == oldAreaBeanWrapper.getAreaBean().getAreaId()) {
                            oldAreaBeanWrapper.setSwitchOpen(areaBeanWrapper.isSwitchOpen());
                            oldAreaBeanWrapper.setColorData(areaBeanWrapper.getColorData());
                            oldAreaBeanWrapper.setAreaDpMode(areaBeanWrapper.getAreaDpMode());
                            oldAreaBeanWrapper.setTemperaturePercent(areaBeanWrapper.getTemperaturePercent());
                            oldAreaBeanWrapper.setBrightness(areaBeanWrapper.getBrightness());
                            oldAreaBeanWrapper.setCurrentSceneType(areaBeanWrapper.getCurrentSceneType());
                            // The scene label is refreshed from the copied scene type, after all
                            // fields are copied.
                            dpControlDialogView.setSceneName(oldAreaBeanWrapper.getCurrentSceneType());
                        }
                    }
                }
                break;
        }
        return super.handleMessage(msg);
    }


    public void editGroupPack(GroupPackBeanWrapper oldGroupPackBeanWrapper){

        // Does nothing if the wrapper or its group pack bean is null; otherwise opens the group
        // pack panel route, with the pack's id, name, area id and top category packed into the
        // bundle.
        if (oldGroupPackBeanWrapper != null && oldGroupPackBeanWrapper.getGroupPackBean() != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("groupPack", true);
            bundle.putInt("extra_panel_more_panel", 10);
            bundle.putString("groupPackId", oldGroupPackBeanWrapper.getGroupPackBean().getGroupPackageId());
            bundle.putString("extra_panel_name", oldGroupPackBeanWrapper.getGroupPackBean().getName());
            bundle.putLong("areaId", oldGroupPackBeanWrapper.getGroupPackBean().getAreaId());
            bundle.putString("topCategory", oldGroupPackBeanWrapper.getGroupPackBean().getTopCategory());
            UrlRouter.execute(UrlRouter.makeBuilder(context, "group_pack_panel", bundle));
        }


    }
}
