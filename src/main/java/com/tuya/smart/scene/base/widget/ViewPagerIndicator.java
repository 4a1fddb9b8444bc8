package com.tuya.smart.scene.base.widget;

/**
 * The dot indicator under a scene pager; the home strip shows its dots in its own layout.
 */
public class ViewPagerIndicator {
}
