package com.tuya.smart.uispecs.component;

import androidx.viewpager.widget.ViewPager;

/**
 * Lets the pager swipe only when it has more than one page.
 */
public class MultiScrollManager implements IScrollManager {

    private final ViewPager mViewPager;

    public MultiScrollManager(ViewPager viewPager) {
        mViewPager = viewPager;
    }

    @Override
    public boolean isScrollable() {
        return mViewPager.getAdapter() != null && mViewPager.getAdapter().getCount() > 1;
    }
}
