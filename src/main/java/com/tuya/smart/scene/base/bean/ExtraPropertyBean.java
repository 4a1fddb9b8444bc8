package com.tuya.smart.scene.base.bean;

import java.io.Serializable;

/**
 * What a light action shows beside its values: the chosen colour and the light function it sets.
 */
public class ExtraPropertyBean implements Serializable {
    private String rgba;
    private String functionCode;

    public String getRgba() {
        return rgba;
    }

    public void setRgba(String rgba) {
        this.rgba = rgba;
    }

    public String getFunctionCode() {
        return functionCode;
    }

    public void setFunctionCode(String functionCode) {
        this.functionCode = functionCode;
    }
}
