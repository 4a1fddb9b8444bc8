/*
 * Grid line color, width and dash pattern, defaulting to white, width 2 and a DashLine built
 * without a map.
 */
package com.tuya.chart.model.axis;

import com.facebook.react.bridge.ReadableMap;
import com.tuya.chart.model.ChartData;

public class GridLine extends ChartData {

    //网格颜色
    public String color;
    //网格线宽
    public int width;
    //网格虚线
    public DashLine dashLine;

    public GridLine(ReadableMap readableMap){
        super(readableMap);
    }

    public GridLine(){
    }

    @Override
    public void resetData(ReadableMap readableMap) {
        this.color = (String) getDatas(readableMap,"color",color);
        this.width = (int) getDatas(readableMap,"width",width);
        // The dash object is replaced only when the key exists, so a missing key keeps the default
        // from init. A present map yields a DashLine whose enable comes from that map.
        if(readableMap.hasKey("dashLine")){
            ReadableMap readableMap1 =readableMap.getMap("dashLine");
            dashLine=new DashLine(readableMap1);
        }
    }

    @Override
    protected void init() {
        this.color ="#ffffff" ;
        this.width = 2;
        this.dashLine = new DashLine();
    }
}
