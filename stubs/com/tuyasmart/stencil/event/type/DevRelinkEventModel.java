// Stand-in for the stencil's "a device linked again" event: the id of the device.
package com.tuyasmart.stencil.event.type;

public class DevRelinkEventModel {
    private final String id;

    public DevRelinkEventModel(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
