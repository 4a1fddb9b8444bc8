package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog FamilyDialog shows; it keeps a reference to the content manager it displays.
 */
public class CustomDialog extends Dialog {

    private IContentManager mContentManager;

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setContentViewPagerManager(IContentManager contentManager) {
        mContentManager = contentManager;
    }
}
