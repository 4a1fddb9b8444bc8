/*
 * Builds and drives a lighting homepage screen for a host activity. The constructor inflates a
 * root view (header with the add-device icon, project switcher and pull-to-refresh container) and
 * a separate content view (collapsing app bar, area list, favourites and pinned scenes), then
 * creates the presenter with this object as its view. The presenter fills the screen through the
 * IHomepageControlView methods, and clicks and list callbacks go back to the presenter. Three
 * pieces of state are shared across methods: currentStatus ties the app bar offset listener to the
 * empty view, and the area and favourite adapters are each built lazily on their first non-empty
 * list. addContentView must run to place the content inside the swipe container, and the host
 * forwards onResume and onDestroy.
 */
package com.tuya.smart.lighting.homepage.ui.manager;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.google.android.material.appbar.AppBarLayout;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.home.sdk.bean.SimpleAreaBean;
import com.tuya.smart.lighting.bean.AreaBeanWrapper;
import com.tuya.smart.lighting.homepage.ui.R;
import com.tuya.smart.lighting.homepage.ui.activity.AreaControlListActivity;
import com.tuya.smart.lighting.homepage.ui.adapter.AreaBeanListAdapter;
import com.tuya.smart.lighting.homepage.ui.adapter.FavorAreaListAdapter;
import com.tuya.smart.lighting.homepage.ui.bean.SwipeStatus;
import com.tuya.smart.lighting.homepage.ui.dialog.AreaDpControlDialog;
import com.tuya.smart.lighting.homepage.ui.fragment.EmptyProjectFragment;
import com.tuya.smart.lighting.homepage.ui.util.StatusBarUtil;
import com.tuya.smart.lighting.homepage.ui.widget.RecyclerViewDecoration;
import com.tuya.smart.lighting.presenter.HomepageFragmentPresenter;
import com.tuya.smart.lighting.project.manager.ProjectManager;
import com.tuya.smart.lighting.sdk.TuyaLightingKitSDK;
import com.tuya.smart.lighting.sdk.area.bean.AreaListInProjectResponse;
import com.tuya.smart.lighting.sdk.bean.AreaBean;
import com.tuya.smart.lighting.sdk.identity.AutoActionProcess;
import com.tuya.smart.lighting.sdk.identity.CheckIdentity;
import com.tuya.smart.lighting.sdk.identity.IdentityCacheManager;
import com.tuya.smart.lighting.view.IHomepageControlView;
import com.tuya.smart.multileveldialog.api.OnMultiLevelChooseListener;
import com.tuya.smart.multileveldialog.dialog.MultiLevelChooseDialog;
import com.tuya.smart.scene.ui.widget.HouseSceneManager;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.SmartAppBarLayout;
import com.tuya.smart.uispecs.component.SwipeToLoadLayout;
import com.tuya.smart.uispecs.component.recyclerView.WrapContentLinearLayoutManager;
import com.tuya.smart.uispecs.component.swipetoloadlayout.OnRefreshListener;
import com.tuya.smart.uispecs.component.util.ViewUtil;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.DensityUtil;

import java.util.List;

/**
 * Acts as the presenter's view and as the single click listener for the header and content
 * controls; onClick tells sources apart by view id.
 */
public class HomePageUiController implements IHomepageControlView, View.OnClickListener {

    private static final String TAG = "HomeUiController";

    private AppCompatActivity attachActivity;
    private AreaBeanListAdapter mAdapter;

    /**
     * Starts as EXPAND. showEmptyView sets EMPTY, which freezes the offset listener, and only
     * hideEmptyView moves it back to EXPAND.
     */
    private SwipeStatus currentStatus = SwipeStatus.EXPAND;

    //根部页面
    private View rootView;
    //空白页面
    private View mEmptyBuildingView;

    //SwipeToLoadLayout 容器
    private SwipeToLoadLayout mSwipeLayoutContainer;

    //内容页面
    private View contentView;
    private View mAreaSettingOperationView;
    private SmartAppBarLayout appbarLayoutView;
    private View swipeTargetView;

    private NestedScrollView nestedScrollView;

    private TextView mAreaSettingDisplayTv;
    //楼层列表
    private RecyclerView mDeviceRecyclerView;

    //添加设备入口
    @CheckIdentity(key = "DEVICE_ADD", tag = "DEVICE_ADD")
    private ImageView addDeviceIconView;

