/*
 * Blocks swiping by rejecting touch events whenever its scroll manager reports false; with no
 * manager set, it behaves like a plain ViewPager.
 */
package com.tuya.smart.uispecs.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping is switched on and off by an IScrollManager (always on without one).
 */
public class ScrollViewPager extends ViewPager {

    private IScrollManager mIScrollManager;

    public ScrollViewPager(Context context) {
        super(context);
    }

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIScrollManager(IScrollManager scrollManager) {
        mIScrollManager = scrollManager;
    }

    /**
     * Asked on every event, so the answer can change between gestures, for example when the
     * adapter's page count changes.
     */
    private boolean canScroll() {
        return mIScrollManager == null || mIScrollManager.isScrollable();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false from both touch methods stops page dragging while leaving the event for
        // the pages' own children.
        return canScroll() && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll() && super.onTouchEvent(ev);
    }
}
