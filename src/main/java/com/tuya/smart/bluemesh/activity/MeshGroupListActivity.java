/*
 * Shows the mesh group editor, driven by MeshGroupDeviceListPresenter. The presenter fills the two
 * lists through updateAddDeviceList, hides the loading bar through loadFinish and closes the page
 * through finishActivity. Each row's tap hands its list type and device back to onClickSelect.
 * Save goes to doConfirm and Back goes to doBack.
 */
package com.tuya.smart.bluemesh.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.presenter.MeshGroupDeviceListPresenter;
import com.tuya.smart.bluemesh.view.IMeshGroupDeviceListView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * Creates or edits a mesh group (route "meshGroupEdit": groupId, -1 or absent to create, meshId,
 * vendorId): the devices in the group and the other devices of the mesh; a tap moves a device
 * across, "Save" names a new group or saves the change.
 */
public class MeshGroupListActivity extends AppCompatActivity implements IMeshGroupDeviceListView {
    private MeshGroupDeviceListPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluemesh_activity_group_list);
        setTitle(R.string.bluemesh_group_title);
        // the route names the vendor id "vendorId"; the presenter reads it as extra_vendor_id
        if (getIntent().getStringExtra("extra_vendor_id") == null && getIntent().getStringExtra("vendorId") != null) {
            getIntent().putExtra("extra_vendor_id", getIntent().getStringExtra("vendorId"));
        }
        findViewById(R.id.btn_mesh_group_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.doConfirm();
            }
        });
        mPresenter = new MeshGroupDeviceListPresenter(this, this);
    }

    @Override
    public void updateAddDeviceList(List<DeviceBean> addDevices, List<DeviceBean> foundDevices) {
        // Type 1 marks rows of devices in the group and 0 marks devices outside it; each row
        // passes its type back on tap.
        fill((LinearLayout) findViewById(R.id.ll_mesh_group_added), addDevices, 1);
        fill((LinearLayout) findViewById(R.id.ll_mesh_group_found), foundDevices, 0);
    }

    private void fill(LinearLayout list, List<DeviceBean> devices, final int type) {
        list.removeAllViews();
        for (final DeviceBean device : devices) {
            TextView row = new TextView(this);
            row.setText(device.getName());
            // Padding is in pixels because the row is built in code.
            row.setPadding(0, 12, 0, 12);
            // Offline devices get disabled rows, and Android does not deliver clicks to disabled
            // views, so they cannot be moved.
            row.setEnabled(device.getIsOnline());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.onClickSelect(type, device);
                }
            });
            list.addView(row);
        }
    }

    @Override
    public void loadFinish() {
        findViewById(R.id.pb_mesh_group_loading).setVisibility(View.GONE);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes to the presenter instead of closing the page directly.
        mPresenter.doBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
