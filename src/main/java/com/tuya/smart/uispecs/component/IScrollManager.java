package com.tuya.smart.uispecs.component;

/**
 * Decides whether a ScrollViewPager may be swiped between pages.
 */
public interface IScrollManager {
    boolean isScrollable();
}
