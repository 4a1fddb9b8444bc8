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

    /** Asks whoever shows group panels to open this group's panel. */
    public static void sendJumpToGroupPage(Long groupId) {
        send(new com.tuyasmart.stencil.event.type.GroupJumpEventModel(groupId));
    }

    /** Tells the open group pages that a group was renamed. */
    public static void groupNameEdit() {
        send(new com.tuyasmart.stencil.event.type.GroupNameEditEventModel());
    }

    /** Answers a pairing step's tip request. */
    public static void sendMessageTipResponse(int id, int from, boolean confirm) {
        send(new com.tuyasmart.stencil.event.type.MessageTipResponseEventModel(id, from, confirm));
    }

    public static void closeBeforeActivity() {
        send(new com.tuyasmart.stencil.event.type.PageCloseEventModel());
    }

    /** Hands the uuid read from a GPRS/NB device's code to the screen waiting for it. */
    public static void sendScanGpsConfig(String uuid) {
        send(new com.tuyasmart.stencil.event.type.ScanGpsConfigEventModel(uuid));
    }

    /** Hands a scanned text back to the screen that asked for the scan (by its source). */
    public static void scanCallBack(String result, String source) {
        com.tuyasmart.stencil.event.type.ScanEventModel model = new com.tuyasmart.stencil.event.type.ScanEventModel();
        model.setResult(result);
        model.setSource(source);
        send(model);
    }
}
