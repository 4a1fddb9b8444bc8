/*
 * Shows and hides one shared full-page loading dialog kept in the static field mLoadingFullPage,
 * with every public and private entry point synchronized on the class. showLoadingViewFullPage
 * moves the work onto the main thread before fullPageLoadingShow builds or reuses the dialog.
 * hideLoadingViewFullPage dismisses it only while its activity is alive, then always drops the
 * reference so the next show builds a fresh dialog.
 */
package com.tuya.smart.deviceconfig.wifi.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.utils.ToastUtil;

public class Progress {
    public static Dialog mLoadingFullPage;
    public static Dialog mLoadingInPage;
    public static Dialog mLoadingInPageAnimView;
    public static Dialog mFailView;
    public static Dialog mProgressLoading;

    public synchronized static void showLoadingViewFullPage(final Context c) {
        // On the main thread the dialog is built at once. From another thread only an Activity can
        // post the work to its UI thread; any other context gets a toast and no dialog.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            fullPageLoadingShow(c, "");
        } else if (c instanceof Activity) {
            ((Activity) c).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fullPageLoadingShow(c, "");
                }
            });
        } else {
            ToastUtil.shortToast(c, "Context is not an Activity or in MainThread");
        }
    }

    private synchronized static Dialog fullPageLoadingShow(Context c, String showMsgStr) {
        if (c instanceof Activity) {
            // A finishing activity gets null and no dialog is created.
            if (((Activity) c).isFinishing()) {
                return null;
            }
        }

        // A dialog that is still showing is returned as is, so repeated show calls never stack
        // dialogs.
        if (mLoadingFullPage != null && mLoadingFullPage.isShowing()) {
            return mLoadingFullPage;
        }

        mLoadingFullPage = new Dialog(c, R.style.loadingDialog_Loading_NoDimAmount);
        View v = LayoutInflater.from(c).inflate(R.layout.uispces_dialog_loading_full_page, null);

        TextView showView = (TextView) v.findViewById(R.id.tv_upgrade_device_cut_off);

        // An empty message keeps the layout's own text; both callers pass an empty string.
        if (!TextUtils.isEmpty(showMsgStr)) {
            showView.setText(showMsgStr);
        }

        mLoadingFullPage.setContentView(v);
        mLoadingFullPage.setCanceledOnTouchOutside(false);

        mLoadingFullPage.show();

        return mLoadingFullPage;
    }


    public synchronized static void hideLoadingViewFullPage() {
        if (mLoadingFullPage != null) {
            if (mLoadingFullPage.isShowing()) {
                // The dialog's context wraps the one it was built with, so getBaseContext recovers
                // the original activity.
                Context ctx = ((ContextWrapper) mLoadingFullPage.getContext()).getBaseContext();

                if (ctx instanceof Activity) {
                    // isDestroyed exists only from API 17, so older devices check isFinishing
                    // alone. For a finishing or destroyed activity the dialog is not dismissed,
                    // but the reference is still cleared below.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (!((Activity) ctx).isFinishing() && !((Activity) ctx).isDestroyed()) {
                            mLoadingFullPage.dismiss();
                        }
                    } else {
                        if (!((Activity) ctx).isFinishing()) {
                            mLoadingFullPage.dismiss();
                        }
                    }
                } else {
                    mLoadingFullPage.dismiss();
                }
            }
            mLoadingFullPage = null;
        }
    }
}
