/*
 * Shows the devices of one area so a scene can use a device, with the toolbar title acting as an
 * area picker. initData takes the area id and devType from the intent and builds the multi-level
 * area popup from the project area cache. It then asks the presenter for the first page and mounts
 * the device list widget. The presenter answers through updateDataView for a fresh list and
 * updateMoreView for later pages, keyed by an offset string. A device tap opens the action list
 * when devType is 0 and the condition list otherwise, and each area change reloads the list from
 * the start.
 */
package com.tuya.smart.scene.action.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.SimpleAreaBean;
import com.tuya.smart.home.sdk.bean.scene.EntityBean;
import com.tuya.smart.lighting.project.manager.ProjectManager;
import com.tuya.smart.lighting.sdk.TuyaLightingKitSDK;
import com.tuya.smart.lighting.widget.device.api.DeviceListWidgetTool;
import com.tuya.smart.lighting.widget.device.api.IClientListShownWidget;
import com.tuya.smart.lighting.widget.device.api.OnItemClickListener;
import com.tuya.smart.lighting.widget.device.api.OnLoadMoreListener;
import com.tuya.smart.lighting.widget.device.bean.Label;
import com.tuya.smart.lighting.widget.device.view.ClientListPage;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.adapter.AreaDialogAdapter;
import com.tuya.smart.scene.action.presenter.AreaDeviceChoosePresenter;
import com.tuya.smart.scene.action.view.IAreaDeviceChooseView;
import com.tuya.smart.scene.condition.activity.DevConditionCreateListActivity;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.multiLevelList.MultiLevelSelectPopupWindow;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class AreaDeviceChooseActivity extends BaseActivity implements IAreaDeviceChooseView, OnItemClickListener, OnLoadMoreListener {

    private FrameLayout mFlContent;
    private TextView mAreasTitle;
    private View mEmpty;
    private String mSceneId;
    private long mChooseAreaId;
    /**
     * 0 sends device taps to the action list and any other value to the condition list; it is also
     * passed with every device query.
     */
    private int mDevType;
    private List<SimpleAreaBean> mAreaBeanList;
    /**
     * Stays null until the area cache holds at least one area; it can then be created on the first
     * title tap.
     */
    private MultiLevelSelectPopupWindow mMultiLevelSelectPopupWindow;
    private IClientListShownWidget iClientListShownWidget;
    /**
     * Page from the latest load-more request; updateMoreView ignores results until one has
     * arrived.
     */
    private ClientListPage mPage;
    private AreaDeviceChoosePresenter mPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_area_device_choose);
        initToolbar();
        initView();
        initData();
    }

    private void initView() {
        setDisplayHomeAsUpEnabled();
        mEmpty = findViewById(R.id.rl_empty);
        mFlContent = findViewById(R.id.fl_content);
    }

    private void initData() {
        mSceneId = getIntent().getStringExtra("extra_scene_id");
        // The area picked before (extra_chooseAreaId), else the project's first top area, else 0
        // (the top level).
        mChooseAreaId = getIntent().getLongExtra("extra_chooseAreaId", 0);
        // Defaults to 0 when the extra is absent.
        mDevType = getIntent().getIntExtra("extra_devType", 0);
        String areaName = getIntent().getStringExtra("extra_chooseAreaName");
        mAreaBeanList = TuyaLightingKitSDK.getInstance().newProjectInstance(ProjectManager.getInstance().getCurrentProjectId()).getProjectTotalAreaCache();
        if (mAreaBeanList != null && !mAreaBeanList.isEmpty()) {
            SimpleAreaBean simpleAreaBean = mAreaBeanList.get(0);
            if (mChooseAreaId == 0) {
                mChooseAreaId = simpleAreaBean.getAreaId();
                areaName = simpleAreaBean.getName();
            }
            mMultiLevelSelectPopupWindow =
                    new MultiLevelSelectPopupWindow(this, MultiLevelSelectPopupWindow.Level.Level3, mAreaBeanList, true, mChooseAreaId);
        }
        mAreasTitle = mToolBar.findViewById(R.id.toolbar_title);
        // With no intent name and no cached area, the title keeps its layout text.
        if (areaName != null) {
            mAreasTitle.setText(areaName);
        }
        // The confirm listener is set again on every open. When no popup existed at start, a tap
        // builds one from the area cache once that cache holds areas, and shows it.
        mAreasTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMultiLevelSelectPopupWindow != null) {
                    mMultiLevelSelectPopupWindow.showAsDropDown(mAreasTitle);
                    mMultiLevelSelectPopupWindow.setOnConfirmListener(new Function2<SimpleAreaBean, String, Unit>() {
                        @Override
                        public Unit invoke(SimpleAreaBean simpleAreaBean, String s) {
                            // A null area from the popup means the whole project: id 0 and the
                            // "all" title.
                            if (simpleAreaBean != null) {
                                mChooseAreaId = simpleAreaBean.getAreaId();
                                mAreasTitle.setText(s);
                            } else {
                                mChooseAreaId = 0;
                                mAreasTitle.setText(R.string.scene_all);
                            }
                            // An empty offset and category restart the list from its first page.
                            mPresenter.getAreaDevices(mChooseAreaId, mDevType, "", "");
                            mMultiLevelSelectPopupWindow.dismiss();
                            return null;
                        }
                    });
                } else {
                    mAreaBeanList = TuyaLightingKitSDK.getInstance().newProjectInstance(ProjectManager.getInstance().getCurrentProjectId()).getProjectTotalAreaCache();
                    if (mAreaBeanList != null && !mAreaBeanList.isEmpty()) {
                        // The popup built here starts at id 0, not at the current mChooseAreaId.
                        mMultiLevelSelectPopupWindow =
                                new MultiLevelSelectPopupWindow(AreaDeviceChooseActivity.this, MultiLevelSelectPopupWindow.Level.Level3, mAreaBeanList, true, 0);
                        // Calls onClick again so the new popup takes the first branch and opens.
                        // This else branch recurses only right after the popup is created, so it
                        // runs at most once per tap.
                        onClick(v);
                    }
                }
            }
        });
        mPresenter = new AreaDeviceChoosePresenter(this,this);
        // The first fetch starts before the list widget exists; its result lands in
        // updateDataView.
        mPresenter.getAreaDevices(mChooseAreaId, mDevType, "", "");
        this.iClientListShownWidget = DeviceListWidgetTool.generateDeviceListNormalHideNumberView(this);
        iClientListShownWidget.hideLabels();
        View view = iClientListShownWidget.getView(this);
        mFlContent.addView(view);
        iClientListShownWidget.setOnItemClickListener(this);
        iClientListShownWidget.setOnLoadMoreListener(this);
    }

    /**
     * Builds a full-width dialog pinned to the top of the window that lists mAreaBeanList, with
     * mChooseAreaId passed to the adapter. A pick closes the dialog, updates the id and title, and
     * reloads the devices.
     */
    private void showTopDialog() {
        Dialog dialog = new Dialog(this);
        Window window = dialog.getWindow();
        // These layout params are read here but applied only after setContentView below.
        WindowManager.LayoutParams lp = window.getAttributes();
        dialog.setCanceledOnTouchOutside(false);
        //点击Dialog外部消失
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        View dialogView = View.inflate(this, R.layout.scene_top_dialog, null);
        RecyclerView rcvTop = dialogView.findViewById(R.id.rcv_top);
        rcvTop.setLayoutManager(new LinearLayoutManager(this));
        AreaDialogAdapter areaDialogAdapter = new AreaDialogAdapter(this, mAreaBeanList, mChooseAreaId);
        rcvTop.setAdapter(areaDialogAdapter);
        areaDialogAdapter.setOnItemClickListener(new AreaDialogAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SimpleAreaBean simpleAreaBean) {
                dialog.dismiss();
                mChooseAreaId = simpleAreaBean.getAreaId();
                mAreasTitle.setText(simpleAreaBean.getName());
                mPresenter.getAreaDevices(mChooseAreaId, mDevType, "", "");
            }
        });
        dialog.setContentView(dialogView);
        lp.gravity = Gravity.TOP;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;  //设置宽度充满屏幕
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.horizontalMargin = 0.0f;

        window.setAttributes(lp);
        // Zero decor padding plus a minimum width equal to the screen's pixel width makes the
        // dialog span edge to edge.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.getDecorView().setMinimumWidth(getResources().getDisplayMetrics().widthPixels);

        window.getDecorView().setBackgroundColor(Color.WHITE);
        dialog.show();

    }

    @Override
    protected String getPageName() {
        return AreaDeviceChooseActivity.class.getName();
    }

    @Override
    public void onItemClick(String id, String name) {
        // devType 0 builds an action from the tapped device; any other value builds a condition.
        if (mDevType == 0) {
            Intent intent = new Intent(AreaDeviceChooseActivity.this, ActionCreateListActivity.class);
            // The id is checked against the SDK's device data; an unknown id only shows a toast.
            if (TuyaHomeSdk.getDataInstance().getDeviceBean(id) != null) {
                intent.putExtra("devId", id);
                intent.putExtra("extra_scene_id", mSceneId);
                // the action list builds a device's task from the chosen entities
                DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(id);
                EntityBean entity = new EntityBean();
                entity.setEntityId(id);
                entity.setEntityName(device.getName());
                entity.setIconUrl(device.getIconUrl());
                entity.setProductId(device.getProductId());
                intent.putExtra("EXTRA_MULTIPLE_CHECK", true);
                // The single entity is wrapped in an ArrayList, a Serializable list type, for the
                // extra.
                intent.putExtra("EXTRA_MULTIPLE", new ArrayList<>(Collections.singletonList(entity)));
                // The area id travels as a string, e.g. 0 becomes "0" when no area is chosen.
                intent.putExtra("EXTRA_AREA_ID_STRING", String.valueOf(mChooseAreaId));
                ActivityUtils.startActivity(this, intent, 0, false);
            } else {
                ToastUtil.shortToast(AreaDeviceChooseActivity.this, "device is not exist");
            }
        } else {
            Intent intent = new Intent(AreaDeviceChooseActivity.this, DevConditionCreateListActivity.class);
            if (TuyaHomeSdk.getDataInstance().getDeviceBean(id) != null) {
                // The condition path passes only the device id and the scene id.
                intent.putExtra("devId", id);
                intent.putExtra("extra_scene_id", mSceneId);
                ActivityUtils.startActivity(this, intent, 0, false);
            } else {
                ToastUtil.shortToast(AreaDeviceChooseActivity.this, "device is not exist");
            }
        }
    }

    @Override
    protected void onDestroy() {
        if(iClientListShownWidget != null){
            iClientListShownWidget.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void updateDataView(List<DeviceBean> deviceBeans, String offset) {
        // An empty first page swaps the list for the empty view without updating the widget.
        if (null == deviceBeans || deviceBeans.isEmpty()) {
            mEmpty.setVisibility(View.VISIBLE);
            mFlContent.setVisibility(View.GONE);
            return;
        }
        mFlContent.setVisibility(View.VISIBLE);
        mEmpty.setVisibility(View.GONE);
        iClientListShownWidget.updateDevData(deviceBeans);

    }

    @Override
    public void updateMoreView(List<DeviceBean> deviceBeans, String offset) {
       // Ignored until onLoadMore has supplied a page.
       if (mPage != null) {
           // The offset is stored first so the next onLoadMore continues from it.
           mPage.setOffsetKey(offset);
           if (null == deviceBeans || deviceBeans.isEmpty()) {
               // An empty batch ends paging; otherwise the rows are appended under the page's
               // category.
               mPage.noMoreData();
           } else {
               iClientListShownWidget.loadMoreData(mPage, mPage.getCategory(), deviceBeans, null, false);
           }
           // Ends the loading state in both cases.
           mPage.loadMoreFinish();
       }
    }

    @Override
    public void onLoadMore(ClientListPage page, String category, Label label) {
        // Kept so updateMoreView can append to this page.
        mPage = page;
        // The "all" category maps to an empty filter string, e.g. category "all" sends "". The
        // extra true argument sets this call apart from the first-page loads.
        mPresenter.getAreaDevices(mChooseAreaId, mDevType, page.getOffsetKey(), TextUtils.equals(category, "all") ? "" : category, true);
    }
}
