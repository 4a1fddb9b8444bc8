package com.tuya.smart.uispecs.component.dialog;

import android.view.View;

/**
 * Title part of a FamilyDialog.
 */
public interface ITitleManager {

    View getContentView();

    void onDestroy();
}
