/*
 * Provides the Bluetooth mesh scan header view and serves as the IMeshView handed to its
 * MeshViewPresenter. getView returns null unless the is_need_blemesh_support flag is set, both
 * Bluetooth permissions pass the check and BLE is supported. Otherwise it inflates the layout,
 * wires the views, stops any running mesh search, creates the presenter and asks it to check
 * Bluetooth. State strings passed to updateView switch between the scanning and scanned panels,
 * and a Handler cycles the scanning hint text once per second until onDestroy clears it.
 */
package com.tuya.smart.bluemesh.widget;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.presenter.MeshViewPresenter;
import com.tuya.smart.bluemesh.util.BluetoothUtils;
import com.tuya.smart.bluemesh.view.IMeshView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.mesh.IBlueMeshViewManager;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

import java.util.ArrayList;

public class MeshViewManager implements IBlueMeshViewManager, IMeshView {

    public static final String TAG = "MeshViewManager";
    /**
     * Scan states handled by updateView; any other string leaves the view unchanged.
     */
    public static final String MESH_SCANNING = "mesh_scanning";
    public static final String BLUETOOTH_CLOSE = "bluetooth_closed";
    public static final String BLUETOOTH_NOT = "bluetooth_not";
    public static final String MESH_SCAN_NOT_FOUND = "mesh_scan_not_found";
    public static final String MESH_SCANNED = "mesh_scanned";

    private View mMeshview;
    private Activity mActivity;

    private MeshViewPresenter mPresenter;
    private RelativeLayout rlScanned;
    private RelativeLayout rlScanning;
    private TextView mBtnMeshScan;
    private TextView mTvMeshScanningHint;
    /**
     * Four frames of the hint text, each one character longer, shown in turn by index currentPos,
     * which cycles 0 to 3.
     */
    private String[] scanText = new String[4];
    private int currentPos = 0;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the manager must be
     * built on a thread that has one, normally the main thread.
     */
    private Handler handler = new Handler();

    public MeshViewManager(Activity activity) {
        mActivity = activity;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        boolean isNeedBLE = mActivity.getResources().getBoolean(R.bool.is_need_blemesh_support);
        if (!isNeedBLE) {
            L.e(TAG, "mesh not support");
            return null;
        }

        if (!CheckPermissionUtils.checkIsRegistPer(mActivity, "android.permission.BLUETOOTH_ADMIN")
                || !CheckPermissionUtils.checkIsRegistPer(mActivity, "android.permission.BLUETOOTH")) {
            // 需要权限声明检测蓝牙功能是否开启、创建mesh
            L.e(TAG, "permission not define");
            return null;
        }

        if (!BluetoothUtils.isBleSupported(mActivity)) {
            L.e(TAG, "not support ble" );
            return null;
        }

        // Only reached when all three checks pass; if getView returned null, the view fields stay
        // null and updateView or the dialog callbacks would fail.
        mMeshview = inflater.inflate(R.layout.bluemesh_include_mesh_scan_head_view, parent, attachToRoot);

        initView();
        initPresenter();

        // initPresenter must run first so mPresenter is set; the scan button's listener reads
        // mPresenter only on click, so assigning it after initView is fine.
        mPresenter.checkBluetooth();
        return mMeshview;
    }


    private void initPresenter() {
        //停止搜索
        L.d(TAG, "stopSearch");
        TuyaHomeSdk.getTuyaBlueMeshClient().stopSearch();
        mPresenter = new MeshViewPresenter(mActivity, this);
    }

    private void initView() {
        mBtnMeshScan = mMeshview.findViewById(R.id.btn_mesh_scan);
        mTvMeshScanningHint = mMeshview.findViewById(R.id.tv_mash_hint2);
        rlScanning = mMeshview.findViewById(R.id.rl_mesh_scaning);
        rlScanned = mMeshview.findViewById(R.id.rl_mesh_scanned);


        mBtnMeshScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.checkScanPermission();
            }
        });
        //scan_hint2
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        // Measures the hint with no constraints and pins its width to that size, so later frame
        // changes don't resize it; the width comes from the text the view holds now, before
        // setScanText replaces it.
        mTvMeshScanningHint.measure(w, h);
        int width = mTvMeshScanningHint.getMeasuredWidth();

        ViewGroup.LayoutParams layoutParams = mTvMeshScanningHint.getLayoutParams();
        layoutParams.width = width;
        mTvMeshScanningHint.setLayoutParams(layoutParams);

        // This starts the one-second hint cycle, which runs regardless of which panel is visible.
        setScanText(mActivity.getString(R.string.ty_mesh_ble_scan_device));
    }

    @Override
    public void onDestroy() {
        // Removing all callbacks stops every hint chain; the presenter null check covers a getView
        // that returned early.
        handler.removeCallbacksAndMessages(null);
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }


    @Override
    public void updateView(String scanState) {
        // A null scanState throws NullPointerException from the string switch.
        switch (scanState) {
            case MESH_SCANNING:
                rlScanning.setVisibility(View.VISIBLE);
                rlScanned.setVisibility(View.GONE);
                break;
            case MESH_SCANNED:
            case BLUETOOTH_CLOSE:
                rlScanning.setVisibility(View.GONE);
                rlScanned.setVisibility(View.VISIBLE);

                mBtnMeshScan.setText(R.string.ty_mesh_ble_scan);
                break;
            case BLUETOOTH_NOT:
                // Hides the whole header instead of switching panels.
                mMeshview.setVisibility(View.GONE);
                break;
            case MESH_SCAN_NOT_FOUND:
                // Same panels as MESH_SCANNED, but the button text is left as it was.
                rlScanning.setVisibility(View.GONE);
                rlScanned.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void showFoundDeviceDialog(ArrayList<SearchDeviceBean> list) {
        FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, mActivity.getString(R.string.ty_simple_confirm_title),
                mActivity.getString(R.string.ty_mesh_ble_discover_device),
                mActivity.getString(R.string.ty_ec_find_add_device),
                mActivity.getString(R.string.action_cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // Either button returns the header to the scanned panel; only confirm then
                        // asks the presenter to open the merge config screen.
                        updateView(BLUETOOTH_CLOSE);
                        mPresenter.gotoMergeConfigActivity();
                    }

                    @Override
                    public void onCancelClick() {
                        updateView(BLUETOOTH_CLOSE);
                    }
                });
    }

    @Override
    public void showLoading(String message) {
        ProgressUtil.showLoading(mActivity, message);
    }

    @Override
    public void hideLoading() {
        ProgressUtil.hideLoading();
    }

    @Override
    public void toastMessage(String message) {
        ToastUtil.showToast(mActivity, message);
    }

    public void setScanText(String text) {
        // Drops the last three, two, one and zero characters, so "Scanning..." yields "Scanning",
        // "Scanning.", "Scanning.." and "Scanning..."; text shorter than three characters throws
        // StringIndexOutOfBoundsException.
        scanText[0] = text.substring(0, text.length() - 3);
        scanText[1] = text.substring(0, text.length() - 2);
        scanText[2] = text.substring(0, text.length() - 1);
        scanText[3] = text.substring(0, text.length());
        showScaningHintText();
    }

    /**
     * Reschedules itself every 1000 ms until onDestroy removes it. Each call to setScanText starts
     * another chain.
     */
    private void showScaningHintText() {
        mTvMeshScanningHint.setText(scanText[currentPos]);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // currentPos is shared by every running chain, so extra chains from repeated
                // setScanText calls each advance it.
                currentPos++;
                if (currentPos == 4) {
                    currentPos = 0;
                }
                showScaningHintText();
            }
        }, 1000);
    }

}
