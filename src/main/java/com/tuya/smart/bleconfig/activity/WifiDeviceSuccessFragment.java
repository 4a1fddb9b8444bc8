/*
 * Shows the outcome of a device bind from values passed in its arguments. The presenter's
 * updateDevList builds the success list from the SDK's stored DeviceBean for deviceId. It builds
 * the error list from one ConfigErrorRespBean, included only when errorCode is set, and hands both
 * lists to updateList. finishAndBackActivity closes the previous activity and, when the adapter
 * offers a usable device, sends a control-panel-opened event. It then returns RESULT_OK with the
 * uuid, name and id, and finishes.
 */
package com.tuya.smart.bleconfig.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tuya.smart.android.config.bean.ConfigErrorRespBean;
import com.tuya.smart.deviceconfig.base.bean.DevConfigFacadeBean;
import com.tuya.smart.deviceconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceSuccessPresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceSuccessView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.event.EventSender;

import java.util.ArrayList;
import java.util.List;

public class WifiDeviceSuccessFragment extends BindDeviceSuccessFragment {

    private String deviceId;
    private String devUUID;
    private String deviceName;

    // 设置错误的返回值
    private String errorCode;
    private String errorMsg;
    private String errorDevId;
    private String errorIconUrl;
    private String errorName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(null != bundle) {
            // Defaults of "" apply when a key is missing. If the whole bundle is null, these
            // fields stay null, and TextUtils.isEmpty below treats that the same way.
            deviceId = bundle.getString("key_deviceId", "");
            deviceName = bundle.getString("key_deviceName", "");
            devUUID = bundle.getString("key_uuid", "");
            errorCode = bundle.getString("key_error_code","");
            errorDevId = bundle.getString("key_error_devId","");
            errorMsg =  bundle.getString("key_error_msg","");
            errorIconUrl = bundle.getString("key_error_iconUrl","");
            errorName =   bundle.getString("key_error_name","");
        }
    }

    @Override
    public BindDeviceSuccessPresenter getPresenter(Context context, IBindDeviceSuccessView view) {
        return new BindDeviceSuccessPresenter(context,view){
            @Override
            public void updateDevList() {
                new ConfigErrorRespBean().setErrorCode("");
                List<DeviceBean> devResps = new ArrayList<>();
                // An empty deviceId, or an id the SDK has no bean for, leaves the device list
                // empty.
                if(!TextUtils.isEmpty(deviceId)) {
                    DeviceBean deviceRespBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
                    if(deviceRespBean != null) {
                        devResps.add(deviceRespBean);
                    }
                }
                List<ConfigErrorRespBean> errorResps = new ArrayList<>();
                // Only errorCode decides whether an error entry is added; the other error fields
                // may be empty strings.
                if(!TextUtils.isEmpty(errorCode)) {
                    ConfigErrorRespBean configErrorRespBean = new ConfigErrorRespBean();
                    configErrorRespBean.setErrorCode(errorCode);
                    configErrorRespBean.setId(errorDevId);
                    configErrorRespBean.setIconUrl(errorIconUrl);
                    configErrorRespBean.setErrorMsg(errorMsg);
                    configErrorRespBean.setName(errorName);
                    errorResps.add(configErrorRespBean);
                }

                // Either list may be empty; for example, no deviceId and no errorCode gives two
                // empty lists.
                updateList(devResps, errorResps);
            }
        };
    }

    @Override
    public void finishAndBackActivity() {
        DevConfigFacadeBean facadeBean = mAdapter.getDevConfigFacadeBeanCanUse();
        // closeBeforeActivity runs on both branches; only the panel event depends on the adapter
        // having a usable bean.
        if(facadeBean != null) {
            EventSender.closeBeforeActivity();
            EventSender.sendDevControlPanelOpenedEvent(facadeBean.getDevId());
        } else {
            EventSender.closeBeforeActivity();
        }
        Intent intent = new Intent();
        // The result extras reuse the argument keys for uuid, name and id.
        intent.putExtra("key_uuid", devUUID);
        intent.putExtra("key_deviceName",deviceName);
        intent.putExtra("key_deviceId",deviceId);
        intent.putExtra("key_msg","config success");
        // The result is set only while the fragment is attached, but finishActivity runs either
        // way.
        if (getActivity() != null)
            getActivity().setResult(Activity.RESULT_OK, intent);
        finishActivity();
    }
}
