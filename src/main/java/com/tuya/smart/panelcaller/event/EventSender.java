package com.tuya.smart.panelcaller.event;

import de.greenrobot.event.EventBus;

/**
 * Events of the panel caller, posted on the default EventBus.
 */
public final class EventSender {

    private EventSender() {
    }

    /**
     * Tells listeners that the panel of a device (groupId -1) or of a group is being opened.
     */
    public static void notifyPanelOpen(String devId, long groupId) {
        EventBus.getDefault().post(new PanelOpenEventModel(devId, groupId));
    }

    public static class PanelOpenEventModel {
        private final String devId;
        private final long groupId;

        public PanelOpenEventModel(String devId, long groupId) {
            this.devId = devId;
            this.groupId = groupId;
        }

        public String getDevId() {
            return devId;
        }

        public long getGroupId() {
            return groupId;
        }
    }
}
