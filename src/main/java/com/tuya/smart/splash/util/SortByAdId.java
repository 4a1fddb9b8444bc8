package com.tuya.smart.splash.util;

import com.tuya.smart.splash.bean.SplashAdBean;

import java.util.Comparator;

/**
 * Orders ads by id, newest (highest) first.
 */
public class SortByAdId implements Comparator<SplashAdBean> {

    @Override
    public int compare(SplashAdBean o1, SplashAdBean o2) {
        return Long.compare(o2.getId(), o1.getId());
    }
}
