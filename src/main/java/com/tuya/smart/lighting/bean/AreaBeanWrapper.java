package com.tuya.smart.lighting.bean;

import com.tuya.smart.lighting.sdk.bean.AreaBean;

/**
 * An area of the project together with the light state read from its dps.
 */
public class AreaBeanWrapper extends LightingDpsWrapper {

    private AreaBean areaBean;

    public AreaBeanWrapper() {
    }

    public AreaBeanWrapper(AreaBean areaBean) {
        this.areaBean = areaBean;
    }

    public AreaBean getAreaBean() {
        return areaBean;
    }

    public void setAreaBean(AreaBean areaBean) {
        this.areaBean = areaBean;
    }
}
