// Stand-in for the device SDK's panel UI description of a product (com.tuya.smart.sdk.bean.UiInfo).
package com.tuya.smart.sdk.bean;

public class UiInfo {
    /** "RN", "H5" or "NA". */
    private String type;
    /** "uiId_uiVersion". */
    private String ui;
    private String phase;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUi() {
        return ui;
    }

    public void setUi(String ui) {
        this.ui = ui;
    }

    public String getPhase() {
        return phase;
    }

    public void setPhase(String phase) {
        this.phase = phase;
    }
}
