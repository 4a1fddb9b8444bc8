/*
 * Animation settings: a duration that defaults to 3000 and an easing name that defaults to
 * "Linear".
 */
package com.tuya.chart.model.axis;

import com.facebook.react.bridge.ReadableMap;
import com.tuya.chart.model.ChartData;

public class Animate extends ChartData {

    //动画过程时间
    public long duration;
    //动画类型
    public String easingFunction;


    public Animate(ReadableMap readableMap){
        super(readableMap);
    }

    public Animate(){
    }

    @Override
    public void resetData(ReadableMap readableMap) {
        // The Double fallback makes getDatas read with getDouble; the cast to long then truncates,
        // so 1500.9 becomes 1500.
        this.duration = (long) (double) getDatas(readableMap, "duration", (double) duration);
        this.easingFunction = (String) getDatas(readableMap, "easingFunction", easingFunction);
    }

    @Override
    protected void init() {
        duration = 3000;
        easingFunction = "Linear";
    }
}
