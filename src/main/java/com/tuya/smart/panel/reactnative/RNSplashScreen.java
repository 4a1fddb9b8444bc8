/*
 * Shows and hides a full-screen splash dialog over an activity, and both calls post their work to
 * the UI thread with runOnUiThread. show builds a new dialog each time it runs and stores it in
 * the shared field. hide dismisses whatever dialog that field holds and then clears it, so it
 * always acts on the most recent show. A null activity makes either call do nothing.
 */
package com.tuya.smart.panel.reactnative;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.KeyEvent;

import com.tuya.smart.panel.R;

public class RNSplashScreen {

    /**
     * Holds the dialog from the latest show. It is null before any show and again after hide runs.
     */
    private Dialog mSplashDialog;

    public void show(Activity activity) {
        if (activity == null){
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No dialog is built for an activity that is already finishing, so no window gets
                // attached to an activity that is going away.
                if (!activity.isFinishing()) {
                    mSplashDialog = new Dialog(activity, R.style.SplashScreen_SplashTheme);
                    mSplashDialog.setContentView(R.layout.panel_launch_screen);
                    mSplashDialog.setCancelable(false);

                    // The dialog is not cancelable, so the back key finishes the host activity
                    // instead. Returning false lets the key continue to normal handling.
                    mSplashDialog.setOnKeyListener(new Dialog.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                activity.finish();
                            }
                            return false;
                        }
                    });

                    if (!mSplashDialog.isShowing()) {
                        mSplashDialog.show();
                    }
                }
            }
        });
    }

    public void hide(Activity activity) {
        if (activity == null){
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mSplashDialog != null && mSplashDialog.isShowing()) {
                    boolean isDestroyed = false;

                    // Activity.isDestroyed exists only from API 17. On older versions the
                    // finishing check is the only guard before dismiss.
                    if (Build.VERSION.SDK_INT >= 17) {
                        isDestroyed = activity.isDestroyed();
                    }

                    if (!activity.isFinishing() && !isDestroyed) {
                        mSplashDialog.dismiss();
                    }
                    // The field is cleared even when dismiss was skipped, so a second hide does
                    // nothing until show runs again.
                    mSplashDialog = null;
                }
            }
        });
    }
}
