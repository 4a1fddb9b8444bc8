// Stand-in for the stencil's event sender: posts app events on the SDK's event bus.
package com.tuyasmart.stencil.event;

import com.tuya.smart.sdk.TuyaSdk;

public class EventSender {
    public static void send(Object event) {
        TuyaSdk.getEventBus().post(event);
    }

    /** Asks whoever shows device panels to open this device's panel. */
    public static void sendDevControlPanelOpenedEvent(String devId) {
        send(new com.tuyasmart.stencil.event.type.DevControlPanelOpenedEventModel(devId));
    }

    public static void closeBeforeActivity() {
        send(new com.tuyasmart.stencil.event.type.PageCloseEventModel());
    }
}
