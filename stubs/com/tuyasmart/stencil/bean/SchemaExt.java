// Stand-in for the platform's dp schema extension bean (com.tuyasmart.stencil.bean.SchemaExt).
package com.tuyasmart.stencil.bean;

/**
 * Extra description of a device data point; inputType names how its value is entered, e.g.
 * "percent" or "percent1".
 */
public class SchemaExt {

    private String inputType;

    public String getInputType() {
        return inputType;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }
}
