// Stand-in for the stencil's event carrying the uuid scanned from a GPRS/NB device's code.
package com.tuyasmart.stencil.event.type;

public class ScanGpsConfigEventModel {
    private final String uuid;

    public ScanGpsConfigEventModel(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }
}
