// Stand-in for the device-list micro-service's parsed view of a device (its switch state).
package com.tuya.smart.commonbiz.api;

public class DeviceParseBean {
    public static final int SWITCH_NONE = 0;
    public static final int SWITCH_ON = 1;
    public static final int SWITCH_OFF = 2;

    private int switchStatus;
    private SwitchDpParseBean switchDpParseBean;

    public int getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }

    public SwitchDpParseBean getSwitchDpParseBean() {
        return switchDpParseBean;
    }

    public void setSwitchDpParseBean(SwitchDpParseBean switchDpParseBean) {
        this.switchDpParseBean = switchDpParseBean;
    }

    /** The dps (JSON keyed by dp id) that toggle the switch; null when the device has none. */
    public static class SwitchDpParseBean {
        private String dps;

        public String getDps() {
            return dps;
        }

        public void setDps(String dps) {
            this.dps = dps;
        }
    }
}
