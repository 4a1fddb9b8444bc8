package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * Footer part of a FamilyDialog. handleData runs after the content view is in place, with the
 * dialog's content manager (may be null).
 */
public interface IFooterManager {

    View getContentView(Dialog dialog);

    void handleData(IContentManager contentManager);

    void onDestroy();
}
