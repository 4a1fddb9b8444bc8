package com.tuya.smart.panel.base.presenter;

import android.os.Bundle;

import com.tuya.smart.android.mvp.presenter.BasePresenter;

/**
 * Presenter of a React Native panel screen: gives the launch options ({"devInfo": ...}) the panel's
 * JS starts with.
 */
public abstract class TYRCTPanelPresenter extends BasePresenter {

    public abstract Bundle getLaunchOptions();
}
