package com.tuya.smart.panel;

import android.content.Context;
import android.os.Bundle;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.tuya.smart.api.module.ModuleApp;

/**
 * The panel module's entry for route "panelAction": action "initFresco" sets up the image
 * pipeline that panels and the other screens draw pictures with.
 */
public class PanelApp extends ModuleApp {

    private static final String ACTION_INIT_FRESCO = "initFresco";

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        if (bundle != null && ACTION_INIT_FRESCO.equals(bundle.getString("action")) && !Fresco.hasBeenInitialized()) {
            Fresco.initialize(context.getApplicationContext());
        }
    }
}
