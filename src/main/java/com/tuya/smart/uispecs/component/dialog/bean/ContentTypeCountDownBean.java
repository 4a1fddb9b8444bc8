/*
 * Holds a countdown page's settings: the current, maximum and minimum time in seconds, each -1
 * until a setter gives a value, plus two flags, needStartCounting and isCounting, that both start
 * false.
 */
package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * Countdown body: times in seconds; -1 means unset (the picker then uses 0:00:00..24:59:59 and
 * starts at the minimum).
 */
public class ContentTypeCountDownBean extends AbsContentTypeViewBean {

    /**
     * Starts at -1, which makes the picker begin at the minimum rather than at a stored time.
     */
    private int time = -1;
    private int maxTime = -1;
    private int minTime = -1;
    private boolean needStartCounting;
    private boolean isCounting;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
    }

    public int getMinTime() {
        return minTime;
    }

    public void setMinTime(int minTime) {
        this.minTime = minTime;
    }

    public boolean isNeedStartCounting() {
        return needStartCounting;
    }

    public void setNeedStartCounting(boolean needStartCounting) {
        this.needStartCounting = needStartCounting;
    }

    public boolean isCounting() {
        return isCounting;
    }

    public void setIsCounting(boolean counting) {
        isCounting = counting;
    }
}
