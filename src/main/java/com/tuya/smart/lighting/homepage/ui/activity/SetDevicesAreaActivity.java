/*
 * Screen that lists the devices of the unassigned area so the user can pick some and place them
 * into an area. The intent's target area id selects the mode: with -1, chosen ids go to a separate
 * area-and-power flow started for a result; otherwise the presenter puts them straight into the
 * target area. The presenter fills mDeviceBeanList page by page, and the choose widget is always
 * redrawn from that list. Saved devices are removed from it, and a save that empties it finishes
 * the activity with UNSET_DEVICE_IS_EMPTY.
 */
package com.tuya.smart.lighting.homepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.home.sdk.bean.SimpleAreaBean;
import com.tuya.smart.home.sdk.bean.scene.DeviceListParams;
import com.tuya.smart.lighting.api.AbsLightingService;
import com.tuya.smart.lighting.homepage.ui.R;
import com.tuya.smart.lighting.homepage.ui.presenter.SetDevicesAreaPresenter;
import com.tuya.smart.lighting.homepage.ui.view.ISetDevicesAreaView;
import com.tuya.smart.lighting.sdk.TuyaLightingKitSDK;
import com.tuya.smart.lighting.sdk.identity.AutoActionProcess;
import com.tuya.smart.lighting.sdk.identity.CheckIdentity;
import com.tuya.smart.lighting.widget.device.api.DeviceListWidgetTool;
import com.tuya.smart.lighting.widget.device.api.IClientListChooseWidget;
import com.tuya.smart.lighting.widget.device.api.OnChooseModeDevListener;
import com.tuya.smart.lighting.widget.device.api.OnLoadMoreListener;
import com.tuya.smart.lighting.widget.device.bean.Label;
import com.tuya.smart.lighting.widget.device.view.ClientListPage;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 设置设备区域
 */
public class SetDevicesAreaActivity extends BaseActivity implements ISetDevicesAreaView {

    /**
     * Intent extra holding the chosen devices' ids as a serializable list of strings, not the
     * beans themselves.
     */
    public static final String DEVICE_BEAN_LIST = "device_bean_list";
    /**
     * Intent extra for the target area; when it is absent, initData reads -1.
     */
    public static final String TARGET_AREA_ID = "target_area_id";
    /**
     * Result code set when no unassigned devices remain.
     */
    public static final int UNSET_DEVICE_IS_EMPTY = 2457;
    private static final String TAG = "SetDevicesAreaActivity";
    private List<DeviceBean> mDeviceBeanList = new ArrayList<>();
    private FrameLayout mContentLayout;
    private View emptyView;
    private View mLoadingView;

    /**
     * Marked for identity checking under DEVICE_ADD; AutoActionProcess.bind is called with this
     * activity in initData.
     */
    @CheckIdentity(key = "DEVICE_ADD",
        tag = "DEVICE_ADD")
    private TextView mAddDeviceView;

    private SetDevicesAreaPresenter presenter;
    private long targetAreaId;
    private IClientListChooseWidget chooseWidget;

    /**
     * Request code 8192 (1 << 13), used for both the config-device route and the area-and-power
     * flow; onActivityResult acts only on this code.
     */
    private static final int SET_AREA_POWER_REQUEST_CODE = 1 << 13;
    private boolean isOnResult = false;


    public static void jump(Context context, long areaId, int requestCode) {
        jump(context, areaId, null, requestCode);
    }

    /**
     * Passes -1 as the area id; it is stored as an extra and read back as -1, so the screen opens
     * in unassigned mode.
     */
    @Deprecated
    public static void jump(Context context, List<DeviceBean> deviceBeanList, int requestCode) {
        jump(context, -1L, deviceBeanList, requestCode);
    }

