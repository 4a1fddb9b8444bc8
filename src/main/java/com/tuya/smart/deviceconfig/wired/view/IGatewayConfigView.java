package com.tuya.smart.deviceconfig.wired.view;

import com.tuyasmart.stencil.base.fragment.BaseFragment;

/**
 * The found-gateways list, which shows the activation and result pages over itself.
 */
public interface IGatewayConfigView {
    void showFragment(BaseFragment fragment);

    void hidelistView();

    void clearFragments();

    void finishActivity();
}
