package com.tuya.chart.model.event;

import java.util.List;

/**
 * Carries an integer list; BarChartPresenter attaches one to each bar entry as its payload.
 */
public class ValueEvent {
    public ValueEvent(List<Integer> list){
        this.list = list;
    }
    public List<Integer> list;
}