    /**
     * Only ids are sent, and only for a non-empty list. An area id of 0 is not stored, so initData
     * falls back to -1 for it. A non-Activity context cannot receive a result, so it starts the
     * screen in a new task and requestCode goes unused.
     */
    public static void jump(Context context, long areaId, List<DeviceBean> deviceBeanList, int requestCode) {
        Intent intent = new Intent(context, SetDevicesAreaActivity.class);
        if (deviceBeanList != null && deviceBeanList.size() > 0) {
            List<String> deviceIds = new ArrayList<>();
            for (DeviceBean deviceBean : deviceBeanList) {
                deviceIds.add(deviceBean.getDevId());
            }
            intent.putExtra(DEVICE_BEAN_LIST, (Serializable) deviceIds);
        }
        if(areaId != 0){
            intent.putExtra(TARGET_AREA_ID, areaId);
        }
        if (context instanceof Activity) {
            ((Activity)context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lighting_homepage_ui_project_device_list);
        presenter = new SetDevicesAreaPresenter(this,this);
        // Views must exist before initData, which reads mAddDeviceView and sets its listener.
        initView();
        initData();
    }

    private void initData() {
        targetAreaId = getIntent().getLongExtra(TARGET_AREA_ID, -1);
        // -1 means there is no target area: the add button is hidden and the title marks the
        // unassigned list.
        if (targetAreaId == -1){
            mAddDeviceView.setVisibility(View.GONE);
            setTitle(getString(R.string.lighting_homepage_ui_not_assign_area));
        }else {
            setTitle(getString(R.string.cl_add_new_device));
        }

        mAddDeviceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AbsLightingService absLightingService = (AbsLightingService) MicroServiceManager.getInstance().findServiceByInterface(AbsLightingService.class.getName());
                // The target area id is handed to the lighting service before routing to device
                // configuration; this screen finishes right away, so no result from that route
                // reaches it.
                absLightingService.setAreaId(targetAreaId);
                //添加设备
                UrlRouter.execute(UrlRouter.makeBuilder(SetDevicesAreaActivity.this, "config_device", null, SET_AREA_POWER_REQUEST_CODE));
                finish();
            }
        });

        AutoActionProcess.bind(SetDevicesAreaActivity.class, this);
        requestUnsubAreaDeviceList(false);
    }

    @Override
    public void requestUnsubAreaDeviceList(boolean start) {
        DeviceListParams params = new DeviceListParams();
        params.setOffsetKey("1");
        if (presenter.getUnSubArea() == null) {
            return;
        }
        params.setAreaId(presenter.getUnSubArea().getAreaId());
        presenter.requestDevListByAreaId(params, start);

    }

    @Override
    public void loadMoreDeviceList(List<DeviceBean> deviceBeans) {
        // Appends a page and redraws the widget from the whole accumulated list; a null page is
        // ignored.
        if (deviceBeans != null) {
            mDeviceBeanList.addAll(deviceBeans);
            chooseWidget.updateDevData(mDeviceBeanList);
        }
    }

    /**
     * Configures the widget and attaches its view. It runs on every refreshDevList, so any earlier
     * child view is removed first to keep a single copy in the layout.
     */
    private void initContentLayout() {

        chooseWidget.needVirtualDevice(false);
        chooseWidget.hideCategoryWithOne();
        chooseWidget.setAreaBean(presenter.getUnSubArea());
        if (targetAreaId != -1) {
            chooseWidget.setVerifyButtonText(getResources().getString(R.string.config_device_add));
        }
        chooseWidget.hideLabels();
        chooseWidget.hideAllCategory();
        chooseWidget.hideDefaultItemClick();
        chooseWidget.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(ClientListPage loadPageItem, String offsetKey, Label nextLabel) {
                presenter.getLoadMore(loadPageItem);
            }
        });
        chooseWidget.updateDevData(mDeviceBeanList);
        chooseWidget.setOnChooseModeDevListener(new OnChooseModeDevListener() {
            @Override
            public void onNextClickListener(List<Object> beans, boolean b) {
                // The widget reports plain objects, which are treated as DeviceBean through a
                // double cast. An empty selection, or one whose beans all lack ids, does nothing.
                List<DeviceBean> dataList = (List<DeviceBean>) (Object) beans;
                List<String> chooseIds = getDeviceIds(dataList);
                if (chooseIds != null && chooseIds.size() > 0) {
                    // Unassigned mode sends the ids to the area-and-power flow for a result;
                    // otherwise the area name comes from the cached area, or an empty string when
                    // there is no cache.
                    if (targetAreaId == -1) {
                        DeviceListWidgetTool.setAreaAndPower(SetDevicesAreaActivity.this, chooseIds, SET_AREA_POWER_REQUEST_CODE);
                    } else {
                        SimpleAreaBean areaBean = TuyaLightingKitSDK.getInstance().newAreaInstance(presenter.getProjectId(),targetAreaId).getCurrentAreaCache();
                        presenter.putDevicesInArea(targetAreaId, areaBean == null ? "" : areaBean.getName(), chooseIds);
                    }
                }
            }
        });

        chooseWidget.setTabBackgroundColor(getResources().getColor(R.color.white));

        if (mContentLayout.getChildCount() > 0) {
            mContentLayout.removeAllViews();
        }
        mContentLayout.addView(chooseWidget.getView(this));

    }

    /**
     * Skips null beans and empty ids, so the result may be shorter than the input; it is never
     * null.
     */
    private List<String> getDeviceIds(List<DeviceBean> list) {
        List<String> devIdList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (DeviceBean bean : list) {
                if (bean != null && !TextUtils.isEmpty(bean.getDevId())) {
                    devIdList.add(bean.getDevId());
                }
            }
        }
        return devIdList;
    }

    private void initView() {
        mContentLayout = findViewById(R.id.content_layout);
        emptyView = findViewById(R.id.empty_layout);
        mAddDeviceView = findViewById(R.id.add_device);
        mLoadingView = findViewById(R.id.loading_view);

        initToolbar();
        setDisplayLeftFirstIcon(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        // The widget is created here but configured only in initContentLayout once data arrives.
        chooseWidget = DeviceListWidgetTool.generateDeviceListChooseView(this);
    }

    @Override
    public void onBackPressed() {
        // setResult keeps only the last value, so going back reports RESULT_OK in place of any
        // code set before this call.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (chooseWidget != null) {
            chooseWidget.onDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the area-and-power flow that carries a "chooseIds" list is used;
        // those ids are then removed from the local list.
        if (requestCode == SET_AREA_POWER_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data.getSerializableExtra("chooseIds") == null) return;
                List<String> devIds = (List<String>) data.getSerializableExtra("chooseIds");
                refreshDevListAfterSave(devIds);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void refreshDevListAfterSave(List<String> devIds) {
        if (devIds == null) return;
        List<DeviceBean> savedBeans = new ArrayList<>();
        for (String devId : devIds) {
            for (DeviceBean item : mDeviceBeanList) {
                if (TextUtils.equals(item.getDevId(), devId)) {
                    savedBeans.add(item);
                }
            }
        }
        mDeviceBeanList.removeAll(savedBeans);
        chooseWidget.updateDevData(mDeviceBeanList);
        setEmptyViewVisible();
        if (mDeviceBeanList.size() <= 0) {
            setResult(UNSET_DEVICE_IS_EMPTY);
            finish();
        }
    }

    @Override
    public void setEmptyViewVisible() {
        // An empty list shows the empty view and turns the toolbar parent gray; a non-empty list
        // hides it and restores white.
        emptyView.setVisibility((mDeviceBeanList.size() > 0) ? View.GONE : View.VISIBLE);
        if (mDeviceBeanList.size() <= 0) {
            ((View)getToolBar().getParent()).setBackgroundColor(getResources().getColor(R.color.lighting_homepage_light_gray));
        } else {
            ((View)getToolBar().getParent()).setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void showLoadingView() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingView() {
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void refreshDevList(List<DeviceBean> deviceBeans, boolean isFinish) {
        mDeviceBeanList.clear();
        if (deviceBeans != null) {
            mDeviceBeanList.addAll(deviceBeans);
        }
        if (mDeviceBeanList.size() <= 0 && isFinish) {
            setResult(UNSET_DEVICE_IS_EMPTY);
            onBackPressed();
        } else {
            initContentLayout();
            setEmptyViewVisible();
            ProgressUtils.hideLoadingViewInPage();
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    protected String getPageName() {
        return TAG;
    }
}
