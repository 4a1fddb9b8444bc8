/*
 * Drives adding a sub-device through a gateway. startConfig pushes GWChildBindDeviceFragment
 * carrying the gateway id and starts or continues the config business log. Later page changes
 * arrive as DevConfigSwitchFragmentEventModel events and become closing the activity, showing the
 * success fragment or showing a failure dialog; GatewaySubDevBindPresenter sends the failure and
 * back-to-first-page codes. The page's status model is chosen from the first link mode in a
 * device-type JSON stored in preferences.
 */
package com.tuya.smart.deviceconfig.sub.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.analysis.ConfigBusinessLogUpdate;
import com.tuya.smart.deviceconfig.base.bean.DeviceTypeBean;
import com.tuya.smart.deviceconfig.base.eventbus.model.DevConfigSwitchFragmentEventModel;
import com.tuya.smart.deviceconfig.base.model.interfaces.IDeviceStatusModel;
import com.tuya.smart.deviceconfig.base.presenter.DeviceConfigPresenter;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;
import com.tuya.smart.deviceconfig.sub.fragment.GWChildBindDeviceFragment;
import com.tuya.smart.deviceconfig.sub.fragment.GWSubBindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.sub.model.GW433ChildDevStatusModel;
import com.tuya.smart.deviceconfig.sub.model.GWChildDevStatusModel;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.utils.PreferencesUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceGWSubConfigPresenter extends DeviceConfigPresenter {

    /**
     * Switch codes carried by DevConfigSwitchFragmentEventModel and matched in onEventMainThread.
     */
    public static final int SWITCH_TO_GW_CHILD_CONFIG_PAGE = 2001;
    public static final int SWITCH_TO_GW_CHILD_ADD_SUCCESS = 2002;
    public static final int SWITCH_TO_GW_CHILD_FAILTURE = 2003;


    /**
     * Gateway id put into the bind fragment's "devid" argument; setDevId must be called before
     * startConfig, or the argument is null.
     */
    private String mDevId;

    public DeviceGWSubConfigPresenter(Context context, IDeviceConfigView configView) {
        super(context, configView);
    }

    @Override
    public void startConfig() {
        showGWConfig(mDevId);
        ConfigBusinessLogUpdate instanceUiFullLink = ConfigBusinessLogUpdate.getInstanceUiFullLink();
        if (instanceUiFullLink.isUpdateStart()) {
            Map<String, Object> map = new HashMap<>();
            map.put("config_type", "gw_sub");
            instanceUiFullLink.trackUpdateBusinessLog(map);
        }
    }

    @Override
    public IDeviceStatusModel getDevStatusModel(Context context) {
        // Reads the device-type config stored as JSON in preferences; when parsing yields null, or
        // the bean has no link modes, the method returns null.
        DeviceTypeBean deviceTypeBean = JSONObject.parseObject(PreferencesUtil.getString("wrapper_device_type_config_json"),DeviceTypeBean.class);
        if (deviceTypeBean == null) {
            return null;
        }

        List<Integer> linkModes = deviceTypeBean.getLinkModes();
        if (linkModes == null || linkModes.size() == 0) {
            return null;
        }
        // Only the first link mode decides: modes [9, 3] give GW433ChildDevStatusModel, [3] gives
        // GWChildDevStatusModel, and any other first value returns null.
        int linkTypeModel = linkModes.get(0);

        IDeviceStatusModel deviceStatusModel = null;
        if (linkTypeModel == 3 ) {
            deviceStatusModel = new GWChildDevStatusModel(context);
        } else if (linkTypeModel == 9) {
            deviceStatusModel = new GW433ChildDevStatusModel(context);
        }
        return deviceStatusModel;
    }

    @Override
    public void onEventMainThread(DevConfigSwitchFragmentEventModel eventModel) {
        // Base handling runs for every event before the gateway codes are checked; any other code
        // falls through untouched.
        super.onEventMainThread(eventModel);
        switch (eventModel.getSwitchStatus()) {
            case DeviceGWSubConfigPresenter.SWITCH_TO_GW_CHILD_CONFIG_PAGE:
                // Going back to the first page means leaving this flow: the activity is closed and
                // the running config cancelled.
                mView.finishActivity();
                cancelConfig();
                break;
            case DeviceGWSubConfigPresenter.SWITCH_TO_GW_CHILD_ADD_SUCCESS:
                showGwSuccessFragment();
                break;
            case DeviceGWSubConfigPresenter.SWITCH_TO_GW_CHILD_FAILTURE:
                showFailureTip();
                break;
        }
    }


    private void showFailureTip() {
        // Stores the dialog in the inherited mFailuerDialog field. onConfirm closes the activity
        // and returns true; onCancel opens help with the model's AP and EZ help URLs and returns
        // false.
        mFailuerDialog = FamilyDialogUtils.showCustomConfirmAndCancleDialog((Activity) mContext, "", ""
                , LayoutInflater.from(mContext).inflate(R.layout.config_failure_icon_layout, null)
                , mContext.getString(R.string.ty_ez_help)
                , mContext.getString(R.string.ty_ez_status_failed_know)
                , new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object o) {
                mView.finishActivity();
                return true;
            }

            @Override
            public boolean onCancel(Object o) {
                // getDevStatusModel may return null, so both the model and its data are checked
                // before the help URLs are read.
                if (null != mDevStatusModel && mDevStatusModel.getData() != null) {
                    goForHelp(mDevStatusModel.getData().getApHelpUrl(), mDevStatusModel.getData().getEzHelpUrl());
                }
                return false;
            }
        }
        );
        // The config result is set on the business log once the dialog is shown, whichever button
        // is pressed later.
        ConfigBusinessLogUpdate.getInstance().setConfigResult(2);
    }

    private void showGwSuccessFragment() {
        showSuccessFragment(new GWSubBindDeviceSuccessFragment());
    }

    private void showGWConfig(String devId) {
        Bundle bundleAdd = new Bundle();
        // This key must match the one GatewaySubDevBindPresenter reads in its constructor.
        bundleAdd.putString("devid", devId);
        addGatewaySubFragment(bundleAdd);

        ConfigBusinessLogUpdate instance = ConfigBusinessLogUpdate.getInstance();
        Map<String, Object> map1 = new HashMap<>();
        map1.put("config_type", "gw_sub");
        // Continues a business log that is already running; otherwise starts a new one tagged with
        // the fixed identifier string.
        if (instance.isUpdateStart()) {
            instance.trackUpdateBusinessLog(map1);
        } else {
            instance.startUpdateBusinessLog(map1, "4fe07b5de306e577c49baa22d9624e43");
        }
    }

    private void addGatewaySubFragment(Bundle bundle) {
        GWChildBindDeviceFragment fragment = new GWChildBindDeviceFragment();
        // The fragment's presenter reads the "devid" argument, so it must be set before the
        // fragment is added.
        fragment.setArguments(bundle);
        mView.addFragmentWithDefaultAnimation(fragment);
    }

    public void setDevId(String devId){
        mDevId = devId;
    }

}
