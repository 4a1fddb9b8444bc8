/*
 * Narrows the group panel presenter so renaming, group position setup and group editing reach
 * GroupPanelMorePresenter only when IdentityCacheManager reports the code GROUP_SUB_EDIT. Without
 * that code, each of the three calls returns silently.
 */
package com.tuya.panel.lighting.presenter.impl;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.lighting.sdk.identity.IdentityCacheManager;
import com.tuya.smart.panel.base.presenter.GroupPanelMorePresenter;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuyasmart.stencil.global.model.ISuccessCallback;

public class LightingGroupPanelPresenter extends GroupPanelMorePresenter{
    public LightingGroupPanelPresenter(Context context, Intent intent, IPanelMoreView mPanelMoreView) {
        super(context, intent, mPanelMoreView);
    }

    @Override
    protected void showRenameDialog(ISuccessCallback callback) {
        if (IdentityCacheManager.getInstance().isContainsCode("GROUP_SUB_EDIT")) {
            // The callback is passed through unchanged, so when the code is missing it is never
            // invoked.
            super.showRenameDialog(callback);
        }
    }

    @Override
    protected void gotoConfigGroupPosition() {
        if (IdentityCacheManager.getInstance().isContainsCode("GROUP_SUB_EDIT")) {
            super.gotoConfigGroupPosition();
        }
    }

    @Override
    protected void editGroup(){
        if (IdentityCacheManager.getInstance().isContainsCode("GROUP_SUB_EDIT")) {
            super.editGroup();
        }
    }

}
