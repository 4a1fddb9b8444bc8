package com.tuya.panel.lighting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.panel.lighting.activity.LightingPanelMoreActivity;

/**
 * Route "group_pack_panel": the "more" page of a group pack (groupPackId), of a group
 * (extra_group_id) or of a device (extra_panel_dev_id). Every extra is kept, so the page hands
 * them on to the device choice; values may come typed or as the text of a link.
 */
public class LightingPanelApp extends com.tuya.smart.api.module.ModuleApp {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, LightingPanelMoreActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
            Object packId = bundle.get("groupPackId");
            if (packId != null) {
                intent.putExtra("extra_group_pack_id", String.valueOf(packId));
            }
            Object panel = bundle.get("extra_panel_more_panel");
            if (panel != null) {
                intent.putExtra("extra_panel_more_panel", Integer.parseInt(String.valueOf(panel)));
            }
            Object groupId = bundle.get("extra_group_id");
            if (groupId != null) {
                intent.putExtra("extra_group_id", Long.parseLong(String.valueOf(groupId)));
            }
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
