/*
 * Spacing for grouped bars, held as floats: the start x, the space between groups, the space
 * within a group and the bar width. toString lists all four.
 */
package com.tuya.chart.model.axis;

import com.facebook.react.bridge.ReadableMap;
import com.tuya.chart.model.ChartData;

public class GroupBarsSpace  extends ChartData {

    //起点
    public float fromX;

    //分组间隔
    public float groupSpace;

    //分组内间隔
    public float barSpace;

    //宽度
    public float barWidth;
    public GroupBarsSpace(ReadableMap readableMap){
        super(readableMap);
    }

    @Override
    protected void init() {
        // These values hold only until resetData runs, and the single constructor always calls it.
        fromX = -1;
        groupSpace = -1;
        barSpace = -1;
        barWidth = 0.2f;
    }

    @Override
    public void resetData(ReadableMap readableMap) {
        // The fallback here is the literal 1f, not the field, so a missing key sets the value to
        // 1f. The Float type selects getDouble and narrows the result, so 0.25 becomes 0.25f.
        this.fromX = (float) getDatas(readableMap, "fromX", 1f);
        this.groupSpace = (float) getDatas(readableMap, "groupSpace", 1f);
        this.barSpace = (float) getDatas(readableMap, "barSpace", 1f);
        this.barWidth = (float) getDatas(readableMap, "barWidth", 1f);
    }

    @Override
    public String toString() {
        return "GroupBarsSpace{" +
                "fromX=" + fromX +
                ", groupSpace=" + groupSpace +
                ", barSpace=" + barSpace +
                ", barWidth=" + barWidth +
                '}';
    }
}
