// Stand-in for the new devices in pairing mode around the phone (the hardware is not rebuilt):
// a Wi-Fi device in EZ mode in reach of a Wi-Fi network, or a new device next to a device of the
// home that can hand it the network (free-password helper, gateway router). A pairing that reaches
// a waiting device takes it; the device is of the product it was made as.
package com.tuya.smart.home.sdk;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NearbyStandIn {
    private static final List<String[]> WAITING = new ArrayList<>();

    /** A device in EZ mode that joins the Wi-Fi network ssid when it hears that network's password. */
    public static synchronized void ezDevice(String devId, String productId, String ssid, String password) {
        WAITING.add(new String[]{devId, productId, "ez", ssid, password});
    }

    /** A new device next to the home's device homeDevId, which can hand it the network when asked. */
    public static synchronized void nextTo(String homeDevId, String devId, String productId) {
        WAITING.add(new String[]{devId, productId, "near", homeDevId, null});
    }

    public static synchronized void clear() {
        WAITING.clear();
    }

    /** The EZ devices that this network's broadcast joins ({devId, productId}); they stop waiting. */
    static synchronized List<String[]> takeEz(String ssid, String password) {
        List<String[]> taken = new ArrayList<>();
        for (Iterator<String[]> it = WAITING.iterator(); it.hasNext(); ) {
            String[] device = it.next();
            if ("ez".equals(device[2]) && device[3].equals(ssid) && device[4].equals(password == null ? "" : password)) {
                taken.add(new String[]{device[0], device[1]});
                it.remove();
            }
        }
        return taken;
    }

    /** The devices waiting next to any of these home devices ({devId, productId}); they stop waiting. */
    static synchronized List<String[]> takeNextTo(List<String> homeDevIds) {
        List<String[]> taken = new ArrayList<>();
        for (Iterator<String[]> it = WAITING.iterator(); it.hasNext(); ) {
            String[] device = it.next();
            if ("near".equals(device[2]) && homeDevIds != null && homeDevIds.contains(device[3])) {
                taken.add(new String[]{device[0], device[1], device[3]});
                it.remove();
            }
        }
        return taken;
    }
}
