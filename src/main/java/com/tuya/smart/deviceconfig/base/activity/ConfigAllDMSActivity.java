/*
 * Shows the add-device catalogue unless the intent carries a pairing way from a help page; in that
 * case onCreate hands off to the AP or EZ pairing activity and builds nothing. Otherwise
 * DeviceTypePresenter loads the catalogue and calls back getDevicesList, which fills the category
 * list and the per-category grids. leftClick swaps the right grid to one category, and rightClick
 * passes a device type to the presenter. A FreeScanFragment can be laid over the catalogue on
 * demand, and every activity result is forwarded to it. The presenter and the optional mesh header
 * are released in onDestroy.
 */
package com.tuya.smart.deviceconfig.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.ap.activity.DeviceApConfigActivity;
import com.tuya.smart.deviceconfig.base.action.MeshServiceManager;
import com.tuya.smart.deviceconfig.auto.fragment.FreeScanFragment;
import com.tuya.smart.deviceconfig.base.adapter.ConfigAllHandLeftAdapter;
import com.tuya.smart.deviceconfig.base.adapter.ConfigAllHandRightAdapter;
import com.tuya.smart.deviceconfig.base.bean.DeviceTypeBean;
import com.tuya.smart.deviceconfig.base.bean.GrideData;
import com.tuya.smart.deviceconfig.base.interfaces.IHandClickCallBack;
import com.tuya.smart.deviceconfig.base.presenter.DeviceConfigPresenter;
import com.tuya.smart.deviceconfig.base.presenter.DeviceTypePresenter;
import com.tuya.smart.deviceconfig.base.view.IDeviceTypeView;
import com.tuya.smart.deviceconfig.constant.TuyaConfigTypeEnum;
import com.tuya.smart.deviceconfig.ez.activity.DeviceEzConfigActivity;
import com.tuya.smart.deviceconfig.search.interactors.EventReportProtocol;
import com.tuya.smart.deviceconfig.search.presenter.EventReportProtocolImpl;
import com.tuya.smart.mesh.IBlueMeshViewManager;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The add-device catalogue (route "config_device"): categories on the left, the chosen
 * category's device types on the right; a type opens its pairing flow.
 */
