// Stand-in for the stencil's picker description sent by a web page (com.tuyasmart.stencil.bean.AlertPickBean).
package com.tuyasmart.stencil.bean;

import java.util.List;

public class AlertPickBean {
    private String title;
    private String cancelText;
    private String confirmText;
    /** The keys handed back for the choices. */
    private List<String> rangeKeys;
    /** The texts shown for the choices. */
    private List<String> rangeValues;
    private String selected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCancelText() {
        return cancelText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public List<String> getRangeKeys() {
        return rangeKeys;
    }

    public void setRangeKeys(List<String> rangeKeys) {
        this.rangeKeys = rangeKeys;
    }

    public List<String> getRangeValues() {
        return rangeValues;
    }

    public void setRangeValues(List<String> rangeValues) {
        this.rangeValues = rangeValues;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }
}
