/*
 * AP-mode Wi-Fi selection screen. It uses an ApWifiChooseFragmentPresenter and replaces the
 * password watcher: the field accepts up to 65 characters, the lock icon switches between empty
 * and non-empty states, and a confirmation dialog appears once when the password exceeds 64
 * characters. The presenter's Wi-Fi receiver is unregistered on pause.
 */
package com.tuya.smart.deviceconfig.ap.fragment;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.ap.presenter.ApWifiChooseFragmentPresenter;
import com.tuya.smart.deviceconfig.base.fragment.WifiChooseFragment;
import com.tuya.smart.deviceconfig.base.presenter.WifiChooseFragmentPresenter;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

public class ApWifiChooseFragment extends WifiChooseFragment {

    /**
     * Maximum accepted password length. The input filter allows one extra character so that
     * overflow can be detected.
     */
    public static final int CONFIG_PWD_LENGTH_AP = 64;

    @Override
    protected WifiChooseFragmentPresenter getPresenter() {
        return new ApWifiChooseFragmentPresenter(getActivity(), this, this, false);
    }


    @Override
    protected void AddWifiPassTextChangedListener() {
        // The LengthFilter is set to 65. Typing a 65th character is accepted and triggers the
        // warning, and a 66th is blocked.
        mEtPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CONFIG_PWD_LENGTH_AP + 1)});
        // A one-element array lets the anonymous watcher change the flag. The flag belongs to this
        // watcher, so the warning shows at most once per call of this method.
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
                String pass = mEtPwd.getText().toString();
                if (pass.length() > 0) {
                    mWifiPassImage.setImageResource(R.drawable.config_ty_password_selected);
                } else {
                    mWifiPassImage.setImageResource(R.drawable.config_ty_password_normal);
                }
                // For example, reaching 65 characters for the first time opens the dialog.
                // Deleting back to 64 and typing again shows nothing.
                if (pass.length() > CONFIG_PWD_LENGTH_AP && isFirstNotify[0]) {
                    String tip = String.format(getResources().getString(R.string.ty_config_dev_pwd_length_over_access), CONFIG_PWD_LENGTH_AP);
                    requestCheckPwdLength(tip);
                    isFirstNotify[0] = false;
                }
            }
        });

    }

    public void requestCheckPwdLength(String tip) {

        // Both buttons do nothing. The dialog only informs the user, and the typed text stays as
        // it is.
        FamilyDialogUtils.showDefaultConfirmAndCancelDialog(getActivity(), getString(R.string.ty_simple_confirm_title), tip, new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {

            }

            @Override
            public void onCancelClick() {

            }
        });

    }


    @Override
    public void onPause() {
        super.onPause();
        mPresenter.unRegisterWifiReceiver();
    }
}