public class ConfigAllDMSActivity extends BaseActivity implements IDeviceTypeView, IHandClickCallBack {
    /**
     * Also returned as the page name by getPageName.
     */
    private static final String TAG = "ConfigAllDMSActivity";
    private DeviceTypePresenter mPresenter;
    /**
     * Category titles for the left list. getDevicesList refills this same list object with clear
     * and addAll, because this object is the one handed to the left adapter in initView.
     */
    private final List<String> mCategories = new ArrayList<>();
    /**
     * Rows of the right grid for the checked category, refilled in place by leftClick. The span
     * lookup in initView also reads it by adapter position.
     */
    private final List<GrideData> mGridData = new ArrayList<>();
    /**
     * Grid rows per category, keyed by the category's index in mCategories. Each getDevicesList
     * call replaces the whole array.
     */
    private SparseArray<List<GrideData>> mSparseArray = new SparseArray<>();
    private ConfigAllHandLeftAdapter mLeftAdapter;
    private ConfigAllHandRightAdapter mRightAdapter;
    private TextView mTvEmpty;
    /** The free scan, shown over the catalogue (the left page) once asked for. */
    private FreeScanFragment mFreeScan;
    /** The mesh module's scan header over the catalogue, when there is a mesh module. */
    private IBlueMeshViewManager mMeshViewManager;
    /**
     * Reports which device type was tapped, from rightClick.
     */
    private final EventReportProtocol mEventReport = new EventReportProtocolImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When another pairing activity was started here, none of the views, the presenter or the
        // mesh header are created, which is why onDestroy checks them for null.
        if (openAskedWay()) {
            return;
        }
        setContentView(R.layout.config_activity_all_dms);
        initToolbar();
        initView();
        mPresenter = new DeviceTypePresenter(this, this);
        mPresenter.obtainDevicesList();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitle(getString(R.string.config_add_device_title));
        setDisplayHomeAsUpEnabled();
    }

    /**
     * A help page asked for a pairing way ("type"): the stored device type opens in that way.
     */
    private boolean openAskedWay() {
        // Only a TuyaConfigTypeEnum other than QC redirects; a missing extra, a value of another
        // class, or QC keeps the catalogue. AP opens DeviceApConfigActivity, and every other enum
        // value opens DeviceEzConfigActivity.
        Object type = getIntent().getSerializableExtra("type");
        if (!(type instanceof TuyaConfigTypeEnum) || type == TuyaConfigTypeEnum.QC) {
            return false;
        }
        Class<?> flow = type == TuyaConfigTypeEnum.AP ? DeviceApConfigActivity.class : DeviceEzConfigActivity.class;
        Intent intent = new Intent(this, flow);
        intent.putExtra(DeviceConfigPresenter.EXTRA_CONFIG_FROM_CHANGE, true);
        ActivityUtils.startActivity(this, intent, 0, true);
        return true;
    }

    private void initView() {
        findViewById(R.id.config_all_free_scan).setOnClickListener(v -> showFreeScan());
        // The mesh header is added only when the mesh module gives a manager and that manager
        // gives a view. The view is inflated without attaching, so addView attaches it exactly
        // once.
        mMeshViewManager = MeshServiceManager.getBlueMeshViewManager(this);
        if (mMeshViewManager != null) {
            ViewGroup head = findViewById(R.id.config_all_mesh_head);
            View meshView = mMeshViewManager.getView(getLayoutInflater(), head, false);
            if (meshView != null) {
                head.addView(meshView);
            }
        }
        mTvEmpty = findViewById(R.id.config_all_empty);
        RecyclerView left = findViewById(R.id.config_all_left);
        left.setLayoutManager(new LinearLayoutManager(this));
        mLeftAdapter = new ConfigAllHandLeftAdapter(this, mCategories, this);
        left.setAdapter(mLeftAdapter);

        RecyclerView right = findViewById(R.id.config_all_right);
        // Three columns; each row takes as many columns as its GrideData span count, but at least
        // one. A span count of 0 gives one cell, and 3 gives a full row.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return Math.max(1, mGridData.get(position).getSpanCount());
            }
        });
        right.setLayoutManager(manager);
        mRightAdapter = new ConfigAllHandRightAdapter(this, mGridData, this);
        right.setAdapter(mRightAdapter);
    }

    private void showFreeScan() {
        // Created and added on the first tap only; later taps just show it again. commitNow runs
        // the add at once, so the fragment is attached before its visibility hint is set below.
        if (mFreeScan == null) {
            mFreeScan = new FreeScanFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.config_all_free_scan_content, mFreeScan).commitNow();
        }
        findViewById(R.id.config_all_free_scan_content).setVisibility(android.view.View.VISIBLE);
        mFreeScan.setUserVisibleHint(true);
    }

    /** Back to the catalogue; the free scan stops. */
    public void showLeft() {
        // Does nothing when the free scan was never opened.
        if (mFreeScan != null) {
            mFreeScan.setUserVisibleHint(false);
            findViewById(R.id.config_all_free_scan_content).setVisibility(android.view.View.GONE);
        }
    }

    public Fragment getCurrentFragment() {
        // Null unless the free scan exists and its container is visible, so a hidden scan is not
        // reported as current.
        return mFreeScan != null && findViewById(R.id.config_all_free_scan_content).getVisibility() == android.view.View.VISIBLE ? mFreeScan : null;
    }

    /** The free scan starts its pages from this activity, so their results are handed to it. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes on whatever its request code, including while the scan is hidden.
        if (mFreeScan != null) {
            mFreeScan.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void getDevicesList(List<String> category, SparseArray<List<GrideData>> sparseArray) {
        mCategories.clear();
        mCategories.addAll(category);
        mSparseArray = sparseArray;
        // With no categories the empty text shows, and leftClick(0) finds no grid, so the right
        // side is cleared.
        mTvEmpty.setVisibility(category.isEmpty() ? android.view.View.VISIBLE : android.view.View.GONE);
        // Checks the first category and shows its grid.
        leftClick(0);
    }

    @Override
    public void getErrMsg(String error) {
        ToastUtil.showToast(this, error);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void leftClick(int position) {
        mGridData.clear();
        // A position with no entry in the sparse array leaves the grid empty rather than failing.
        List<GrideData> list = mSparseArray.get(position);
        if (list != null) {
            mGridData.addAll(list);
        }
        mLeftAdapter.setCheckedPosition(position);
        mRightAdapter.notifyDataSetChanged();
    }

    @Override
    public void rightClick(DeviceTypeBean bean) {
        // The tapped type is reported before the presenter is asked to open the next page for it.
        mEventReport.deviceChooseClick(bean.getId());
        mPresenter.gotoTipActivity(this, bean);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when openAskedWay started another activity in onCreate.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        if (mMeshViewManager != null) {
            mMeshViewManager.onDestroy();
        }
    }

    @Override
    protected String getPageName() {
        return TAG;
    }
}
