// Stand-in for the new devices in pairing mode around the phone (the hardware is not rebuilt):
// a Wi-Fi device in EZ mode in reach of a Wi-Fi network, one in AP mode with its own hotspot, a
// camera in front of the phone, a powered device with a QR uuid on its label, or a new device next
// to a device of the home that can hand it the network (free-password helper, gateway router, a
// gateway's sub-devices). A pairing that reaches a waiting device takes it; the device is of the
// product it was made as.
package com.tuya.smart.home.sdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

public class NearbyStandIn {
    /** {devId, productId, kind, what the pairing must bring...} */
    private static final List<String[]> WAITING = new ArrayList<>();

    /** A device in EZ mode that joins the Wi-Fi network ssid when it hears that network's password. */
    public static synchronized void ezDevice(String devId, String productId, String ssid, String password) {
        WAITING.add(new String[]{devId, productId, "ez", ssid, password});
    }

    /**
     * A device in AP mode with its hotspot named hotspot: configured by the phone joined to that
     * hotspot, it joins the network ssid only when given that network's password.
     */
    public static synchronized void apDevice(String devId, String productId, String hotspot, String ssid, String password) {
        WAITING.add(new String[]{devId, productId, "ap", hotspot, ssid, password});
    }

    /** A new device next to the home's device homeDevId, which can hand it the network when asked. */
    public static synchronized void nextTo(String homeDevId, String devId, String productId) {
        WAITING.add(new String[]{devId, productId, "near", homeDevId});
    }

    /** A powered device that carries the QR uuid on its label. */
    public static synchronized void qrDevice(String uuid, String devId, String productId) {
        WAITING.add(new String[]{devId, productId, "qr", uuid});
    }

    /**
     * A camera in pairing mode in front of the phone: it reads the QR code the app shows and joins
     * the network in it when the code holds this network's password.
     */
    public static synchronized void camera(String devId, String productId, String ssid, String password) {
        WAITING.add(new String[]{devId, productId, "camera", ssid, password});
    }

    public static synchronized void clear() {
        WAITING.clear();
    }

    /**
     * The devices of that kind that the pairing reaches, bringing exactly this ({devId, productId});
     * they stop waiting.
     */
    public static synchronized List<String[]> take(String kind, String... brought) {
        List<String[]> taken = new ArrayList<>();
        for (Iterator<String[]> it = WAITING.iterator(); it.hasNext(); ) {
            String[] device = it.next();
            if (kind.equals(device[2]) && Arrays.equals(plain(brought), plain(Arrays.copyOfRange(device, 3, device.length)))) {
                taken.add(new String[]{device[0], device[1]});
                it.remove();
            }
        }
        return taken;
    }

    /** The texts, with "" for none (no password is an empty one). */
    private static String[] plain(String[] texts) {
        String[] plain = new String[texts.length];
        for (int i = 0; i < texts.length; i++) {
            plain[i] = texts[i] == null ? "" : texts[i];
        }
        return plain;
    }

    /**
     * The devices of the products asked for waiting next to any of these home devices
     * ({devId, productId, homeDevId}); they stop waiting.
     */
    static synchronized List<String[]> takeNextTo(List<String> homeDevIds, Predicate<String> products) {
        List<String[]> taken = new ArrayList<>();
        for (Iterator<String[]> it = WAITING.iterator(); it.hasNext(); ) {
            String[] device = it.next();
            if ("near".equals(device[2]) && homeDevIds != null && homeDevIds.contains(device[3]) && products.test(device[1])) {
                taken.add(new String[]{device[0], device[1], device[3]});
                it.remove();
            }
        }
        return taken;
    }
}
