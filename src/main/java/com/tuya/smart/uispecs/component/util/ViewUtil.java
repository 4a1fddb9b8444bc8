/*
 * Keeps a view's click listener from firing on rapid repeated taps, and sets visibility while
 * ignoring null views.
 */
package com.tuya.smart.uispecs.component.util;

import android.os.SystemClock;
import android.view.View;

/**
 * View helpers: visibility shortcuts and a click listener that drops repeated taps.
 */
public class ViewUtil {

    /**
     * Taps closer together than this are treated as one.
     */
    private static final long REPEATED_CLICK_INTERVAL = 500L;

    public static void preventRepeatedClick(View view, final View.OnClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            // Each wrapped view keeps its own time. Zero means no tap has been accepted yet.
            private long lastClickTime;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                // The first tap always passes. With taps at 1000, 1300 and 1500 ms, the 1300 tap
                // is dropped (300 < 500) and the 1500 tap passes. Dropped taps leave the time
                // unchanged.
                if (lastClickTime != 0 && now - lastClickTime < REPEATED_CLICK_INTERVAL) {
                    return;
                }
                lastClickTime = now;
                // With a null listener, the tap is still recorded, but nothing runs.
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public static void setViewVisible(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void setViewGone(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
