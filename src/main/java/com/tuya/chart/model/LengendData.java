/*
 * One legend entry with a label, a form name, a form size, a line width and a color; the defaults
 * are empty strings, size 12, width 1 and white.
 */
package com.tuya.chart.model;

import com.facebook.react.bridge.ReadableMap;

public class LengendData extends ChartData {


    public String label;

    public String form;

    public int formSize;

    public int formLineWidth;

    public String formColor;
    public LengendData(ReadableMap readableMap){
        super(readableMap);
    }

    public LengendData(){
    }

    @Override
    protected void init() {
        label = "";
        form = "";
        formSize = 12;
        formLineWidth = 1;
        formColor = "#ffffff";
    }

    @Override
    public void resetData(ReadableMap readableMap) {
        label = (String) getDatas(readableMap, "label", label);
        form = (String) getDatas(readableMap, "form", form);
        formColor = (String) getDatas(readableMap, "formColor", formColor);
        // The int fields box to Integer fallbacks, which makes getDatas read these keys with
        // getInt; the result is unboxed here.
        formSize = (int) getDatas(readableMap, "formSize", formSize);
        formLineWidth = (int) getDatas(readableMap, "formLineWidth", formLineWidth);
    }
}
