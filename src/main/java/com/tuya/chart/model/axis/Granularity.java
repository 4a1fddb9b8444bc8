/*
 * Holds one granularity value, default 1.2, read with getDouble because the Double fallback
 * selects that getter.
 */
package com.tuya.chart.model.axis;

import com.facebook.react.bridge.ReadableMap;
import com.tuya.chart.model.ChartData;

public class Granularity extends ChartData {

    //粒度
    public double value;
    public Granularity(ReadableMap readableMap){
        super(readableMap);
    }

    public Granularity(){
    }

    @Override
    protected void init() {
        value = 1.2;
    }

    @Override
    public void resetData(ReadableMap readableMap) {
        this.value = (double) getDatas(readableMap,"value",value);
    }
}
