/*
 * Axis line width and color, defaulting to 2 and white; each is replaced only when its key is in
 * the map.
 */
package com.tuya.chart.model.axis;

import com.facebook.react.bridge.ReadableMap;
import com.tuya.chart.model.ChartData;

public class AxisLine extends ChartData {
    // 线宽
    public int width;
    // 线颜色
    public String color;


    public AxisLine(ReadableMap readableMap){
        super(readableMap);
    }

    public AxisLine(){
    }

    @Override
    public void resetData(ReadableMap readableMap) {
        // The Integer fallback selects getInt for "width".
        this.width = (int) getDatas(readableMap, "width", width);
        this.color = (String) getDatas(readableMap, "color", color);
    }

    @Override
    protected void init() {
        width = 2;
        color = "#ffffff";
    }
}
