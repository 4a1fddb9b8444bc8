package com.tuya.smart.panel.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.panel.group.activity.GroupDeviceListActivity;

/**
 * Route "group": the device choice of a group pack (groupPack, with areaId, topCategory and, to
 * edit one, groupPackId) or of an ordinary group (extra_group_id to edit one, extra_dev_id to make
 * one from a device). Values may come typed or as the text of a link.
 */
public class GroupApp extends ModuleApp {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        Bundle extras = bundle == null ? new Bundle() : bundle;
        Intent intent = new Intent(context, GroupDeviceListActivity.class);
        if (Boolean.parseBoolean(text(extras, "groupPack")) || "1".equals(text(extras, "extra_group_type"))) {
            intent.putExtra("extra_group_type", 1);
            intent.putExtra("extra_area_id", number(extras, "areaId", number(extras, "extra_area_id", -1)));
            intent.putExtra("extra_group_pack_id", text(extras, "groupPackId") != null ? text(extras, "groupPackId") : text(extras, "extra_group_pack_id"));
            intent.putExtra("extra_top_category", text(extras, "topCategory") != null ? text(extras, "topCategory") : text(extras, "extra_top_category"));
        } else if (text(extras, "extra_group_id") != null) {
            intent.putExtra("extra_group_id", number(extras, "extra_group_id", -1));
        } else {
            intent.putExtra("extra_dev_id", text(extras, "extra_dev_id"));
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static String text(Bundle bundle, String key) {
        Object value = bundle.get(key);
        return value == null ? null : String.valueOf(value);
    }

    private static long number(Bundle bundle, String key, long fallback) {
        String value = text(bundle, key);
        try {
            return value == null ? fallback : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
