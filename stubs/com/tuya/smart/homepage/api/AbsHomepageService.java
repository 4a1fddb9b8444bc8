// Stand-in for the home page micro-service's interface: told when rooms change.
package com.tuya.smart.homepage.api;

import com.tuya.smart.api.service.MicroService;

public abstract class AbsHomepageService extends MicroService {
    public abstract void onRoomRelationChanged();
}
