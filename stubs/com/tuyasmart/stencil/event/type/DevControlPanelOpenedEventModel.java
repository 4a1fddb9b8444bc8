// Stand-in for the stencil's event asking the app to open a device's control panel.
package com.tuyasmart.stencil.event.type;

public class DevControlPanelOpenedEventModel {
    private final String devId;

    public DevControlPanelOpenedEventModel(String devId) {
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }
}