    //当前项目和大标题项目文本显示
    private TextView currentProjectName;
    private TextView projectNameLarge;

    //切换项目 View
    private LinearLayout llSwitchProject;

    //空白添加楼层的按钮 区域
    @CheckIdentity(key = "AREA_ADD", tag = "UI_AREA_ADD")
    private TextView mAddAreaTv;

    //空项目页面
    private EmptyProjectFragment emptyProjectFragment;
    //ui 处理presenter
    private HomepageFragmentPresenter homepageFragmentPresenter;

    //收藏部分
    private LinearLayout mFavorListContainer;
    private RecyclerView mFavorRecyclerView;
    private TextView mFavorDisplayTv;
    private FavorAreaListAdapter mFavorAdapter;

    //楼层点击dialog
    private MultiLevelChooseDialog mLevelChooseDialog;

    //置顶场景
    private HouseSceneManager houseSceneManager;


    /**
     * The views are bound before the presenter is created with this, so every field a view
     * callback touches is already set once the presenter exists.
     */
    public HomePageUiController(AppCompatActivity attachActivity) {
        this.attachActivity = attachActivity;
        initRootView();
        initContentView();
        initPresenter();
    }

    /**
     * Only the stored reference changes; views already inflated and the presenter keep the
     * activity given to the constructor.
     */
    public void attachActivity(AppCompatActivity activity) {
        this.attachActivity = activity;
    }

