// Stand-in for the stencil's activity helper: start, start for result and back, with the
// transition kind (an int) and whether the caller finishes.
package com.tuyasmart.stencil.utils;

import android.app.Activity;
import android.content.Intent;

public class ActivityUtils {
    public static void startActivity(Activity activity, Intent intent, int animation, boolean finish) {
        activity.startActivity(intent);
        if (finish) {
            activity.finish();
        }
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, int animation, boolean finish) {
        activity.startActivityForResult(intent, requestCode);
        if (finish) {
            activity.finish();
        }
    }

    public static void back(Activity activity) {
        activity.finish();
    }

    public static void back(Activity activity, int animation) {
        activity.finish();
    }
}
