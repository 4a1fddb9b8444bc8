package com.tuya.smart.bluemesh.activity;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.bleconfig.activity.BLEOTAActivity;
import com.tuya.smart.bluemesh.presenter.MeshOTAPresenter;
import com.tuya.smart.panel.newota.activity.OTAUpdateActivity;

/**
 * The firmware update page of a mesh node (extra_dev_id, extra_mesh_id): the BLE update page, with
 * MeshOTAPresenter checking its firmware and running the upgrade.
 */
public class MeshOtaUpdateActivity extends BLEOTAActivity {
    public static final String EXTRA_MESH_ID = "extra_mesh_id";

    private MeshOTAPresenter mPresenter;

    public static void gotoOTAActivity(Context context, String devId, String meshId, boolean auto) {
        Intent intent = new Intent(context, MeshOtaUpdateActivity.class);
        intent.putExtra(OTAUpdateActivity.EXTRA_DEV_ID, devId);
        intent.putExtra(EXTRA_MESH_ID, meshId);
        intent.putExtra(OTAUpdateActivity.EXTRA_AUTO, auto);
        context.startActivity(intent);
    }

    @Override
    protected String devIdExtra() {
        return OTAUpdateActivity.EXTRA_DEV_ID;
    }

    @Override
    protected void startCheck(String devId) {
        mPresenter = new MeshOTAPresenter(this, devId, getIntent().getStringExtra(EXTRA_MESH_ID), this);
        mPresenter.check();
    }

    @Override
    protected void startUpgrade() {
        mPresenter.confirm();
    }

    /** An upgrade under way can't be left. */
    @Override
    protected boolean canLeave() {
        return getOtaStatus() != 1;
    }

    @Override
    protected void destroyPresenter() {
        mPresenter.onDestroy();
    }
}
