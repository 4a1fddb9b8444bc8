/*
 * Lists the current project's areas so one can be chosen as a scene action target, with the
 * AreaType.ALL entry left out. Tapping an area opens AreaDeviceChooseActivity for that area. The
 * widget's next action passes the chosen list to ActionCreateListActivity as a group. Both paths
 * carry the scene id from the launching intent, and a null or empty area list shows the empty view
 * instead of the widget.
 */
package com.tuya.smart.scene.action.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.tuya.smart.lighting.sdk.bean.AreaBean;
import com.tuya.smart.lighting.sdk.enums.AreaType;
import com.tuya.smart.lighting.widget.device.api.DeviceListWidgetTool;
import com.tuya.smart.lighting.widget.device.api.IAreaListChooseWidget;
import com.tuya.smart.lighting.widget.device.api.OnChooseModeDevListener;
import com.tuya.smart.lighting.widget.device.api.OnItemClickListener;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.presenter.AreaChoosePresenter;
import com.tuya.smart.scene.action.view.IAreaChooseView;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.utils.ActivityUtils;

import java.io.Serializable;
import java.util.List;

public class AreaChooseActivity extends BaseActivity implements IAreaChooseView, OnItemClickListener, OnChooseModeDevListener {

    private FrameLayout mFlContent;
    private IAreaListChooseWidget mIAreaListChooseWidget;
    private AreaChoosePresenter mPresenter;
    private View mEmpty;

    /**
     * Fetched once from the presenter; the ALL entry is removed from this same list before
     * display.
     */
    private List<AreaBean> mAreas;
    /**
     * Passed on unchanged to each next screen.
     */
    private String mSceneId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_area_choose);
        initToolbar();
        initView();
        initData();
    }


    private void initView() {
        setTitle(R.string.scene_selec_area);
        setDisplayHomeAsUpEnabled();
        mEmpty = findViewById(R.id.rl_empty);
        mFlContent = findViewById(R.id.fl_content);
    }

    private void initData() {
        mPresenter = new AreaChoosePresenter(this,this);
        mAreas = mPresenter.getAreas();
        mSceneId = getIntent().getStringExtra("extra_scene_id");
        mIAreaListChooseWidget = DeviceListWidgetTool.generateAreaListChooseView(this);
        View view = mIAreaListChooseWidget.getView(this);
        // The widget view is attached before the empty check, so it is in the layout even when
        // hidden.
        mFlContent.addView(view);
        if (null == mAreas || mAreas.isEmpty()) {
            mEmpty.setVisibility(View.VISIBLE);
            mFlContent.setVisibility(View.GONE);
            return;
        }
        mFlContent.setVisibility(View.VISIBLE);
        mEmpty.setVisibility(View.GONE);
        // The loop keeps the index of the last ALL match, e.g. types [ALL, X, ALL] give position
        // 2.
        int position = -1;
        for(int i = 0; i<mAreas.size() ; i++) {
            if (mAreas.get(i).getAreaType() == AreaType.ALL){
                position = i;
            }
        }
        if (position != -1) {
            // remove(int) removes by index, not by object.
            mAreas.remove(position);
        }
        mIAreaListChooseWidget.updateDevData(mAreas);
        mIAreaListChooseWidget.setOnItemClickListener(this);
        mIAreaListChooseWidget.setOnChooseModeDevListener(this);
    }


    @Override
    protected String getPageName() {
        return AreaChooseActivity.class.getName();
    }

    @Override
    public void onItemClick(String id, String name) {
        Intent intent = new Intent(AreaChooseActivity.this, AreaDeviceChooseActivity.class);
        intent.putExtra("extra_chooseAreaName", name);
        // Long.valueOf throws NumberFormatException if the widget's id is not numeric.
        intent.putExtra("extra_chooseAreaId", Long.valueOf(id));
        intent.putExtra("extra_scene_id", mSceneId);
        ActivityUtils.startActivity(this, intent, 0, false);
    }

    @Override
    public void onNextClickListener(List<Object> list, boolean isAllSelected) {
        Intent intent = new Intent(AreaChooseActivity.this, ActionCreateListActivity.class);
        intent.putExtra("extra_is_group", true);
        // The list is cast to Serializable, so its runtime type must be serializable to go into
        // the extra.
        intent.putExtra("chooseAreaIds", (Serializable) list);
        intent.putExtra("extra_scene_id", mSceneId);
        ActivityUtils.startActivity(this, intent, 0, false);
    }

    @Override
    protected void onDestroy() {
        // The widget is released before the Activity's own teardown.
        if(mIAreaListChooseWidget != null){
            mIAreaListChooseWidget.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}
}
