/*
 * Wi-Fi choice screen for EZ pairing. It keeps the base screen but adds a password watcher. The
 * watcher swaps the password icon as text comes and goes, and warns once when the password is too
 * long. If the user confirms that warning, the app leaves EZ mode and starts the AP config
 * activity.
 */
package com.tuya.smart.deviceconfig.ez.fragment;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.ap.activity.DeviceApConfigActivity;
import com.tuya.smart.deviceconfig.base.fragment.WifiChooseFragment;
import com.tuya.smart.deviceconfig.base.presenter.WifiChooseFragmentPresenter;
import com.tuya.smart.deviceconfig.ez.presenter.EzWifiChooseFragmentPresenter;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.utils.ActivityUtils;

public class EzWifiChooseFragment extends WifiChooseFragment {
    public static final int CONFIG_PWD_LENGTH_EZ = 58;
    @Override
    protected WifiChooseFragmentPresenter getPresenter() {
        return new EzWifiChooseFragmentPresenter(getActivity(), this, this, false);
    }

    @Override
    protected void AddWifiPassTextChangedListener() {
        // The filter allows 59 characters, one more than the limit, so typing past 58 is possible
        // and can trigger the warning below.
        mEtPwd.setFilters(new InputFilter[] {new InputFilter.LengthFilter(CONFIG_PWD_LENGTH_EZ + 1)});
        // A one-element array lets the anonymous watcher change this captured local, which it
        // could not do with a plain boolean.
        final boolean[] isFirstNotify = {true};
        mEtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String pwd = mEtPwd.getText().toString();
                // Any non-empty text shows the selected icon; empty text shows the normal one.
                if (pwd.length() > 0) {
                    mWifiPassImage.setImageResource(R.drawable.config_ty_password_selected);
                } else {
                    mWifiPassImage.setImageResource(R.drawable.config_ty_password_normal);
                }
                // For example, typing the 59th character gives length 59 > 58 with the flag still
                // true, so the dialog opens and the flag is cleared. Deleting and typing it again
                // does not warn a second time.
                if (pwd.length() > CONFIG_PWD_LENGTH_EZ && isFirstNotify[0]){
                    requestCheckPwdLength(getString(R.string.ty_config_dev_pwd_length_too_long));
                    isFirstNotify[0] = false;
                }
            }
        });
    }

    public void requestCheckPwdLength(String dialogMsg) {
        FamilyDialogUtils.showDefaultConfirmAndCancelDialog(getActivity(), getString(R.string.ty_simple_confirm_title), dialogMsg,
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // Confirming switches to AP mode; cancelling closes the dialog and leaves
                        // the entered text as it is.
                        gotoApConfigMode();
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
    }

    private void gotoApConfigMode() {
        Intent intent = new Intent(getActivity(), DeviceApConfigActivity.class);
        ActivityUtils.startActivity(getActivity(), intent, 0, false);
    }

}
