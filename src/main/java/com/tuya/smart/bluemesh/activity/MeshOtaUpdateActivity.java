package com.tuya.smart.bluemesh.activity;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.panel.newota.activity.OTAUpdateActivity;

/**
 * The firmware update page of a mesh node (extra_dev_id, extra_mesh_id): the device's firmware
 * check and upgrade.
 */
public class MeshOtaUpdateActivity extends OTAUpdateActivity {
    public static final String EXTRA_MESH_ID = "extra_mesh_id";

    public static void gotoOTAActivity(Context context, String devId, String meshId, boolean auto) {
        Intent intent = new Intent(context, MeshOtaUpdateActivity.class);
        intent.putExtra(EXTRA_DEV_ID, devId);
        intent.putExtra(EXTRA_MESH_ID, meshId);
        intent.putExtra(EXTRA_AUTO, auto);
        context.startActivity(intent);
    }
}
