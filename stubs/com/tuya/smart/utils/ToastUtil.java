// Stand-in for the platform's toast helper.
package com.tuya.smart.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    private static Toast toast;

    public static void shortToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void shortToast(Context context, int resId) {
        shortToast(context, context.getString(resId));
    }

    public static void showToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
        }
    }

    private static void show(Context context, String msg, int length) {
        cancel();
        toast = Toast.makeText(context.getApplicationContext(), msg, length);
        toast.show();
    }
}
