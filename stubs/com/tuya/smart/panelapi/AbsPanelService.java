// Stand-in for the panel API's service that passes a code scanned for a device panel back to the panel.
package com.tuya.smart.panelapi;

import com.tuya.smart.api.service.MicroService;
import com.tuyasmart.stencil.event.type.ScanEventModel;

public abstract class AbsPanelService extends MicroService {
    public abstract void sendScanResult(ScanEventModel scanEventModel);
}
