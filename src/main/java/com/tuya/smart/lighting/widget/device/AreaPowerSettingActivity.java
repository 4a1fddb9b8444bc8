/*
 * Lets the user pick a building, then a floor inside it, then an area inside that floor, and hands
 * the deepest chosen level to the presenter for saving. Each row opens SelectAreaActivity for a
 * result, passing the id of the level above as parent. onActivityResult writes the returned id and
 * name back into the form and resets the levels below. At start the presenter's origin area is
 * read from the area cache, and its room level decides how many rows are prefilled, walking up
 * parent ids for deeper levels. The three id fields use 0 for "not chosen", and the floor and area
 * rows show a toast instead of a picker until the row above has a positive id.
 */
package com.tuya.smart.lighting.widget.device;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.tuya.smart.home.sdk.bean.SimpleAreaBean;
import com.tuya.smart.lighting.project.manager.ProjectManager;
import com.tuya.smart.lighting.sdk.TuyaLightingKitSDK;
import com.tuya.smart.lighting.widget.device.presenter.AreaPowerSettingPresenter;
import com.tuya.smart.lighting.widget.device.view.IAreaPowerView;
import com.tuya.smart.lighting.widget.device.view.ItemSelect;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuya.smart.widget.R;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.utils.ActivityUtils;

import java.util.List;