    private void initRootView() {
        rootView = LayoutInflater.from(attachActivity).inflate(R.layout.lighting_homepage_main, null);
        // With an immersive status bar, the top padding equals the status bar height so the header
        // is drawn below it rather than under it.
        if (StatusBarUtil.isHomeSupportImmersiveStatusBar(attachActivity)) {
            int statusbarHeight = CommonUtil.getStatusBarHeight(attachActivity);
            rootView.setPadding(0, statusbarHeight, 0, 0);
        }
        // 添加设备
        addDeviceIconView = (ImageView) rootView.findViewById(R.id.add_device);
        addDeviceIconView.setOnClickListener(this);
        //项目名称
        currentProjectName = (TextView) rootView.findViewById(R.id.tv_project_name);
        llSwitchProject = (LinearLayout) rootView.findViewById(R.id.ll_switch_project);
        llSwitchProject.setOnClickListener(this);

        //SwipeToLoadLayout container
        mSwipeLayoutContainer = (SwipeToLoadLayout) rootView.findViewById(R.id.swipe_layout_container);
        View refreshHeaderView = rootView.findViewById(R.id.swipe_refresh_header);
        // Fully transparent ARGB value, so the refresh header shows whatever is behind it.
        refreshHeaderView.setBackgroundColor(0x00000000);
        mSwipeLayoutContainer.setRefreshCompleteDelayDuration(1000);
        mSwipeLayoutContainer.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offline, the spinner is cleared at once. Online, it stays until stopRefresh
                // runs, which showEmptyProjectView also calls.
                if (NetworkUtil.isNetworkAvailable(attachActivity)) {
                    homepageFragmentPresenter.refreshHomePage(true);
                } else {
                    stopRefresh();
                }
            }
        });
    }

    private void initPresenter() {
        homepageFragmentPresenter = new HomepageFragmentPresenter(attachActivity, this);
        //初始化权限管理
        homepageFragmentPresenter.getPermission();
    }

    private void initContentView() {
        contentView = LayoutInflater.from(attachActivity).inflate(R.layout.lighting_homepage_content, null);
        appbarLayoutView = (SmartAppBarLayout) contentView.findViewById(R.id.appbar_layout);
        nestedScrollView = (NestedScrollView) contentView.findViewById(R.id.nestedScrollView);

        swipeTargetView = contentView.findViewById(R.id.swipe_target);
        projectNameLarge = (TextView) contentView.findViewById(R.id.tv_project_name);
        //SmartAppBarLayout 展开缩放效果
        appbarLayoutView.addOnOffsetChangedListener(new AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout>() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // While EMPTY, offset changes are ignored. This stops the expand animation started
                // in showEmptyView from resetting the status to EXPAND and moving the title back
                // onto the scroll view.
                if (currentStatus == SwipeStatus.EMPTY) {
                    return;
                }
                //<---------------更新展开状态--------------->
                int verticalOffsetAbs = Math.abs(verticalOffset);
                int scrollRange = appBarLayout.getTotalScrollRange();
                // EXPAND is set only when the absolute offset is 0; every other offset, including
                // the full scroll range, counts as COLLAPSE. When the range is 0, an offset of
                // 0 gives EXPAND.
                if (verticalOffsetAbs == 0) {
                    currentStatus = SwipeStatus.EXPAND;
                } else {
                    currentStatus = SwipeStatus.COLLAPSE;
                }
                //<---------------设置文本内容--------------->
                if (verticalOffsetAbs > (scrollRange / 2)) {
                    setTitleOnTopCenter();
                } else {
                    setTitleOnScrollView();
                }
            }
        });

        mAreaSettingDisplayTv = (TextView) contentView.findViewById(R.id.tv_area_setting_display);
        mAreaSettingOperationView = contentView.findViewById(R.id.area_setting_operation);
        mDeviceRecyclerView = (RecyclerView) contentView.findViewById(R.id.rv_device_list);
        mEmptyBuildingView = contentView.findViewById(R.id.no_project_view);
        // This button sits inside the empty-area layout, and its id tv_operation routes its clicks
        // to addNewArea in onClick.
        mAddAreaTv = (TextView) mEmptyBuildingView.findViewById(R.id.tv_operation);
        mAddAreaTv.setText(attachActivity.getResources().getString(R.string.add_room));
        mAreaSettingOperationView.setOnClickListener(this);

        //收藏
        mFavorListContainer = (LinearLayout) contentView.findViewById(R.id.ll_home_page_favor);
        mFavorDisplayTv = (TextView) contentView.findViewById(R.id.tv_favor_size);
        mFavorRecyclerView = (RecyclerView) contentView.findViewById(R.id.rv_favor_list);

        //置顶场景
        ViewGroup sceneContainer = (ViewGroup) contentView.findViewById(R.id.fl_home_scene);
        // The scene manager comes from getInstance, and its view is inflated without attaching and
        // then added to the container explicitly.
        houseSceneManager = HouseSceneManager.getInstance(attachActivity);
        sceneContainer.addView(houseSceneManager.getView(LayoutInflater.from(attachActivity), sceneContainer, false));

        mAreaSettingDisplayTv.setOnClickListener(this);
        mAddAreaTv.setOnClickListener(this);
        AutoActionProcess.bindTarget(HomePageUiController.class, mAddAreaTv);
    }


    public View getContentView() {
        return contentView;
    }

    @Override
    public void notifyDataChanged() {
        // mAdapter exists only after initRecyclerView and is cleared in onDestroy, so this must
        // run between the first non-empty area list and destruction.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshHomePage() {
        homepageFragmentPresenter.refreshHomePage(true);
    }

    @Override
    public void setControlMode(String controlMode) {
        //防止空指针
        if (null == mAdapter) {
            return;
        }

    }

    @Override
    public void setAddDeviceEnable(boolean isEnable) {
        // INVISIBLE rather than GONE keeps the icon's space, so the header layout does not shift.
        addDeviceIconView.setVisibility(isEnable ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showEmptyProjectView(boolean isShow) {
        // The refresh spinner ends in both branches, before any dialog is shown or dismissed.
        stopRefresh();
        if (isShow) {
            // The empty-project dialog is created once and reused. A second show while it is
            // already showing returns early, and hiding before it was ever created does nothing.
            if (null == emptyProjectFragment) {
                emptyProjectFragment = new EmptyProjectFragment(attachActivity);
                emptyProjectFragment.setOwnerActivity(attachActivity);
            }
            if (emptyProjectFragment.isShowing()) {
                return;
            }
            emptyProjectFragment.show();
        } else {
            if (null == emptyProjectFragment) {
                return;
            }
            emptyProjectFragment.dismiss();
        }
    }

    /**
     * A refresh runs on resume only while the empty-project view is showing; the pinned scenes
     * reload on every resume.
     */
    public void onResume() {
        //刷新首页
        if (null != emptyProjectFragment && emptyProjectFragment.isShowing()) {
            refreshHomePage();
        }
        houseSceneManager.getSceneList();
    }

    @Override
    public void showEmptyBuildingsView(boolean isShow) {
        if (isShow) {
            showEmptyView();
        } else {
            hideEmptyView();
        }
    }


    @Override
    public void setBrightnessText(int brightness) {

    }

    @Override
    public void setAreaCount(int areaCount) {
        // Negative counts are clamped, so -1 is displayed as 0.
        if (areaCount < 0) {
            areaCount = 0;
        }
        // Any call makes the area-count label and the settings entry visible, including a count of
        // 0.
        mAreaSettingDisplayTv.setVisibility(View.VISIBLE);
        mAreaSettingOperationView.setVisibility(View.VISIBLE);
        mAreaSettingDisplayTv.setText(attachActivity.getResources().getString(R.string.lighting_homepage_area_manage, areaCount));
    }


    @Override
    public void setGroupControlStatus(boolean isOpen) {

    }

    @Override
    public void setMaxBrightness(int maxBright) {

    }

    @Override
    public void setGroupBrightness(int brightness) {

    }

    private void setSwipeLayoutVisible(boolean isVisible) {
        swipeTargetView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showAreaList(List<AreaBeanWrapper> deviceGroupBeans, String controlDevGroupName) {
        L.i(TAG, "showAreaList list.size=" + (deviceGroupBeans != null ? deviceGroupBeans.size() : 0));
        // The swipe target becomes visible on every path, including the empty one, so
        // showEmptyView then decides between the list and the empty layout.
        setSwipeLayoutVisible(true);

        if (null != deviceGroupBeans && deviceGroupBeans.size() > 0) {
            L.i(TAG, "showAreaList.size:" + deviceGroupBeans.size());
            // Only a list of exactly one area is checked. If that area's room source is 2 and its
            // client count is 0 or less, the empty view is shown instead of the list, and for two
            // or more areas this check is skipped.
            if (deviceGroupBeans.size() == 1) {
                AreaBeanWrapper areaGroupBean = deviceGroupBeans.get(0);
                //不展示集配式模式空白楼层
                if (areaGroupBean.getAreaBean() != null && areaGroupBean.getAreaBean().getRoomSource() == 2 && areaGroupBean.getAreaBean().getClientCount() <= 0) {
                    showEmptyView();
                    return;
                }
            }

            hideEmptyView();
            showContentView();
            // The adapter is built with the first non-empty list. Later calls only notify it and
            // do not pass it the new list, so updates appear only if they are made in the list it
            // already holds.
            if (null == mAdapter) {
                initRecyclerView(deviceGroupBeans);
            }
            mAdapter.notifyDataSetChanged();
        } else {
            showEmptyView();
        }
    }

    @Override
    public void initRecyclerView(List<AreaBeanWrapper> list) {
        // Each callback ignores a null wrapper or a wrapper without an area bean before calling
        // the presenter.
        mAdapter = new AreaBeanListAdapter(attachActivity);
        mAdapter.setData(list);
        mAdapter.setDeviceListener(new AreaBeanListAdapter.DeviceListListener() {
            @Override
            public void onSwitchClick(AreaBeanWrapper bean, int position) {
                if (bean != null && bean.getAreaBean() != null) {
                    boolean isOpen = bean.isSwitchOpen();
                    // The switch request asks for the opposite of the current state: an open area
                    // is sent false and a closed one true.
                    homepageFragmentPresenter.setSwitch(bean, !isOpen);
                }
            }

            @Override
            public void onItemClick(AreaBeanWrapper bean, int position) {
                LogUtil.d(TAG, "onItemClick->" + JSON.toJSONString(bean));
                if (bean != null && bean.getAreaBean() != null) {
                    homepageFragmentPresenter.gotoFloorListInGroundPage(bean);
                }
            }


            @Override
            public void onItemLongClick(AreaBeanWrapper bean, int position) {
                LogUtil.d(TAG, "onItemLongClick->" + JSON.toJSONString(bean));
                if (bean != null && bean.getAreaBean() != null) {
                    homepageFragmentPresenter.showBottomDialog(false, bean);
                }
            }

            @Override
            public void onEditClick(AreaBeanWrapper bean, int position) {
                LogUtil.d(TAG, "onEditClick->" + JSON.toJSONString(bean));
                if (bean != null && bean.getAreaBean() != null) {
                    homepageFragmentPresenter.gotoAreaPageById(bean);
                }
            }

            @Override
            public void onSeekBarStopTracking(AreaBeanWrapper bean, int progress, int value) {
                if (bean != null && bean.getAreaBean() != null) {
                    // Only the seek bar progress is forwarded; the value argument is not used.
                    homepageFragmentPresenter.setAreaBrightness(bean, progress);
                }

            }
        });

        mDeviceRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(attachActivity));
        // Items are separated by a transparent 2 dp vertical gap.
        RecyclerViewDecoration decoration = RecyclerViewDecoration.
                createVertical(attachActivity, attachActivity.getResources().getColor(R.color.transparent),
                        DensityUtil.dip2px(attachActivity, 2));
        mDeviceRecyclerView.addItemDecoration(decoration);
        mDeviceRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void showEmptyView() {
        // A collapsed bar is expanded first so the empty layout is not hidden under a collapsed
        // header. Setting EMPTY afterwards makes the listener ignore the offsets this animation
        // produces.
        if (currentStatus == SwipeStatus.COLLAPSE) {
            appbarLayoutView.setExpanded(true, true);
        }
        currentStatus = SwipeStatus.EMPTY;
        setTitleOnTopCenter();
        ViewUtil.setViewGone(nestedScrollView);
        ViewUtil.setViewVisible(mEmptyBuildingView);
        //拦截框点击事件 空白布局点击不穿透
        mEmptyBuildingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The add-device icon is hidden while there are no areas, regardless of identity.
        setAddDeviceEnable(false);
    }


    @Override
    public void hideEmptyView() {
        // Only leaving EMPTY resets the status and re-expands the bar. A COLLAPSE or EXPAND status
        // is kept as is.
        if (currentStatus == SwipeStatus.EMPTY) {
            currentStatus = SwipeStatus.EXPAND;
            appbarLayoutView.setExpanded(true, true);
        }
        ViewUtil.setViewVisible(nestedScrollView);
        ViewUtil.setViewGone(mEmptyBuildingView);
        // Visibility comes from whether the identity cache contains the DEVICE_ADD code,
        // overriding any earlier setAddDeviceEnable call.
        boolean isOwner = IdentityCacheManager.getInstance().isContainsCode("DEVICE_ADD");
        addDeviceIconView.setVisibility(isOwner ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The presenter and scene manager are released, and clearing mAdapter means a later
     * showAreaList builds a fresh adapter.
     */
    public void onDestroy() {
        homepageFragmentPresenter.onDestroy();
        houseSceneManager.onDestroy();
        mAdapter = null;
    }

    @Override
    public void addContentView() {
        // The content view is added as a child and also set as the swipe target. Android refuses
        // to add a view that already has a parent, so this runs once per content view.
        mSwipeLayoutContainer.addView(getContentView());
        mSwipeLayoutContainer.setTargetView(getContentView());
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void setProjectName(String currentProjectName) {
        // Both titles are set, and the offset listener decides which one is visible. A new project
        // name also reloads the pinned scenes.
        this.currentProjectName.setText(currentProjectName);
        this.projectNameLarge.setText(currentProjectName);
        houseSceneManager.getSceneList();
    }

    @Override
    public void stopRefresh() {
        // Besides stopping the swipe spinner, the full-page loading view is always hidden, even
        // when no refresh was running.
        if (null != mSwipeLayoutContainer) {
            mSwipeLayoutContainer.setRefreshing(false);
        }
        ProgressUtils.hideLoadingViewFullPage();
    }

    @Override
    public void setAppBarLayoutVisible(boolean isVisible) {
        if (isVisible) {
            ViewUtil.setViewVisible(appbarLayoutView);
        } else {
            ViewUtil.setViewGone(appbarLayoutView);
        }
    }

    @Override
    public void showContentView() {
        // This makes the root view visible; the content view's own visibility is not changed here.
        ViewUtil.setViewVisible(rootView);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.add_device) {
            homepageFragmentPresenter.configDevices();
        } else if (view.getId() == R.id.ll_switch_project) {
            homepageFragmentPresenter.switchProject();
        }
        // 列表设置图标
        else if (R.id.area_setting_operation == view.getId()) {
            homepageFragmentPresenter.gotoAreaListPage();
        } else if (view.getId() == R.id.tv_area_setting_display) {
            // A current project id of 0 opens nothing. Otherwise the area list response for that
            // project is read and passed to the level dialog.
            long currentProjectId = ProjectManager.getInstance().getCurrentProjectId();
            if (currentProjectId == 0) {
                return;
            }
            AreaListInProjectResponse areaListInProjectResponse = TuyaLightingKitSDK.getInstance()
                    .newProjectInstance(currentProjectId).getAreaListInProjectResponse();
            showAreaDialog(areaListInProjectResponse);
        } else if (view.getId() == R.id.tv_operation) {
            homepageFragmentPresenter.addNewArea();
        }
    }

    private void showAreaDialog(AreaListInProjectResponse data) {
        // The total device count arrives as a string and goes through Integer.parseInt, so a
        // non-numeric value throws NumberFormatException here. Each call replaces the stored
        // dialog with a new one.
        mLevelChooseDialog = new MultiLevelChooseDialog(attachActivity,
                data.getList(),
                Integer.parseInt(data.getTotalRoomDeviceCount()),
                0L,
                true,
                true,
                new OnMultiLevelChooseListener() {
                    @Override
                    public void onVerify(SimpleAreaBean simpleAreaBean) {
                        // A confirmed choice opens the floor list for the chosen area and then
                        // dismisses the dialog; cancelling leaves the dialog to close on its own.
                        homepageFragmentPresenter.gotoFloorListInGroundPage(simpleAreaBean);
                        mLevelChooseDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
        mLevelChooseDialog.show();
    }


    @Override
    public void showFavorList(List<AreaBean> list) {
        // A null or empty list hides the whole favourites block. Otherwise the adapter is built
        // the first time, given the new list on later calls, and the count label shows the list
        // size, for example 3 for three favourites.
        if (list != null && list.size() > 0) {
            mFavorListContainer.setVisibility(View.VISIBLE);
            if (null == mFavorAdapter) {
                initFavorRecyclerView(list);
            } else {
                mFavorAdapter.setData(list);
            }

            int favorSize = list.size();
            mFavorDisplayTv.setText(attachActivity.getResources().getString(R.string.lighting_homepage_favor_list, favorSize));

            mFavorAdapter.notifyDataSetChanged();
        } else {
            mFavorListContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void initFavorRecyclerView(List<AreaBean> list) {
        mFavorAdapter = new FavorAreaListAdapter(attachActivity);
        mFavorAdapter.setData(list);
        mFavorAdapter.setFavorListListener(new FavorAreaListAdapter.FavorListListener() {
            @Override
            public void onItemClick(AreaBean bean, int position) {
                LogUtil.d(TAG, "onItemClick: " + JSON.toJSONString(bean + " position = " + position));
                if (bean != null) {
                    homepageFragmentPresenter.gotoFloorListInGroundPage(bean);
                }
            }
        });

        // Favourites scroll horizontally with a transparent gap read from the dp_8 dimension.
        mFavorRecyclerView.setLayoutManager(new LinearLayoutManager(attachActivity, LinearLayoutManager.HORIZONTAL, false));
        RecyclerViewDecoration decoration = RecyclerViewDecoration
                .createHorizontal(attachActivity, attachActivity.getResources().getColor(R.color.transparent), (int) attachActivity.getResources().getDimension(R.dimen.dp_8));
        mFavorRecyclerView.addItemDecoration(decoration);
        mFavorRecyclerView.setAdapter(mFavorAdapter);
    }


    @Override
    public void showAreaDpControlDialog(AreaBeanWrapper areaBeanGroup) {
        // The dialog is shown only on a live activity, since a fragment transaction on a finishing
        // activity cannot complete. It is shown with an empty tag.
        if (null != attachActivity && !attachActivity.isFinishing()) {
            new AreaDpControlDialog().newInstance(attachActivity, areaBeanGroup)
                    .show(attachActivity.getSupportFragmentManager(), "");

        }

    }

    @Override
    public void gotoAreaListPage(long areaId, boolean controlMode) {
        AreaControlListActivity.jump(attachActivity, areaId, controlMode);
    }


    /**
     * The two titles are mutually exclusive: the small header title here, the large scrolling
     * title in setTitleOnScrollView.
     */
    private void setTitleOnTopCenter() {
        ViewUtil.setViewGone(projectNameLarge);
        ViewUtil.setViewVisible(currentProjectName);
    }


    private void setTitleOnScrollView() {
        ViewUtil.setViewGone(currentProjectName);
        ViewUtil.setViewVisible(projectNameLarge);
    }
}
