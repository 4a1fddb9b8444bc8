/*
 * Shared presenter base for firmware upgrades: it stores the context and device id, creates a
 * progress view and offers two dialogs, a non-cancelable confirm prompt that runs the caller's
 * listener on "upgrade now" and a one-button current-version notice.
 */
package com.tuya.smart.panel.firmware.presenter;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.utils.DialogUtil;
import com.tuyasmart.stencil.R;

public abstract class FirmwareUpgradeBasePresenter extends BasePresenter implements IFirmwareUpgrade {

    protected Context mContext;
    protected String mDevId;
    protected FirmwareUpgradeProgressView mView;
    protected AlertDialog mAlertDialog;

    public FirmwareUpgradeBasePresenter(Context context, String devId) {
        this.mContext = context;
        this.mDevId = devId;
        mView = new FirmwareUpgradeProgressView(mContext);
    }

    /**
     * The title argument becomes the dialog message, and the fixed title comes from resources. The
     * dismiss listener clears mAlertDialog, so the field is non-null only while the prompt is up.
     * Cancelable is set to false after show.
     */
    protected void showUpgradeConfimDiaolg(String title, DialogInterface.OnClickListener upgradeClickListener) {
        mAlertDialog = DialogUtil.customDialog(mContext,
                mContext.getString(R.string.firmware_has_upgrade_title), title,
                mContext.getString(R.string.firmware_upgrade_now), mContext.getString(R.string.cancel), null,
                upgradeClickListener);
        mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mAlertDialog = null;
            }
        });
        mAlertDialog.show();
        mAlertDialog.setCancelable(false);
    }

    protected void showCurrentVersionDialog(String version) {
        // This dialog is not stored, so dismissing it later is left to its own button.
        DialogUtil.customDialog(mContext, mContext.getString(R.string.firmware_no_update_title), version,
                mContext.getString(R.string.ty_confirm), null,
                null, null)
                .show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The progress view created in the constructor is torn down after the base presenter's
        // cleanup.
        mView.onDestroy();
    }
}
