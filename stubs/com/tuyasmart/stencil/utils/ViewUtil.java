// Stand-in for the stencil's view helper: a click listener that ignores a second tap within 500 ms.
package com.tuyasmart.stencil.utils;

import android.os.SystemClock;
import android.view.View;

public class ViewUtil {
    public static void preventRepeatedClick(View view, final View.OnClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            private long last;

            @Override
            public void onClick(View v) {
                long now = SystemClock.uptimeMillis();
                if (last != 0 && now - last < 500) {
                    return;
                }
                last = now;
                listener.onClick(v);
            }
        });
    }
}
