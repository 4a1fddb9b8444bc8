package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * Body of a FamilyDialog: gives its view and the value the user set in it.
 */
public interface IContentManager {

    View getContentView(Dialog dialog);

    Object getData();

    void onDestroy();
}
