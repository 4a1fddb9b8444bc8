// Stand-in for the platform's loading dialog: a plain progress dialog, one at a time.
package com.tuya.smart.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public class ProgressUtil {
    private static Dialog dialog;

    public static void showLoading(Context context, int resId) {
        showLoading(context, context.getString(resId));
    }

    public static void showLoading(Context context, String text) {
        hideLoading();
        try {
            ProgressDialog progress = new ProgressDialog(context);
            progress.setMessage(text);
            progress.show();
            dialog = progress;
        } catch (Exception e) {
            dialog = null;
        }
    }

    public static boolean isShowLoading() {
        return dialog != null && dialog.isShowing();
    }

    public static void hideLoading() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
            }
            dialog = null;
        }
    }
}
