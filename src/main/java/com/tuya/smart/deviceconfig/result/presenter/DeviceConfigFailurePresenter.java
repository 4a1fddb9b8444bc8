/*
 * Drives the configuration-failure screen. It builds its own repository and interactor and turns
 * user actions into view navigation. retryConfigByStep picks a status model by configuration type
 * to get a step-help URL. The two more-help methods forward title and text to the view, and
 * getMoreHelp also logs a business event.
 */
package com.tuya.smart.deviceconfig.result.presenter;

import android.content.Context;

import com.tuya.smart.deviceconfig.analysis.ConfigBusinessLogUpdate;
import com.tuya.smart.deviceconfig.ap.model.ApDevStatusModel;
import com.tuya.smart.deviceconfig.base.model.DeviceStatusModel;
import com.tuya.smart.deviceconfig.ez.model.EzDevStatusModel;
import com.tuya.smart.deviceconfig.result.interactors.ConfigInteractor;
import com.tuya.smart.deviceconfig.result.view.IConfigFailureView;
import com.tuya.smart.sdk.TuyaSdk;

public class DeviceConfigFailurePresenter {

    private final ConfigInteractor mConfigInteractor;
    private final IConfigFailureView mIConfigFailureView;

    public DeviceConfigFailurePresenter(IConfigFailureView IConfigFailureView) {
        mIConfigFailureView = IConfigFailureView;
        ConfigRepositoryImpl configRepositoryImpl = new ConfigRepositoryImpl();
        mConfigInteractor = new ConfigInteractorImpl(configRepositoryImpl);
    }

    /**
     * Type 1 builds the EZ model and type 0 the AP model, both with the application context. Any
     * other value, such as 2, leaves statusModel null, so no page opens.
     */
    public void retryConfigByStep(int type) {
        Context context=TuyaSdk.getApplication().getApplicationContext();
        DeviceStatusModel statusModel = null;
        if (type == 1) {
            //ez
            statusModel = new EzDevStatusModel(context);
        } else if (type == 0) {
            //ap
            statusModel = new ApDevStatusModel(context);
        }
        if (statusModel != null) {
            //配网详细失败链接
            String url = statusModel.getHelpUrl();
            //跳转
            mIConfigFailureView.gotoStepHelp(url);
        }
    }

    /**
     * Makes the same view call as getMoreHelp but logs no event.
     */
    public void switchConfigWay(String etTitle, String etText) {
        mIConfigFailureView.gotoMoreHelp(etTitle, etText);

    }

    public void getMoreHelp(String etTitle, String etText) {
        mIConfigFailureView.gotoMoreHelp(etTitle, etText);
        // The event is logged after navigation is requested, with a fixed identifier.
        ConfigBusinessLogUpdate.getInstance().eventUpdateBusinessLog("def0f1b5f532dabcd10e6e3600ac93ef");
    }

    /**
     * Each call reads through the interactor and repository down to the preference-stored count.
     */
    public int getEZConfigFailureCounts() {
        return mConfigInteractor.getEZConfigFailureCounts();
    }
}
