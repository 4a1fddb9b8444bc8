/*
 * X axis settings read from one ReadableMap. init creates default nested objects (label, line,
 * granularity, grid line, animation) and empty lists. resetData then reads the scalar keys,
 * replaces each nested object only when its key is present, appends limit lines, and appends label
 * strings from "data". Each nested object is built by its own map constructor, so it reads its own
 * "enable" and applies its own defaults for missing keys.
 */
package com.tuya.chart.model.axis;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.tuya.chart.model.ChartData;

import java.util.ArrayList;
import java.util.List;

public class Xais extends ChartData {

    //坐标轴标签的偏移
    public int[] offset;

    //限制线绘制在数据之后
    public boolean drawLimitLinesBehindData;

    //旋转的角度
    public int orationAngle;

    //X轴标签
    public Label label;

    //X轴线
    public AxisLine line;

    //粒度
    public Granularity granularity;
    //网格
    public GridLine gridLine;

    //动画
    public Animate animate;
    //限制线
    public List<LimitLine> limitLines ;

    /**
     * Label strings taken from the map's "data" array and appended after any already present.
     */
    public List<String> xLabels;

    //位置
    public String position;


    public Xais(ReadableMap readableMap){
        super(readableMap);
    }


    @Override
    protected void init() {
        offset = new int[]{0,0};
        drawLimitLinesBehindData=false;
        orationAngle = 0;
        label= new Label();
        line = new AxisLine();
        granularity = new Granularity();
        gridLine = new GridLine();
        animate = new Animate();
        limitLines = new ArrayList<>();
        xLabels = new ArrayList<>();
        position="";
    }

    @Override
    public void resetData(ReadableMap readableMap) {

        if(readableMap.hasKey("offset")){
            ReadableArray readableArray = readableMap.getArray("offset");
            for (int i = 0; i < readableArray.size(); i++) {
                offset[i] = readableArray.getInt(i);
            }
        }
        position = (String) getDatas(readableMap,"position",position);
        orationAngle = (int)getDatas(readableMap,"orationAngle",orationAngle);
        // This axis-level flag is read separately from the flag each LimitLine reads from its own
        // map.
        drawLimitLinesBehindData = (boolean)getDatas(readableMap,"drawLimitLinesBehindData",drawLimitLinesBehindData);
        if(readableMap.hasKey("label")){
            label = new Label(readableMap.getMap("label"));
        }
        // The map key is "axisLine" while the field is named line.
        if(readableMap.hasKey("axisLine")){
            line =  new AxisLine(readableMap.getMap("axisLine"));
        }
        if(readableMap.hasKey("granularity")){
            granularity = new Granularity(readableMap.getMap("granularity"));
        }
        if(readableMap.hasKey("gridLine")){
            gridLine = new GridLine(readableMap.getMap("gridLine"));
        }
        if(readableMap.hasKey("animate")){
            animate = new Animate(readableMap.getMap("animate"));
        }
        // The key is lowercase "limitline". Each element must be a map and becomes a LimitLine
        // appended to the list.
        if(readableMap.hasKey("limitline")){
            ReadableArray readableArray = readableMap.getArray("limitline");
            for (int i = 0; i < readableArray.size(); i++) {
                ReadableMap readableMap1 = readableArray.getMap(i);
                limitLines.add(new LimitLine(readableMap1));
            }
        }

        // "1" 仅用作类型标记，按字符串读取标签
        getArray(readableMap,"data",xLabels,"1");
    }
}
