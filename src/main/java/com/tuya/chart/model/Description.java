/*
 * Text description with content, color, font size, offset and position, read from a ReadableMap
 * after init sets its defaults: empty text, white color, size 12 and offset {0,0}.
 */
package com.tuya.chart.model;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

/**
 * description : 描述
 */
public class Description extends ChartData {

    // 文本内容
    public String text;
    // 文本颜色
    public String color;
    // 字体大小
    public int fontSize;
    // 偏移
    public int[] offset;
    // 位置
    public int[] position;


    public Description(ReadableMap readableMap){
        super(readableMap);

    }
    @Override
    public void resetData(ReadableMap readableMap) {
        text = (String) getDatas(readableMap,"text",text);
        color = (String) getDatas(readableMap,"color",color);
        fontSize = (Integer) getDatas(readableMap,"fontSize",fontSize);
        // Overwrites offset in place from index 0, so a one-element array changes only the first
        // value and keeps the default second one.
        if(readableMap.hasKey("offset")){
            ReadableArray readableArray = readableMap.getArray("offset");
            for(int i=0;i<readableArray.size();i++){
                offset[i] = readableArray.getInt(i);
            }
        }
        // position stays null unless the key is present; then it starts as {0,0} and is filled the
        // same way as offset.
        if(readableMap.hasKey("position")){
            position = new int[]{0,0};
            ReadableArray readableArray = readableMap.getArray("position");
            for(int i=0;i<readableArray.size();i++){
                position[i] = readableArray.getInt(i);
            }
        }
    }

    @Override
    protected void init() {
        text = "";
        color = "#ffffff";
        fontSize=12;
        offset = new int[]{0,0};
        position = null;
     }
}
