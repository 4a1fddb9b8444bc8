package com.tuya.smart.message.weiget.anim;

import android.view.View;
import android.view.animation.AlphaAnimation;

public class AnimUtils {

    private static final long DURATION = 200;

    /**
     * Shows or hides (GONE) the view, fading when anim is true and the visibility changes.
     */
    public static void showVisibility(View view, boolean show, boolean anim) {
        int visibility = show ? View.VISIBLE : View.GONE;
        if (view.getVisibility() == visibility) {
            return;
        }
        if (anim) {
            AlphaAnimation fade = show ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            fade.setDuration(DURATION);
            view.startAnimation(fade);
        }
        view.setVisibility(visibility);
    }
}
