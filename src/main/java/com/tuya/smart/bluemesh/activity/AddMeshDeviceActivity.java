/*
 * Turns the intent's found devices into SearchDeviceBean objects, using the SIG-mesh subclass when
 * mesh_type is "sigmesh". It hands them to the matching presenter and then acts as that
 * presenter's view. After onCreate the presenter drives the page: it reports added rows through
 * updateView and showSuccess, allows renaming through setRename, shows tips and failure fragments,
 * and ends the page through finishActivity or finishBackMode. Back, Done and a tap on a row all go
 * back to the presenter instead of acting here. mRows is the list every rebuild of the rows reads.
 */
package com.tuya.smart.bluemesh.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.bean.SigMeshSearchDeviceBean;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.bean.MeshUiBean;
import com.tuya.smart.bluemesh.presenter.AddMeshDevicePresenter;
import com.tuya.smart.bluemesh.presenter.AddSigMeshDevicePresenter;
import com.tuya.smart.bluemesh.view.IAddMeshDeviceView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.event.type.MessageTipRequestEventModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Route "meshConfig" (extras data: the found device's JSON or a JSON array of them, mesh_type
 * sigmesh or bluemesh): adds the found devices to the home's mesh, lists the added ones (tap one
 * to rename it), and Done opens the connected devices.
 */
public class AddMeshDeviceActivity extends BaseActivity implements IAddMeshDeviceView {
    private AddMeshDevicePresenter mPresenter;
    private TextView mContent;
    private LinearLayout mList;
    private View mFinish;
    private View mFragmentBox;
    /**
     * The last tip dialog shown; hideMessageTip dismisses only this one.
     */
    private AlertDialog mTip;
    /**
     * Read at tap time, so a later setRename also changes rows that are already drawn.
     */
    private boolean mRename;
    /**
     * The rows on screen; updateView replaces them and showSuccess appends to them.
     */
    private final ArrayList<MeshUiBean> mRows = new ArrayList<>();

