// Stand-in for the panel API's optional AMap service: the RN map view managers it provides.
package com.tuya.smart.panelapi;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.tuya.smart.api.service.MicroService;

import java.util.List;

public abstract class AbsRNAMapService extends MicroService {
    public abstract List<ViewManager> getAMapManagers(ReactApplicationContext context);
}
