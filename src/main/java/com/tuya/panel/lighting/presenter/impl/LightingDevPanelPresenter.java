/*
 * Extends the device panel presenter so the rename dialog and the device position screen open only
 * when IdentityCacheManager reports the code DEVICE_SUB_INFO_EDIT. Without that code, both calls
 * return without doing anything, and all other behaviour comes unchanged from
 * DevPanelMorePresenter.
 */
package com.tuya.panel.lighting.presenter.impl;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.lighting.sdk.identity.IdentityCacheManager;
import com.tuya.smart.panel.base.presenter.DevPanelMorePresenter;
import com.tuya.smart.panel.base.view.IPanelMoreView;

public class LightingDevPanelPresenter extends DevPanelMorePresenter {

    public LightingDevPanelPresenter(Context context, Intent intent, IPanelMoreView mView) {
        super(context, intent, mView);
    }

    @Override
    protected void showRenameDialog() {
        if (IdentityCacheManager.getInstance().isContainsCode("DEVICE_SUB_INFO_EDIT")) {
            super.showRenameDialog();
        }
    }

    @Override
    protected void gotoConfigDevicePosition() {
        if (IdentityCacheManager.getInstance().isContainsCode("DEVICE_SUB_INFO_EDIT")) {
            super.gotoConfigDevicePosition();
        }
    }
}
