/*
 * Builds, on first use, a dialog the user cannot dismiss, holding a tip line, a 0–100 horizontal
 * progress bar and a status line. showTip and showProgress fill it while an upgrade runs.
 * showSuccessView or showFailureView write how it ended and let the user close it. onDestroy
 * closes the dialog and drops it, so the next call builds a new one.
 */
package com.tuya.smart.panel.firmware.presenter;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tuya.smart.panel.R;

/**
 * The dialog that follows a firmware upgrade: a tip, the progress and how it ended.
 */
public class FirmwareUpgradeProgressView {

    private final Context mContext;
    private Dialog mDialog;
    private TextView mTip;
    private ProgressBar mProgressBar;
    private TextView mStatus;

    public FirmwareUpgradeProgressView(Context context) {
        mContext = context;
    }

    /**
     * Every public setter calls this first, so any of them can be the first call; once the dialog
     * exists it does nothing.
     */
    private void build() {
        if (mDialog != null) {
            return;
        }
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // 16 dp in pixels, e.g. 32 px at density 2.0.
        int padding = (int) (16 * mContext.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        mTip = new TextView(mContext);
        mProgressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        mStatus = new TextView(mContext);
        root.addView(mTip);
        root.addView(mProgressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(mStatus);
        mDialog = new Dialog(mContext);
        mDialog.setContentView(root);
        // The user cannot close the dialog while the upgrade runs; only the success and failure
        // views make it cancelable again.
        mDialog.setCancelable(false);
    }

    public void showDialog() {
        build();
        mDialog.show();
    }

    public boolean isShow() {
        return mDialog != null && mDialog.isShowing();
    }

    public void showTip(String tip) {
        build();
        mTip.setText(tip);
    }

    public void showProgress(int progress) {
        build();
        mProgressBar.setProgress(progress);
        // Progress 45 sets the bar to 45 and the status text to "45%".
        mStatus.setText(progress + "%");
    }

    public void showSuccessView() {
        build();
        mProgressBar.setProgress(100);
        mStatus.setText(R.string.firmware_upgrade_success);
        mDialog.setCancelable(true);
    }

    public void showFailureView() {
        build();
        mStatus.setText(R.string.firmware_upgrade_failure);
        mDialog.setCancelable(true);
    }

    /**
     * Back to the start for the next upgrade; the dialog stays open to show how this one ended.
     */
    public void reset() {
        if (mProgressBar != null) {
            // Only the bar goes back to zero; the tip and status text keep their last values.
            mProgressBar.setProgress(0);
        }
    }

    public void onDestroy() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }
}
