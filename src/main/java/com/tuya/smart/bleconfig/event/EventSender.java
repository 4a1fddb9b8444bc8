/*
 * Static helper that wraps config-progress details in a ConfigProcessEventModel and posts it on
 * the SDK event bus. The private constructor stops anyone creating an instance.
 */
package com.tuya.smart.bleconfig.event;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.ble.api.ConfigErrorBean;
import com.tuya.smart.bleconfig.event.type.ConfigProcessEventModel;

public class EventSender {

    private EventSender() {
    }

    public static void sendConfigProcess(String devId, String uuid, String name,
                                         int status, String code, String msg,
                                         ConfigErrorBean errorBean) {
        // The integer status goes through generate, so only 1 becomes SUCCESS and any other value
        // becomes FAIL.
        send(new ConfigProcessEventModel(devId, uuid, name, ConfigProcessEventModel.generate(status), code, msg, errorBean));
    }

    private static void send(Object object) {
        TuyaSmartSdk.getEventBus().post(object);
    }
}
