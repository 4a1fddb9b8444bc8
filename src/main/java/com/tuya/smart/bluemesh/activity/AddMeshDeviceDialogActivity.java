/*
 * Builds the presenter in one of two ways. It either parses the found devices in data the same way
 * as AddMeshDeviceActivity.parse, or, when type is 1, it splits the MeshAddDeviceBean rows of an
 * earlier run back into added, failed and retryable lists. The presenter then reports through
 * updateView, which draws each row with MeshNewAddDeviceAdapter into a plain LinearLayout, and
 * through openAnimationView, which shows or hides the progress bar. A tap on a retryable row
 * reaches onRetry and then retryConfig. Done and Back both call the presenter's finish, which ends
 * in finishActivity.
 */
package com.tuya.smart.bluemesh.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.bean.SigMeshSearchDeviceBean;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.adapter.MeshNewAddDeviceAdapter;
import com.tuya.smart.bluemesh.bean.MeshAddDeviceBean;
import com.tuya.smart.bluemesh.presenter.AddMeshDeviceDialogPresenter;
import com.tuya.smart.bluemesh.presenter.AddSigMeshDeviceDialogPresenter;
import com.tuya.smart.bluemesh.view.IAddMeshDeviceDialogView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.StringUtils;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Route "meshDialogConfig": adds the found mesh sub-devices of extra data (mesh_type sigmesh or
 * bluemesh) to the home's mesh, or (type 1) shows the rows of an earlier run again; a device that
 * failed can be retried. Done answers config_data, success_data and config_id.
 */
public class AddMeshDeviceDialogActivity extends BaseActivity implements IAddMeshDeviceDialogView, MeshNewAddDeviceAdapter.OnRetryListener {
    private AddMeshDeviceDialogPresenter mPresenter;
    private MeshNewAddDeviceAdapter mAdapter;
    private TextView mTitle;
    private View mProgress;
    private LinearLayout mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluemesh_activity_add_device_dialog);
        mTitle = findViewById(R.id.tv_mesh_add_title);
        mProgress = findViewById(R.id.pb_mesh_adding);
        mList = findViewById(R.id.ll_mesh_add_devices);
        // The activity itself is the retry listener for the rows.
        mAdapter = new MeshNewAddDeviceAdapter(this, this);
        findViewById(R.id.btn_mesh_add_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.finish();
            }
        });
        boolean sig = "sigmesh".equals(getIntent().getStringExtra("mesh_type"));
        String data = getIntent().getStringExtra("data");
        // Type defaults to 0 here, so only an explicit 1 restores. restore builds mPresenter
        // itself, and the return skips starting a new run.
        if (getIntent().getIntExtra("type", 0) == 1) {
            restore(sig, data);
            return;
        }
        ArrayList<SearchDeviceBean> found = AddMeshDeviceActivity.parse(data, sig ? SigMeshSearchDeviceBean.class : SearchDeviceBean.class);
        mPresenter = sig ? new AddSigMeshDeviceDialogPresenter(this, this, found) : new AddMeshDeviceDialogPresenter(this, this, found);
        mPresenter.checkMesh();
        mPresenter.doLocalConfig();
    }

    /** The rows of an earlier run: added devices by id, failed ones from their stored JSON. */
    private void restore(boolean sig, String data) {
        // Empty data gives no rows, and the title then reads 0 found and 0 added.
        List<MeshAddDeviceBean> rows = TextUtils.isEmpty(data) ? new ArrayList<MeshAddDeviceBean>() : JSON.parseArray(data, MeshAddDeviceBean.class);
        ArrayList<SearchDeviceBean> found = new ArrayList<>();
        ArrayList<DeviceBean> success = new ArrayList<>();
        ArrayList<String> fail = new ArrayList<>();
        ArrayList<String> tryAgain = new ArrayList<>();
        for (MeshAddDeviceBean row : rows) {
            if (row.getStatus() == MeshNewAddDeviceAdapter.ADD_DEVICE_SUCC) {
                // An added row's data holds the device id. A device the SDK no longer knows is
                // left out of success but still counted in found.
                DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(row.getData());
                if (device != null) {
                    success.add(device);
                }
                // An added device comes back as a bare bean carrying only its MAC.
                SearchDeviceBean bean = new SearchDeviceBean();
                bean.setMacAdress(row.getId());
                found.add(bean);
            } else {
                // Any status other than added, ADD_DEVICE_TRYING included, counts as failed; its
                // data is parsed back as the stored found device.
                found.add(JSON.parseObject(row.getData(), sig ? SigMeshSearchDeviceBean.class : SearchDeviceBean.class));
                fail.add(row.getId());
                // Only retryable failures also go in tryAgain, while fail holds all of them.
                if (row.getStatus() == MeshNewAddDeviceAdapter.ADD_DEVICE_FAIL_TRY) {
                    tryAgain.add(row.getId());
                }
            }
        }
        mPresenter = sig ? new AddSigMeshDeviceDialogPresenter(this, this, found, success, fail, tryAgain)
                : new AddMeshDeviceDialogPresenter(this, this, found, success, fail, tryAgain);
        mPresenter.setCompleteData(rows);
        // For example, three rows where two were added and one of those is gone from the SDK give
        // found 3 and success 1.
        updateView(rows, StringUtils.format(this, R.string.ty_mesh_ble_add_complete, String.valueOf(found.size()), String.valueOf(success.size())));
    }

    @Override
    public void onRetry(MeshAddDeviceBean bean) {
        mPresenter.retryConfig(bean);
    }

    @Override
    public void createMeshResult(boolean success) {
        if (success) {
            mPresenter.doLocalConfig();
        }
    }

    @Override
    public void updateView(List<MeshAddDeviceBean> devices, String configText) {
        mTitle.setText(configText);
        mAdapter.setData(devices);
        mList.removeAllViews();
        // getView gets a null convertView, so every row is inflated anew after the old ones were
        // removed.
        for (int i = 0; i < mAdapter.getCount(); i++) {
            mList.addView(mAdapter.getView(i, null, mList));
        }
    }

    @Override
    public void openAnimationView(boolean open) {
        mProgress.setVisibility(open ? View.VISIBLE : View.GONE);
    }

    @Override
    public void finishActivity(Intent intent, boolean success) {
        // The result is always RESULT_OK; the outcome travels in the intent.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        mPresenter.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
