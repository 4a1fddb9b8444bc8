/*
 * Axis label style: a color, a centering flag, a font size and a position string, defaulting to
 * white, not centered, size 12 and empty.
 */
package com.tuya.chart.model.axis;

import com.facebook.react.bridge.ReadableMap;
import com.tuya.chart.model.ChartData;

public class Label extends ChartData  {
    //颜色
    public String color;

    //是否居中
    public boolean center;

    //字体大小
    public int fontSize;

    //位置
    public String positon;


    public Label(ReadableMap readableMap){
        super(readableMap);
    }

    public Label(){
    }
    @Override
    public void resetData(ReadableMap readableMap) {
        this.color = (String) getDatas(readableMap, "color", color);
        this.center = (boolean) getDatas(readableMap, "center", center);
        this.fontSize = (int) getDatas(readableMap, "fontSize", fontSize);
        // The map key is spelled "positon", like the field; a map using any other spelling leaves
        // the default.
        this.positon = (String) getDatas(readableMap, "positon", positon);
    }

    @Override
    protected void init() {
        color = "#ffffff";
        center = false;
        fontSize = 12;
        positon = "";
    }
}
