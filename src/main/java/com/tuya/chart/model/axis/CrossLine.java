/*
 * Cross line settings: horizontal and vertical switches, a width defaulting to 1, and a nested
 * DashLine.
 */
package com.tuya.chart.model.axis;

import com.facebook.react.bridge.ReadableMap;
import com.tuya.chart.model.ChartData;

public class CrossLine extends ChartData {

    /**
     * init does not set these, so both start false until the map supplies them.
     */
    public boolean horizontalEnable;
    public boolean verticalEnable;
    // 线宽
    public int width;
    // 虚线
    public DashLine dashLine;

    public CrossLine(ReadableMap readableMap){
        super(readableMap);
    }

    public CrossLine(){
    }


    @Override
    protected void init() {
        this.width = 1;
        // Built without a map, so it keeps DashLine's own defaults and its enable stays false.
        this.dashLine = new DashLine();
    }

    @Override
    public void resetData(ReadableMap readableMap) {
        this.horizontalEnable = (boolean) getDatas(readableMap, "horizontalEnable", horizontalEnable);
        this.verticalEnable = (boolean) getDatas(readableMap, "verticalEnable", verticalEnable);
        this.width = (int) getDatas(readableMap, "width", width);
        // A present "dashLine" map replaces the default object entirely. Keys missing inside it
        // fall back to DashLine's defaults, not to the previous object's values.
        if(readableMap.hasKey("dashLine")){
            this.dashLine = new DashLine(readableMap.getMap("dashLine"));
        }
    }
}
