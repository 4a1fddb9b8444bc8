package com.tuya.smart.deviceconfig.base.view;

import android.content.Intent;

import com.tuyasmart.stencil.base.fragment.BaseFragment;

/**
 * Calls from a DeviceConfigPresenter back to its pairing page: guide image and tip texts, the
 * fragment stack, button loading, opening other screens and leaving. startActivityForResult also
 * takes an animation id and whether to finish the page.
 */
public interface IDeviceConfigView {
    void showImageGuide(String url);

    void setTvTip(String text, String buttonText);

    void setScrollBottomTip(String text);

    void addFragment(BaseFragment fragment);

    void addFragmentWithDefaultAnimation(BaseFragment fragment);

    void clearFragments();

    void cancelConfigFlow();

    void exit();

    void showButtonLoading(boolean loading);

    void startActivityForResult(Intent intent, int requestCode, int animateId, boolean finish);

    void hideConfigTipsView();

    void finishActivity();
}
