package com.tuya.smart.uispecs.component.tab;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tab strip bound to a ViewPager through setViewPager; the titled tab strip serves it.
 */
public class PagerTab extends TitlePagerTab {

    public PagerTab(Context context) {
        super(context);
    }

    public PagerTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
