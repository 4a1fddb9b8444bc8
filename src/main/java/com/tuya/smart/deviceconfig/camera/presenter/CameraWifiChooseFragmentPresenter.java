/*
 * Camera Wi-Fi step presenter. checkWifiInfo passes an SSID and password of up to 20 characters
 * each straight on, with config type 11. If either one is longer, it shows a confirm dialog:
 * confirming continues with the same values, and cancelling does nothing.
 */
package com.tuya.smart.deviceconfig.camera.presenter;

import android.app.Activity;
import android.content.Context;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.presenter.WifiChooseFragmentPresenter;
import com.tuya.smart.deviceconfig.base.view.IWifiChooseView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

public class CameraWifiChooseFragmentPresenter extends WifiChooseFragmentPresenter {

    public CameraWifiChooseFragmentPresenter(Context context, IWifiChooseView view, BaseFragment fragment, boolean onlyOnce) {
        super(context, view, fragment, onlyOnce);

    }

    @Override
    protected void checkWifiInfo() {
        // Example: a 20-character SSID with an 8-character password passes straight through; a
        // 21-character SSID opens the dialog. length() counts UTF-16 chars, not bytes.
        if (ssid.length() <= 20 && passWord.length() <= 20) {//摄像头只能20
            checkWifiInfo(11, ssid, passWord);
        } else {
            showWifiInfoTooLongTips(11, ssid, passWord);
        }
    }

    /**
     * The parameters are final so the dialog listener can capture them; mContext must be an
     * Activity for the cast.
     */
    private void showWifiInfoTooLongTips(final int configType, final String ssid, final String passWord) {
        FamilyDialogUtils.showConfirmDialog((Activity) mContext, mContext.getString(R.string.wifi_info_long_title),
                mContext.getString(R.string.wifi_info_long_content), mContext.getString(R.string.ty_ez_status_failed_know), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // Confirming continues the normal check with the over-long values despite
                        // the warning.
                        checkWifiInfo(configType, ssid, passWord);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }
}
