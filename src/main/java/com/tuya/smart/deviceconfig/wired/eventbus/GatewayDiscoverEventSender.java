package com.tuya.smart.deviceconfig.wired.eventbus;

import com.tuya.smart.deviceconfig.base.bean.GwInfoBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.event.EventSender;

import java.util.ArrayList;
import java.util.List;

/**
 * Posts the wired gateways found on the LAN to the found-gateways list. The post stays (sticky),
 * so a list screen still opening gets it when it registers.
 */
public class GatewayDiscoverEventSender extends EventSender {
    public static void onDiscoverZigbeeGW(List<GwInfoBean> list) {
        TuyaSdk.getEventBus().postSticky(new GatewayDiscoverEventModel(new ArrayList<>(list)));
    }
}