    /** Opens the page for these found devices; type 2 leaves at once when done, others wait for the mesh clients. */
    public static void gotoAddMeshDeviceActivity(Context context, ArrayList<SearchDeviceBean> devices, int type, int backMode, String helpUrl) {
        Intent intent = new Intent(context, AddMeshDeviceActivity.class);
        // The whole list goes as one JSON array string, which parse reads back in onCreate.
        intent.putExtra("data", JSON.toJSONString(devices));
        intent.putExtra("type", type);
        intent.putExtra("backMode", backMode);
        intent.putExtra("helpUrl", helpUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluemesh_activity_add_device);
        mContent = findViewById(R.id.tv_mesh_add_content);
        mList = findViewById(R.id.ll_mesh_added_devices);
        mFinish = findViewById(R.id.btn_mesh_add_finish);
        mFragmentBox = findViewById(R.id.fl_mesh_add_fragment);
        // Done goes through the presenter; it can only be tapped after onCreate has built
        // mPresenter.
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.finishToHome();
            }
        });
        boolean sig = "sigmesh".equals(getIntent().getStringExtra("mesh_type"));
        ArrayList<SearchDeviceBean> found = parse(getIntent().getStringExtra("data"), sig ? SigMeshSearchDeviceBean.class : SearchDeviceBean.class);
        // Type defaults to 1 when the caller sent none.
        int type = getIntent().getIntExtra("type", 1);
        mPresenter = sig ? new AddSigMeshDevicePresenter(this, this, found, type) : new AddMeshDevicePresenter(this, this, found, type);
        // The mesh check runs before the local config; a later createMeshResult(true) calls
        // doLocalConfig once more.
        mPresenter.checkMesh();
        mPresenter.doLocalConfig();
    }

    /** One device's JSON, or a JSON array of devices or of their JSON strings. */
    static ArrayList<SearchDeviceBean> parse(String data, Class<? extends SearchDeviceBean> type) {
        ArrayList<SearchDeviceBean> found = new ArrayList<>();
        // Null or empty data gives an empty list rather than an error.
        if (TextUtils.isEmpty(data)) {
            return found;
        }
        // Anything that does not start with "[" after trimming is read as one object, so "{...}"
        // gives a one-item list.
        if (!data.trim().startsWith("[")) {
            found.add(JSON.parseObject(data, type));
            return found;
        }
        // Items may be JSON strings, parsed as they are, or objects, written back to JSON first.
        // So both "[\"{...}\"]" and "[{...}]" end as beans of the requested class.
        for (Object item : JSON.parseArray(data)) {
            found.add(JSON.parseObject(item instanceof String ? (String) item : JSON.toJSONString(item), type));
        }
        return found;
    }

    @Override
    public void createMeshResult(boolean success) {
        // A failed mesh result is ignored here; the page stays as it is.
        if (success) {
            mPresenter.doLocalConfig();
        }
    }

    @Override
    public void setRename(boolean rename) {
        mRename = rename;
    }

    @Override
    public void updateView(ArrayList<MeshUiBean> devices, String content) {
        // Null keeps the current rows, so a caller can refresh the text alone.
        if (devices != null) {
            mRows.clear();
            mRows.addAll(devices);
        }
        // An empty content leaves the current text.
        if (!TextUtils.isEmpty(content)) {
            mContent.setText(content);
        }
        // Rows are rebuilt from scratch on each call, so mRows must already hold everything to
        // show.
        mList.removeAllViews();
        for (final MeshUiBean bean : mRows) {
            // attachToRoot is false because addView attaches the row below.
            TextView row = (TextView) LayoutInflater.from(this).inflate(android.R.layout.simple_list_item_1, mList, false);
            row.setText(bean.getDeviceName());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mRename) {
                        mPresenter.showRenameDialog(bean);
                    }
                }
            });
            mList.addView(row);
        }
    }

    @Override
    public void localConfigFinish(List<DeviceBean> addDevices) {
        mFinish.setEnabled(true);
        // Done is enabled in either case; a null or empty result also shows the failure fragment.
        if (addDevices == null || addDevices.isEmpty()) {
            mPresenter.showMeshFailureFrament();
        }
    }

    @Override
    public void finishActivity(Intent intent, boolean success) {
        // success picks RESULT_OK, otherwise RESULT_CANCELED, and the presenter's intent goes back
        // with it.
        setResult(success ? Activity.RESULT_OK : Activity.RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void addFragmentWithDefaultAnimation(Fragment fragment) {
        // replace keeps one fragment in the box; commitAllowingStateLoss lets this run even after
        // the activity state was saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_mesh_add_fragment, fragment).commitAllowingStateLoss();
    }

    @Override
    public void showBgViewWithoutAnimation() {
        mFragmentBox.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessageTip(final MessageTipRequestEventModel event) {
        // Both buttons pass the same event back with true or false, so the presenter knows which
        // tip was answered and how.
        mTip = new AlertDialog.Builder(this).setMessage(event.getMessage())
                .setPositiveButton(R.string.ty_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.tipConfirmed(event, true);
                    }
                })
                .setNegativeButton(R.string.ty_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.tipConfirmed(event, false);
                    }
                }).show();
    }

    @Override
    public void hideMessageTip() {
        // Null until the first tip has been shown.
        if (mTip != null) {
            mTip.dismiss();
        }
    }

    @Override
    public void finishBackMode(int result) {
        setResult(result);
        finish();
    }

    @Override
    public void showSuccess(ArrayList<MeshUiBean> devices) {
        mFragmentBox.setVisibility(View.GONE);
        if (devices != null) {
            mRows.addAll(devices);
        }
        // Passing null and "" redraws from mRows without replacing the rows or the text. For
        // example, three rows plus two new devices show five rows.
        updateView(null, "");
        mFinish.setEnabled(true);
    }

    @Override
    public void onBackPressed() {
        // Back goes to the presenter, not to super, so the page closes only when the presenter
        // ends it.
        mPresenter.finishToScan();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is told after the activity's own teardown.
        mPresenter.onDestroy();
    }
}
