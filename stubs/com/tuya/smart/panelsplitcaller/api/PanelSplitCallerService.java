// Stand-in for the split-bundle panel service API (com.tuya.smart.panelsplitcaller.api): the
// service that links a panel's business bundle next to the shared base bundle and preloads it.
package com.tuya.smart.panelsplitcaller.api;

import com.tuya.smart.api.service.MicroService;

public abstract class PanelSplitCallerService extends MicroService {
    public abstract void linkCurrentPath(String path, SymlinkCallback callback);

    public abstract void checkEnableRunSplitServer(EnableSplitCallback callback);
}