public class AreaPowerSettingActivity extends BaseActivity implements IAreaPowerView {
    public static final String AREA_NAME_SAVE = "area_name_save";
    public static final String ORIGIN_AREA_ID = "origin_area_id";//原始位置area id
    public static final String DEV_IDS = "chooseIds";
    public static final String DEV_BEANS = "devs";
    //选择建筑
    public static final int REQUEST_CODE_BUILDING = 12344;
    //楼层
    public static final int REQUEST_CODE_FLOOR = 12345;
    /**
     * These match SimpleAreaBean.getRoomLevel(), and the third level is 4, not 3. A cached area with
     * any other level leaves the form as the layout built it.
     */
    public static final int AREA_FIRST = 1;//当前区域层级
    public static final int AREA_SECOND = 2;//当前区域层级
    public static final int AREA_THIRD = 4;//当前区域层级
    /**
     * Together with the building and floor codes, routes picker results in onActivityResult.
     */
    public static final int REQUEST_CODE_AREA = 12346;
    //只修改区域
    public static final String ONLY_AREA = "only_area";
    private ItemSelect mItBuilding;
    private ItemSelect mItFloor;
    private ItemSelect mItArea;
    private TextView mSave;
    private TextView mTipView;
    /**
     * Read in onCreate before initData, because every area-cache lookup in this class is keyed by
     * it.
     */
    private long projectId = 0;
    /**
     * Building, floor and area ids; 0 means the level is not chosen, and saving uses the deepest
     * non-zero one.
     */
    private long mBuildingAreaId;
    private long mFloorAreaId;
    private long mAreaAreaId;
    private AreaPowerSettingPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lighting_activity_area_power_setting);
        projectId = ProjectManager.getInstance().getCurrentProjectId();
        // Order matters: initMenu assigns mSave, which the initData helpers dim or enable, and
        // initView must find the rows before initEvent attaches listeners.
        initStatusBar();
        initToolbar();
        initMenu();
        initView();
        initEvent();
        initData();
    }

    private void initEvent() {
        mItBuilding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buildings are listed under parent 0 with the current choice preselected. The
                // type extra is 2 here, 1 for floors and 0 for areas.
                Intent intent = new Intent(AreaPowerSettingActivity.this, SelectAreaActivity.class);
                intent.putExtra("parent_area_id", 0);
                intent.putExtra("select_area_id", mBuildingAreaId);
                intent.putExtra("type", 2);
                ActivityUtils.startActivityForResult(AreaPowerSettingActivity.this, intent, REQUEST_CODE_BUILDING, 0, false);
            }
        });
        mItFloor.setOnClickListener(new View.OnClickListener() {
            //楼层
            @Override
            public void onClick(View v) {
                // A floor can only be picked within a chosen building.
                if (mBuildingAreaId > 0) {
                    Intent intent = new Intent(AreaPowerSettingActivity.this, SelectAreaActivity.class);
                    intent.putExtra("parent_area_id", mBuildingAreaId);
                    intent.putExtra("select_area_id", mFloorAreaId);
                    intent.putExtra("type", 1);
                    ActivityUtils.startActivityForResult(AreaPowerSettingActivity.this, intent, REQUEST_CODE_FLOOR, 0, false);
                } else {
                    ToastUtil.showToast(AreaPowerSettingActivity.this, getString(R.string.lighting_choose_building_before));
                }
            }
        });
        mItArea.setOnClickListener(new View.OnClickListener() {
            //区
            @Override
            public void onClick(View v) {
                // An area can only be picked within a chosen floor.
                if (mFloorAreaId > 0) {
                    Intent intent = new Intent(AreaPowerSettingActivity.this, SelectAreaActivity.class);
                    intent.putExtra("parent_area_id", mFloorAreaId);
                    intent.putExtra("select_area_id", mAreaAreaId);
                    intent.putExtra("type", 0);
                    ActivityUtils.startActivityForResult(AreaPowerSettingActivity.this, intent, REQUEST_CODE_AREA, 0, false);
                } else {
                    ToastUtil.showToast(AreaPowerSettingActivity.this, getString(R.string.lighting_choose_floor_before));
                }
            }
        });
    }


    /**
     * 初始化通知栏
     */
    private void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // Only API 21 and later support setting the status bar color, so older devices keep
            // the default.
            window.setStatusBarColor(Color.parseColor("#E9F0F3"));
        }
    }

    private void initMenu() {
        setTitle(getString(R.string.cl_area_setting));
        setDisplayHomeAsUpEnabled();
        mSave = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the deepest chosen level. For building 10, floor 0, it saves 10 with the
                // building text. For building 10, floor 20, area 0, it saves 20. With all three
                // set, it saves the area.
                long id;
                String name;
                if (mFloorAreaId == 0) {
                    id = mBuildingAreaId;
                    name = mItBuilding.getContent();
                } else if (mAreaAreaId == 0) {
                    id = mFloorAreaId;
                    name = mItFloor.getContent();
                } else {
                    id = mAreaAreaId;
                    name = mItArea.getContent();
                }
                mPresenter.saveArea(id, name);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Leaving needs confirmation. Only confirm goes back; cancel leaves the form and its
        // choices as they are.
        FamilyDialogUtils.showConfirmAndCancelDialog(AreaPowerSettingActivity.this, getString(R.string.ty_area_power_quit_confirm_title), getString(R.string.ty_area_power_quit_confirm_subtitle), new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
                ActivityUtils.back(AreaPowerSettingActivity.this);
            }

            @Override
            public void onCancelClick() {
            }
        });
    }

    private void initView() {
        mItBuilding = findViewById(R.id.itBuilding);
        mItFloor = findViewById(R.id.itFloor);
        mItArea = findViewById(R.id.itArea);
        mTipView = findViewById(R.id.tv_tips);
        // Clearing the floor also clears the area, then dims and disables the area row, since an
        // area needs a floor.
        mItFloor.getDeleteView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItFloor.setChoose(true);
                mItFloor.setContent(getString(R.string.lighting_choose_floor));
                mItFloor.setBuilding(false);
                mFloorAreaId = 0;
                mItArea.setContent(getString(R.string.lighting_choose_area));
                mItArea.setBuilding(false);
                mItArea.setChoose(true);
                mAreaAreaId = 0;
                mItArea.setAlpha(0.5f);
                mItArea.setClickable(false);
            }
        });
        // Clearing the area touches only the area row and id; building and floor stay chosen.
        mItArea.getDeleteView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItArea.setContent(getString(R.string.lighting_choose_area));
                mItArea.setChoose(true);
                mItArea.setBuilding(false);
                mAreaAreaId = 0;
            }
        });
    }

    private void initData() {
        mPresenter = new AreaPowerSettingPresenter(this, this);
        mPresenter.initData();
        // Looks up the area that was set before this page opened.
        SimpleAreaBean currentAreaCache = TuyaLightingKitSDK.getInstance().newAreaInstance(projectId, mPresenter.getOriginAreaId()).getCurrentAreaCache();
        // Falls back to an empty form when there is no origin id, nothing is cached, the cached
        // type is 2, or the cached id is 0.
        if (mPresenter.getOriginAreaId() == 0 || currentAreaCache == null || currentAreaCache.getType() == 2) {
            noAreaDefault();
        } else if (currentAreaCache.getAreaId() == 0) {
            noAreaDefault();
        } else {
            switch (currentAreaCache.getRoomLevel()) {
                case AREA_FIRST:
                    updateFirstArea(currentAreaCache);
                    break;
                case AREA_SECOND:
                    updateSecondArea(currentAreaCache);
                    break;
                case AREA_THIRD:
                    updateThirdArea(currentAreaCache);
                    break;
            }
        }

    }

    private void updateThirdArea(SimpleAreaBean currentAreaCache) {
        // Rebuilds the chain upward: the area's parent fills the floor row, and that parent's
        // parent fills the building row.
        SimpleAreaBean parent = TuyaLightingKitSDK.getInstance().newAreaInstance(projectId, currentAreaCache.getParentAreaId()).getCurrentAreaCache();
        SimpleAreaBean grandParent = TuyaLightingKitSDK.getInstance().newAreaInstance(projectId, parent.getParentAreaId()).getCurrentAreaCache();

        mBuildingAreaId = grandParent.getAreaId();
        mItBuilding.setContent(grandParent.getName());
        mItBuilding.setBuilding(true);
        mItBuilding.setChoose(false);
        mSave.setAlpha(1.0f);
        mSave.setClickable(true);
        mFloorAreaId = parent.getAreaId();
        mItFloor.setContent(parent.getName());
        mItFloor.setChoose(false);
        mItFloor.setBuilding(false);
        mItFloor.setClickable(true);
        mItFloor.setAlpha(1.0f);

        mAreaAreaId = currentAreaCache.getAreaId();
        mItArea.setContent(currentAreaCache.getName());
        mItArea.setChoose(false);
        mItArea.setBuilding(false);
        mItArea.setClickable(true);
        mItArea.setAlpha(1.0f);
    }

    private void updateSecondArea(SimpleAreaBean currentAreaCache) {
        // The parent fills the building row. The area row stays empty but enabled, so an area can
        // be picked under the prefilled floor.
        SimpleAreaBean parent = TuyaLightingKitSDK.getInstance().newAreaInstance(projectId, currentAreaCache.getParentAreaId()).getCurrentAreaCache();

        mBuildingAreaId = parent.getAreaId();
        mItBuilding.setContent(parent.getName());
        mItBuilding.setBuilding(true);
        mItBuilding.setChoose(false);
        mSave.setAlpha(1.0f);
        mSave.setClickable(true);
        mFloorAreaId = currentAreaCache.getAreaId();
        mItFloor.setContent(currentAreaCache.getName());
        mItFloor.setChoose(false);
        mItFloor.setBuilding(false);
        mItFloor.setClickable(true);
        mItFloor.setAlpha(1.0f);
        mItArea.setChoose(true);
        mItArea.setAlpha(1.0f);
        mItArea.setClickable(true);
    }

    private void updateFirstArea(SimpleAreaBean currentAreaCache) {
        // Only the building is known. The floor row is enabled, but the area row stays dimmed and
        // unclickable until a floor is picked.
        mBuildingAreaId = currentAreaCache.getAreaId();
        mItBuilding.setContent(currentAreaCache.getName());
        mItBuilding.setBuilding(true);
        mItBuilding.setChoose(false);
        mSave.setAlpha(1.0f);
        mSave.setClickable(true);
        mItFloor.setChoose(true);
        mItFloor.setAlpha(1.0f);
        mItFloor.setClickable(true);
        mItArea.setChoose(true);
        mItArea.setAlpha(0.5f);
        mItArea.setClickable(false);
    }

    private void noAreaDefault() {
        // Nothing is chosen, so only the building row works. Save stays disabled until a building
        // result arrives.
        mItBuilding.setChoose(true);
        mItFloor.setChoose(true);
        mItFloor.setAlpha(0.5f);
        mItFloor.setClickable(false);
        mItArea.setChoose(true);
        mItArea.setAlpha(0.5f);
        mItArea.setClickable(false);
        mSave.setClickable(false);
        mSave.setAlpha(0.5f);
    }


    @Override
    protected String getPageName() {
        return AreaPowerSettingActivity.class.getName();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only successful results from the three pickers are handled. The chosen id comes back
        // under the parent_area_id extra, and a result with an empty name is ignored.
        if ((requestCode == REQUEST_CODE_AREA || requestCode == REQUEST_CODE_FLOOR || requestCode == REQUEST_CODE_BUILDING) && resultCode == RESULT_OK) {
            String areaName = intent.getStringExtra("areaName");
            long parentId = intent.getLongExtra("parent_area_id", 0);
            if (!TextUtils.isEmpty(areaName)) {
                // A new floor invalidates the old area, so the area id resets to 0 and the area
                // row becomes selectable.
                if (requestCode == REQUEST_CODE_FLOOR) {
                    mItFloor.setContent(areaName);
                    mItFloor.setChoose(false);
                    mItFloor.setBuilding(false);
                    mItArea.setContent(getString(R.string.lighting_choose_area));
                    mItArea.setChoose(true);
                    mFloorAreaId = parentId;
                    mAreaAreaId = 0;
                    mItArea.setAlpha(1.0f);
                    mItArea.setClickable(true);
                } else if (requestCode == REQUEST_CODE_AREA) {
                    // An area choice changes only the area row; building and floor stay as they
                    // were.
                    mItArea.setContent(areaName);
                    mItArea.setChoose(false);
                    mItArea.setBuilding(false);
                    mAreaAreaId = parentId;
                } else {
                    // A new building resets floor and area ids and labels, enables the floor row
                    // and save, and disables the area row until a floor is picked.
                    mItBuilding.setContent(areaName);
                    mItBuilding.setChoose(false);
                    mItBuilding.setBuilding(true);
                    mBuildingAreaId = parentId;
                    mFloorAreaId = 0;
                    mAreaAreaId = 0;
                    mItFloor.setContent(getString(R.string.lighting_choose_floor));
                    mItArea.setContent(getString(R.string.lighting_choose_area));
                    mItFloor.setChoose(true);
                    mItFloor.setClickable(true);
                    mItFloor.setAlpha(1.0f);
                    mItArea.setChoose(true);
                    mSave.setAlpha(1.0f);
                    mSave.setClickable(true);
                    mItArea.setAlpha(0.5f);
                    mItArea.setClickable(false);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its own resources once the activity is gone.
        mPresenter.onDestroy();
    }

    @Override
    public void showSetPowerView(List<DeviceBean> deviceBeanList, String groupName) {

    }

    @Override
    public void showTips() {

    }
}
