// Stand-in for the mesh SDK's parsed mesh command: the command and the dps it carries.
package com.tuya.smart.android.blemesh.bean;

public class DpsParseBean {
    private String cmd;
    private String dps;

    public DpsParseBean(String cmd, String dps) {
        this.cmd = cmd;
        this.dps = dps;
    }

    public String getCmd() {
        return cmd;
    }

    public String getDps() {
        return dps;
    }
}
