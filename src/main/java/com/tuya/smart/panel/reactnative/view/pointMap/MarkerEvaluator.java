/*
 * Linearly interpolates between two MarkerInfo positions for an Android animator, returning a new
 * MarkerInfo placed the given fraction of the way from start to end.
 */
package com.tuya.smart.panel.reactnative.view.pointMap;

import android.animation.TypeEvaluator;

public class MarkerEvaluator implements TypeEvaluator {

    public Object evaluate(float fraction, Object startValue, Object endValue) {

        MarkerInfo start=(MarkerInfo)startValue;
        MarkerInfo end=(MarkerInfo)endValue;

        float x=start.getX()+(end.getX()-start.getX())*fraction;
        float y=start.getY()+(end.getY()-start.getY())*fraction;

        return new MarkerInfo(x,y);
    }
}
