/*
 * Legend settings: wrapping, alignment, orientation and direction strings, plus a list of
 * LengendData entries. The map constructor applies the init defaults (left, top, horizontal, left
 * to right, no wrapping) and then overrides any key that is present. The no-argument constructor
 * keeps only the defaults.
 */
package com.tuya.chart.model;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import java.util.ArrayList;
import java.util.List;

/**
 * description  图例，即lengend
 */
public class Lengend extends ChartData {

    //图例换行
    public boolean workWrapEnable;

    //图例的水平对齐方式
    public String horizontalAlignment;

    //设置图例的位置
    public String verticalAlignment;

    //设置图例的方向
    public String orientation;

    //设置图例的方向
    public String direction;

    //图例数据
    public List<LengendData> data;


    public Lengend(ReadableMap readableMap){
        super(readableMap);
    }

    /**
     * Still runs init through the implicit super(), so data is an empty list, not null.
     */
    public Lengend(){
    }

    @Override
    protected void init() {
        data = new ArrayList<>();
        workWrapEnable = false;
        horizontalAlignment ="LEFT";
        verticalAlignment = "TOP";
        orientation = "HORIZONTAL";
        direction = "LEFT_TO_RIGHT";
    }

    @Override
    public void resetData(ReadableMap readableMap) {
        this.workWrapEnable = (Boolean) getDatas(readableMap,"workWrapEnable",workWrapEnable);
        this.horizontalAlignment = (String) getDatas(readableMap,"horizontalAlignment",horizontalAlignment);
        this.verticalAlignment = (String) getDatas(readableMap,"verticalAlignment",verticalAlignment);
        this.orientation = (String) getDatas(readableMap,"orientation",orientation);
        this.direction = (String) getDatas(readableMap,"direction",direction);

        // Each element must be a map. Each element becomes one LengendData appended after the
        // items already in data, and each entry reads its own "enable".
        if(readableMap.hasKey("data")){
           ReadableArray readableArray = readableMap.getArray("data");
           for(int i=0;i<readableArray.size();i++){
               ReadableMap readableMap1 = readableArray.getMap(i);
               data.add(new LengendData(readableMap1));
           }
        }
    }
}
