/*
 * One limit line: a type string, line and text colors, an integer value, a description and a
 * draw-behind-data flag. The defaults are type "add", white colors, value 4, an empty description
 * and drawing behind the data. Each key present in the map overrides its default.
 */
package com.tuya.chart.model.axis;

import com.facebook.react.bridge.ReadableMap;
import com.tuya.chart.model.ChartData;

public class LimitLine  extends ChartData {

    public String type;

    public String color;

    public String textColor;

    public int value;

    public String desc;

    public boolean drawLimitLinesBehindData;

    public LimitLine(ReadableMap readableMap){
        super(readableMap);
    }

    public LimitLine(){
    }

    @Override
    protected void init() {
        type = "add";
        color = "#ffffff";
        textColor = "#ffffff";
        value = 4;
        desc = "";
        drawLimitLinesBehindData = true;
    }

    @Override
    public void resetData(ReadableMap readableMap) {
        this.type = (String) getDatas(readableMap, "type", type);
        this.color= (String) getDatas(readableMap, "color", color);
        this.textColor= (String) getDatas(readableMap, "textColor", textColor);
        // The int field boxes to an Integer fallback, so getDatas reads this key with getInt.
        this.value= (int) getDatas(readableMap, "value", value);
        this.desc= (String) getDatas(readableMap, "desc", desc);
        this.drawLimitLinesBehindData= (boolean) getDatas(readableMap, "drawLimitLinesBehindData", drawLimitLinesBehindData);
    }
}
