// Stand-in for the phone's local network as the home SDK's gateway search sees it: the wired
// gateways plugged into the LAN that answer the search broadcast (the hardware is not rebuilt).
package com.tuya.smart.home.sdk;

import com.tuya.smart.android.hardware.bean.HgwBean;

import java.util.ArrayList;
import java.util.List;

public class LanStandIn {
    private static final List<HgwBean> GATEWAYS = new ArrayList<>();

    /** A gateway is plugged into the LAN and answers searches from now on. */
    public static synchronized void plugIn(HgwBean gateway) {
        GATEWAYS.add(gateway);
    }

    /** Unplugs every gateway. */
    public static synchronized void clear() {
        GATEWAYS.clear();
    }

    public static synchronized List<HgwBean> gateways() {
        return new ArrayList<>(GATEWAYS);
    }
}
