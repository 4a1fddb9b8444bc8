// Stand-in for the stencil's timer dp description (com.tuyasmart.stencil.bean.AlarmDpBean): a dp a
// timer can set, with the values to choose from.
package com.tuyasmart.stencil.bean;

import java.io.Serializable;
import java.util.List;

public class AlarmDpBean implements Serializable {
    private String dpId;
    private String dpName;
    /** The dp values (as JSON) to choose from. */
    private List<String> rangeKeys;
    /** The texts shown for them. */
    private List<String> rangeValues;
    private int selected;

    public String getDpId() {
        return dpId;
    }

    public void setDpId(String dpId) {
        this.dpId = dpId;
    }

    public String getDpName() {
        return dpName;
    }

    public void setDpName(String dpName) {
        this.dpName = dpName;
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

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
