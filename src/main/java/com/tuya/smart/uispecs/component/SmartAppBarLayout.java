package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.AppBarLayout;

/**
 * The app bar of the kit's pages: a material AppBarLayout that collapses as its page scrolls.
 */
public class SmartAppBarLayout extends AppBarLayout {

    public SmartAppBarLayout(Context context) {
        super(context);
    }

    public SmartAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
