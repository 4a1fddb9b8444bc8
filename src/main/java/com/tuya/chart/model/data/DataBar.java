/*
 * Holds one bar series read from a React Native map: its values, color strings, highlight alpha
 * and color, bar width and value-label options. init sets defaults. resetData reads each scalar
 * with getDatas, passing the field's current value as the fallback argument. getGradientInt turns
 * the color strings into the boxed ints that BarChartPresenter collects per series.
 */
package com.tuya.chart.model.data;

import com.facebook.react.bridge.ReadableMap;
import com.tuya.chart.model.ChartData;
import com.tuya.chart.model.axis.Label;

import java.util.ArrayList;
import java.util.List;

/**
 * chart 绘制类型实体类
 **/
public class DataBar extends ChartData {
    public DataBar() {
    }

    public DataBar(ReadableMap data) {
        super(data);
    }

    //数据
    public List<Double> datas;

    //颜色
    public List<String> color;

    //高亮透明度 0 ~ 255
    public int hightAlpha;

    //高亮颜色 字符串
    public String hightLightColor;

    //bar宽度
    public float barWidth;

    //显示标签
    public Label mLabel;

    @Override
    protected void init() {
        color = new ArrayList<>();
        datas = new ArrayList<>();
        hightAlpha = 255;
        hightLightColor = "#ffffff";
        barWidth = 1f;
        mLabel = new Label();
    }

    @Override
    public void resetData(ReadableMap data) {
        // The lists built in init are passed in to be filled, with 0.2 and "#ffffff" as the
        // fallback arguments.
        getArray(data, "data", datas, 0.2d);
        getArray(data, "color", color, "#ffffff");
        hightLightColor = (String) getDatas(data, "highlightColor", hightLightColor);
        hightAlpha = (int) getDatas(data, "highlightAlpha", hightAlpha);
        barWidth = (float) getDatas(data, "barWidth", barWidth);
        // Without a "label" key the Label from init stays.
        if (data.hasKey("label")) {
            mLabel = new Label(data.getMap("label"));
        }
    }

    /**
     * 获取渐变色
     */
    public List<Integer> getGradientInt() {
        // Boxes the int[] from the shared gradient helper so BarChartPresenter can addAll the
        // colors of several series into one list.
        List<Integer> stringList = new ArrayList<>();
        int[] ints = super.getGradientInt(color);
        for (int i = 0; i < ints.length; i++) {
            stringList.add(ints[i]);
        }
        return stringList;
    }
}
