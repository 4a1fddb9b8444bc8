// Stand-in for the hardware SDK's LAN gateway bean (com.tuya.smart.android.hardware.bean.HgwBean).
package com.tuya.smart.android.hardware.bean;

public class HgwBean {
    public String gwId;
    public String ip;
    /** The gateway's LAN protocol version, e.g. "3.3". */
    public String version;
}
