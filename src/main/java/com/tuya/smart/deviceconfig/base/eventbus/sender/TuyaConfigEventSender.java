/*
 * Static helpers that each wrap their arguments in one event model and post it through the
 * inherited EventSender send. Callers never build the model objects themselves. Each method maps
 * to a single model type: a configuration type, a status code with an optional bundle, a success
 * update, a close request, or a JS bridge string.
 */
package com.tuya.smart.deviceconfig.base.eventbus.sender;

import android.os.Bundle;

import com.tuya.smart.deviceconfig.base.eventbus.model.DevConfigSuccessUpdateEventModel;
import com.tuya.smart.deviceconfig.base.eventbus.model.DevConfigSwitchFragmentEventModel;
import com.tuya.smart.deviceconfig.base.eventbus.model.JsBridgeEventModel;
import com.tuya.smart.deviceconfig.base.eventbus.model.WifiChoosePageEventModel;
import com.tuya.smart.deviceconfig.constant.TuyaConfigTypeEnum;
import com.tuya.smart.deviceconfig.result.eventbus.ConfigFailureEventModel;
import com.tuyasmart.stencil.event.EventSender;

public class TuyaConfigEventSender extends EventSender {
    // 切换配网界面
    public static void sendWifiChoosePage(TuyaConfigTypeEnum type) {
        send(new WifiChoosePageEventModel(type));
    }

    // 切换配网界面
    public static void sendDevConfigChangePage(int switchStatus) {
        // The model built here has a null bundle, so receivers cannot read any extra keys from it.
        send(new DevConfigSwitchFragmentEventModel(switchStatus));
    }

    // 切换配网界面
    public static void sendDevConfigChangePage(int switchStatus, Bundle bundle) {
        send(new DevConfigSwitchFragmentEventModel(switchStatus, bundle));
    }

    public static void sendDevConfigSuccessUpdate() {
        send(new DevConfigSuccessUpdateEventModel());
    }

    public static void sendCloseConfigPage() {
        // A close request is posted as a ConfigFailureEventModel, so it reaches whoever subscribes
        // to that model.
        send(new ConfigFailureEventModel());
    }

    public static void sendJsBridgeEvent(String jsonStr) {
        send(new JsBridgeEventModel(jsonStr));
    }

}
