/*
 * Scales ViewPager pages down as they move away from the center, from 1.0 at the center to 0.7 one
 * page away. It also shifts side pages toward the center by twice their scale, in pixels.
 */
package com.tuya.smart.panel.base.utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.7f;
    private static final float MAX_SCALE = 1.0f;

    @Override
    public void transformPage(View view, float position) {
        // Position 0 gives scale 1.0, and ±0.5 gives 0.85. Pages beyond ±1 stay at 0.7.
        if (position >= -MAX_SCALE && position <= MAX_SCALE) {
            // The scale falls linearly with distance from the center.
            float scaleFactor = MIN_SCALE + (MAX_SCALE - MIN_SCALE) * (MAX_SCALE - Math.abs(position));
            view.setScaleX(scaleFactor);
            // A page at position 0.5 moves by -1.7, and one at -0.5 by 1.7. At exactly 0 the
            // translation is left unchanged.
            if (position > 0) {
                view.setTranslationX(-scaleFactor * 2);
            } else if (position < 0) {
                view.setTranslationX(scaleFactor * 2);
            }
            view.setScaleY(scaleFactor);
        } else {
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
        }
    }
}
