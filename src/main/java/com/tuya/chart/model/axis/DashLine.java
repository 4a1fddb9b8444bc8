/*
 * Dash pattern made of a segment length, a gap and a phase; each defaults to 2 and is read as an
 * integer.
 */
package com.tuya.chart.model.axis;

import com.facebook.react.bridge.ReadableMap;
import com.tuya.chart.model.ChartData;

public class DashLine  extends ChartData {

    // 线段长度
    public int length;
    // 线间距
    public int spaceLength;
    // 偏移量
    public int phase;


    public DashLine(ReadableMap readableMap){
        super(readableMap);
    }

    public DashLine(){
    }

    @Override
    public void resetData(ReadableMap readableMap) {

        // Each key is read with getInt because the int field boxes to an Integer fallback; a
        // missing key keeps its value of 2.
        this.length = (int) getDatas(readableMap,"length",length);
        this.spaceLength = (int) getDatas(readableMap,"spaceLength",spaceLength);
        this.phase = (int) getDatas(readableMap,"phase",phase);
    }

    @Override
    protected void init() {
        length = 2;
        spaceLength = 2;
        phase = 2;
    }
}
