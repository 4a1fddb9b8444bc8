// Stand-in for the stencil's subscriber of code-scan results.
package com.tuyasmart.stencil.event;

import com.tuyasmart.stencil.event.type.ScanEventModel;

public interface ScanEvent {
    void onEvent(ScanEventModel model);
}
