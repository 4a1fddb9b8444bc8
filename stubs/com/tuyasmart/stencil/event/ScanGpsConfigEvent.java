// Stand-in for the stencil's listener of scanned GPRS/NB device uuids.
package com.tuyasmart.stencil.event;

import com.tuyasmart.stencil.event.type.ScanGpsConfigEventModel;

public interface ScanGpsConfigEvent {
    void onEvent(ScanGpsConfigEventModel eventModel);
}
