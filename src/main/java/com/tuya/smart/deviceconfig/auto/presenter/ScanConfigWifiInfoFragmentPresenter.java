/*
 * Checks the Wi-Fi password chosen during scan pairing and hands the SSID and password back to the
 * calling activity. checkWifiInfo, the hook from WifiChooseFragmentPresenter, asks for
 * confirmation when the password is empty or holds a space, and otherwise saves at once.
 * Confirming either dialog also saves, while cancelling leaves the page open. Saving sets result
 * code 100002 and leaves through ActivityUtils.back.
 */
package com.tuya.smart.deviceconfig.auto.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.presenter.WifiChooseFragmentPresenter;
import com.tuya.smart.deviceconfig.base.view.IWifiChooseView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.base.fragment.BaseFragment;
import com.tuyasmart.stencil.utils.ActivityUtils;

public class ScanConfigWifiInfoFragmentPresenter extends WifiChooseFragmentPresenter {
    public ScanConfigWifiInfoFragmentPresenter(Context context, IWifiChooseView view, BaseFragment fragment, boolean loadWifi) {
        super(context, view, fragment, loadWifi);
    }

    @Override
    protected void checkWifiInfo() {
        // Emptiness is checked first, so the space check only sees non-empty passwords: "" gets
        // the empty dialog, "my pass" gets the space dialog and "mypass" is saved directly.
        if (TextUtils.isEmpty(passWord)) {
            requestConfirmPwdEmpty();
        } else {
            if (passWord.contains(" ")) {
                requestConfirmPwdContainSpace();
            } else {
                saveWifiConfigInfo();
            }
        }
    }

    private void saveWifiConfigInfo() {
        // Nothing happens without a context, and the context must be an Activity for the casts
        // below.
        if (mContext != null) {
            Intent intent = new Intent();
            // An empty SSID sends no extras at all, not even the password, yet the result code is
            // still set and the page still closes.
            if (!TextUtils.isEmpty(ssid)) {
                intent.putExtra("wifi_ssid", ssid);
                intent.putExtra("wifi_pass", passWord);
            }
            ((Activity) mContext).setResult(100002, intent);
            ActivityUtils.back((Activity) mContext, 4);
        }
    }

    /**
     * 二次确认
     */
    private void requestConfirmPwdContainSpace() {
        // Both dialogs share the title and the continue and back button texts and differ only in
        // the message.
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mContext.getString(R.string.ty_simple_confirm_title)
                , mContext.getString(R.string.ty_add_network_blank)
                , mContext.getString(R.string.ty_add_network_nocode_goon)
                , mContext.getString(R.string.action_back)
                , new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        saveWifiConfigInfo();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    private void requestConfirmPwdEmpty() {
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mContext.getString(R.string.ty_simple_confirm_title)
                , mContext.getString(R.string.ty_add_network_nocode)
                , mContext.getString(R.string.ty_add_network_nocode_goon)
                , mContext.getString(R.string.action_back)
                , new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        saveWifiConfigInfo();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }
}
