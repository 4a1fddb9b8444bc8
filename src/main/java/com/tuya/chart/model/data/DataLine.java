/*
 * Holds one line series read from a React Native map: values, line and fill colors, highlight
 * color, smoothing, point circles, label and crosshair. The nested objects (label, circle,
 * crossLine) are rebuilt from their sub-maps only when the key is present, so otherwise the
 * instances from init remain. Scalars go through getDatas, and most pass their current value as
 * the fallback argument. LineCircle holds the per-point marker settings and parses its own sub-map
 * the same way.
 */
package com.tuya.chart.model.data;

import com.facebook.react.bridge.ReadableMap;
import com.tuya.chart.model.ChartData;
import com.tuya.chart.model.axis.CrossLine;
import com.tuya.chart.model.axis.Label;

import java.util.ArrayList;
import java.util.List;

/**
 * chart 绘制类型实体类
 **/
public class DataLine extends ChartData {
    public DataLine() {
    }

    public DataLine(ReadableMap data) {
        super(data);
    }

    //显示标签
    public Label label;

    //线上颜色
    public List<String> colors;
    //填充颜色
    public List<String> fillColors;
    //线上高亮颜色 字符串
    public String highlightColor;

    //数据
    public List<Double> chartData;

    //线上布点
    public LineCircle circle;

    //平滑
    public float smooth;

    //平滑模式
    public String smoothMode;

    //十字线
    public CrossLine mCrossLine;

    @Override
    protected void init() {
        chartData = new ArrayList<>();
        fillColors = new ArrayList<>();
        colors = new ArrayList<>();
        label = new Label();
        highlightColor = "#ffffff";
        circle = new LineCircle();
        smooth = 1f;
        mCrossLine = new CrossLine();
        smoothMode="";
    }

    /**
     * 获取渐变色
     */
    public int[] getGradientInt() {
        // The gradient is built from fillColors, not from the line colors list.
        return super.getGradientInt(fillColors);
    }

    @Override
    public void resetData(ReadableMap data) {
        if (data.hasKey("label")) {
            label = new Label(data.getMap("label"));
        }
        highlightColor = (String) getDatas(data, "highlightColor", highlightColor);
        if (data.hasKey("circle")) {
            circle = new LineCircle(data.getMap("circle"));
        }
        getArray(data, "data", chartData, 0.2d);
        getArray(data, "color", colors, "#ffffff");
        getArray(data, "fillColor", fillColors, "#ffffff");
        // The fallback here is the literal 1f, not the current field, so a map without "smooth"
        // sets smooth back to 1.
        smooth = (float) getDatas(data, "smooth", 1f);
        smoothMode = (String) getDatas(data, "smoothMode", smoothMode);
        if (data.hasKey("crossLine")) {
            mCrossLine = new CrossLine(data.getMap("crossLine"));
        }
    }

    /**
     * Because the class is an inner one and not static, each LineCircle needs an enclosing
     * DataLine; inside DataLine's methods, this DataLine is used.
     */
    public class LineCircle extends ChartData {
        public boolean hole;
        public String color;
        public String circleColorHole;
        public int radius;

        public LineCircle(ReadableMap data) {
            super(data);
        }

        public LineCircle() {
        }

        @Override
        protected void init() {
            hole = false;
            color = "#ffffff";
            circleColorHole = "#ffffff";
            radius = 3;
        }

        @Override
        public void resetData(ReadableMap data) {
            // Each key passes the field's current value as its fallback, so keys that are absent
            // leave the init defaults in place.
            hole = (boolean) getDatas(data, "hole", hole);
            color = (String) getDatas(data, "color", color);
            radius = (int) getDatas(data, "radius", radius);
            circleColorHole = (String) getDatas(data, "circleColorHole", circleColorHole);
        }
    }
}
