/*
 * Builds MPAndroidChart bar data from lists of DataBar series and applies group spacing. setData
 * turns each inner list into one BarDataSet. A list with a single DataBar gives plain bars, and a
 * list with several gives stacked entries with one value per series at each x. Once the data is
 * set, it reapplies the last GroupBarsSpace stored by setBarGroupSpace, so spacing given before
 * the data arrives still takes effect.
 */
package com.tuya.chart.presenter;

import android.graphics.Color;
import android.util.Log;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.tuya.chart.model.axis.GroupBarsSpace;
import com.tuya.chart.model.data.DataBar;
import com.tuya.chart.model.event.ValueEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p>
 * 条形图控制器
 */
public class BarChartPresenter {

    /**
     * bar图
     */
    private BarChart mChart;

    /**
     * 数据源
     */
    private List<List<DataBar>> mDatas;

    /**
     * 分组显示数据时的各种参数
     */
    private GroupBarsSpace mSpace;

    public BarChartPresenter(BarChart chart) {
        this.mChart = chart;
    }

    /**
     * 设置数据，必须传入
     *
     * @param datas 图表数据集合
     * @param chart BarChart
     */
    public void setData(List<List<DataBar>> datas, BarChart chart) {
        // Stored first because getBarDataSet looks up each inner list's position with
        // mDatas.indexOf.
        this.mDatas = datas;
        if (datas != null) {
            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            for (List<DataBar> data : datas) {
                dataSets.add(getBarDataSet(data));
            }

            BarData barData = new BarData(dataSets);
            chart.setData(barData);

            // Grouping reads the chart's BarData, so it can only run after chart.setData.
            setBarGroupSpace(mSpace);
        }
        // Redraws even when datas is null, in which case the chart's existing data is left
        // unchanged.
        mChart.invalidate();
    }


    /**
     * 获取bar 对象源
     *
     * @param dataList 数据源
     */
    private BarDataSet getBarDataSet(List<DataBar> dataList) {
        List<BarEntry> entries = new ArrayList<BarEntry>();
        if (dataList.size() == 1) {
            //第一段数据
            for (int i = 0; i < dataList.get(0).datas.size(); i++) {

                BarEntry mBarEntry = new BarEntry(i, (float) dataList.get(0).datas.get(i).floatValue());
                // Payload is [index of this inner list in mDatas, Color.WHITE, x index].
                mBarEntry.setData(new ValueEvent(Arrays.asList(mDatas.indexOf(dataList), Color.WHITE, i)));

                entries.add(mBarEntry);
            }
        } else {

            // The number of x positions comes from the first series, so every other series needs
            // at least that many values, or get(i) throws.
            int groupNum = dataList.get(0).datas.size();
            int groupCount = dataList.size();

            List<String> colors = new ArrayList<>();

            for (int i = 0; i < groupNum; i++) {
                float[] avgs = new float[groupCount];
                for (int j = 0; j < groupCount; j++) {
                    avgs[j] = dataList.get(j).datas.get(i).floatValue();
                }

                // Stacks one value per series at x = i, e.g. series [1,2] and [3,4] give x=0 →
                // {1,3} and x=1 → {2,4}.
                BarEntry barModel = new BarEntry(i, avgs);
                barModel.setData(new ValueEvent(Arrays.asList(mDatas.indexOf(dataList), Color.WHITE, Color.WHITE)));

                entries.add(barModel);
            }

            //设置多图例合并显示
            for (int i = 0; i < groupCount; i++) {
                colors.addAll(dataList.get(i).color);
            }
        }

        BarDataSet barDataSet = new BarDataSet(entries, "");
        // Concatenates each series' colors in series order. With one color per series, stack
        // segment j takes the color of series j.
        List<Integer> colors = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            colors.addAll(dataList.get(i).getGradientInt());
        }

        barDataSet.setColors(colors);
        if (dataList.size() >= 1) {
            barDataSet.setHighLightAlpha(dataList.get(0).hightAlpha);
            barDataSet.setHighLightColor(Color.parseColor(dataList.get(0).hightLightColor));
        }

        //显示标签
        barDataSet.setDrawValues(dataList.get(0).mLabel.enable);
        // Label visibility, text color and size come from the first series only, and the same
        // holds for the highlight settings above.
        barDataSet.setValueTextColor(Color.parseColor(dataList.get(0).mLabel.color));
        barDataSet.setValueTextSize(dataList.get(0).mLabel.fontSize);

        return barDataSet;
    }

    /**
     * Color.parseColor throws IllegalArgumentException on a string it cannot parse, so one bad
     * entry fails the whole conversion.
     */
    public List<Integer> getColor(List<String> colors) {
        List<Integer> integers = new ArrayList<>();
        for (String stringColor : colors) {
            integers.add(Color.parseColor(stringColor));
        }
        return integers;
    }

    /**
     * 设置分组柱状图分组信息
     */
    public void setBarGroupSpace(GroupBarsSpace space) {
        // Stored before the null check so a later setData reapplies it; passing null clears the
        // stored spacing.
        mSpace = space;
        if (mSpace == null) { return; }

        if(mDatas != null && mDatas.size() >=1){
            if (mSpace.enable) {
                Log.i("setBarGroupSpace", mSpace.toString());
                // The bar width is applied whenever spacing is enabled, even for a single data
                // set.
                mChart.getBarData().setBarWidth(mSpace.barWidth);

                // groupBars shifts the x positions of the data sets side by side from fromX, so it
                // only runs when there are at least two data sets.
                if (mDatas.size() > 1) {
                    BarData barData = (BarData) mChart.getData();
                    barData.groupBars(mSpace.fromX, mSpace.groupSpace, mSpace.barSpace);
                }
            }
        }

        mChart.invalidate();
    }
}
