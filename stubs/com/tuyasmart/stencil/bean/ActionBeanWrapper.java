// Stand-in for the stencil's scene action wrapper: one choosable action (a function of a device or area), its id in
// the list and the value chosen for it.
package com.tuyasmart.stencil.bean;

import java.io.Serializable;

public abstract class ActionBeanWrapper implements Serializable {
    private long id;
    private int dpId;
    private Object chooseKey;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getDpId() {
        return dpId;
    }

    public void setDpId(int dpId) {
        this.dpId = dpId;
    }

    public Object getChooseKey() {
        return chooseKey;
    }

    public void setChooseKey(Object chooseKey) {
        this.chooseKey = chooseKey;
    }

    public abstract String getName();

    /** The chosen value as the list shows it; empty while nothing is chosen. */
    public abstract String getChooseRangeValue();
}
