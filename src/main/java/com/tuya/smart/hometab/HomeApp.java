/*
 * Handles every route into the home module by starting the tab shell activity. The route's bundle
 * goes in as extras, and any target other than home is passed as the "tab" extra.
 */
package com.tuya.smart.hometab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.hometab.route.RouterUtils;

/**
 * The home module: its routes open the tab shell, on the tab that the target names.
 */
public class HomeApp extends ModuleApp {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, FamilyHomeActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        String tab = RouterUtils.getTabByTarget(target);
        // An empty target or "home" adds no tab extra, so the shell falls back to its first tab.
        if (!TextUtils.isEmpty(tab)) {
            intent.putExtra("tab", tab);
        }
        // NEW_TASK lets a non-activity context start it, and CLEAR_TOP finishes whatever sits
        // above a shell already in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
