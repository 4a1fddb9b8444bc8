/*
 * Built once per network name, then fed each access point's frequency and level. The band flags
 * and the best level only grow, so feeding the same access point again changes nothing. The
 * security type is fixed at construction from the capabilities string.
 */
package com.tuya.smart.deviceconfig.wifi.utils;

import android.net.wifi.WifiManager;

/**
 * One network of a Wi-Fi scan, merged over its access points: the bands it was seen on and its
 * strongest signal as a level 0..3.
 */
public class WifiScanResult {
    private final String ssid;
    private final WifiEncryptType encryptType;
    private boolean has24G;
    private boolean has5G;
    /**
     * MIN_VALUE marks that no level has been seen yet.
     */
    private int bestLevel = Integer.MIN_VALUE;
    private boolean selected;

    public WifiScanResult(String ssid, String capabilities) {
        this.ssid = ssid;
        this.encryptType = WifiEncryptType.Companion.of(capabilities);
    }

    public String getSsid() {
        return ssid;
    }

    public WifiEncryptType getEncryptType() {
        return encryptType;
    }

    /** The bands as shown to the user: "2.4G", "5G" or "2.4G/5G". */
    public String getFrequency() {
        if (has24G && has5G) {
            return "2.4G/5G";
        }
        // With no band seen at all, "2.4G" is shown.
        return has5G ? "5G" : "2.4G";
    }

    public void setFrequency(int frequency) {
        // The bounds are exclusive. 2412 MHz sets the 2.4 GHz flag and 5180 sets the 5 GHz one,
        // while a frequency outside both ranges sets neither.
        if (frequency > 2400 && frequency < 2500) {
            has24G = true;
        }
        if (frequency > 4900 && frequency < 5900) {
            has5G = true;
        }
    }

    public void setLevel(int level) {
        if (level > bestLevel) {
            bestLevel = level;
        }
    }

    public int getRssiLevel() {
        // Maps the best dBm value onto four levels, 0..3. With no level set it reports 0, which
        // the weak-signal filter (level below 1) drops.
        return bestLevel == Integer.MIN_VALUE ? 0 : WifiManager.calculateSignalLevel(bestLevel, 4);
    }

    public boolean isOpenWifi() {
        return encryptType == WifiEncryptType.OPEN;
    }

    public boolean isEap() {
        return encryptType == WifiEncryptType.EAP;
    }

    public boolean is24G() {
        // is24G, is5G and is245G exclude each other. With neither band seen, all three are false.
        return has24G && !has5G;
    }

    public boolean is5G() {
        return has5G && !has24G;
    }

    public boolean is245G() {
        return has24G && has5G;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
