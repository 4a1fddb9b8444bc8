/*
 * Builds and drives the lighting homepage screen that lists the sub-areas of one parent area. It
 * inflates a root layout (toolbar and swipe-to-refresh container) and a separate content layout,
 * then creates an AreaControlListPresenter that receives this controller as its view. The
 * presenter calls back through IAreaControlView to show the sub-area list, the empty state, the
 * area drop-down picker, dialogs and the end of a refresh. Taps, switch toggles, brightness drags
 * and item clicks go back to the presenter. The activity is held weakly, and the content view
 * stays detached until addContentView puts it inside the swipe container.
 */
package com.tuya.smart.lighting.homepage.ui.manager;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.lighting.bean.AreaBeanWrapper;
import com.tuya.smart.lighting.homepage.ui.R;
import com.tuya.smart.lighting.homepage.ui.activity.AreaControlListActivity;
import com.tuya.smart.lighting.homepage.ui.adapter.AreaBeanListAdapter;
import com.tuya.smart.lighting.homepage.ui.dialog.AreaDpControlDialog;
import com.tuya.smart.lighting.homepage.ui.widget.RecyclerViewDecoration;
import com.tuya.smart.lighting.presenter.AreaControlListPresenter;
import com.tuya.smart.lighting.sdk.identity.AutoActionProcess;
import com.tuya.smart.lighting.sdk.identity.CheckIdentity;
import com.tuya.smart.lighting.view.IAreaControlFragmentView;
import com.tuya.smart.lighting.view.IAreaControlView;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.SwipeToLoadLayout;
import com.tuya.smart.uispecs.component.multiLevelList.MultiLevelList;
import com.tuya.smart.uispecs.component.multiLevelList.SingleLevelSelectPopupWindow;
import com.tuya.smart.uispecs.component.recyclerView.WrapContentLinearLayoutManager;
import com.tuya.smart.uispecs.component.swipetoloadlayout.OnRefreshListener;
import com.tuya.smart.uispecs.component.util.ViewUtil;

import java.lang.ref.WeakReference;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Acts as the presenter's view and as the click listener for the area-setting entry and the
 * empty-view add button.
 */
public class AreaControlListUiController implements IAreaControlView, View.OnClickListener {
    private static final String TAG = "HomeUiController";
    private TextView mAreaSettingDisplayTv;
    private View mAreaSettingOperationView;
    private RecyclerView mDeviceRecyclerView;
    private View mEmptyDeviceView;
    private TextView mEmptyTipView;
    private View rootView;
    private AreaControlListPresenter areaControlPresenter;
    @CheckIdentity(key = "AREA_ADD", tag = "UI_AREA_ADD")
    private TextView mAddAreaTv;
    private View toolbarView;
    private AreaBeanListAdapter areaBeanListAdapter;
    /**
     * Held weakly so the controller does not keep the activity alive; most methods call get()
     * directly and expect the activity to still exist.
     */
    private WeakReference<AppCompatActivity> attachActivity;
    /**
     * parentAreaId and toggleable are not read here beyond being passed unchanged to the
     * presenter's constructor.
     */
    private long parentAreaId;
    private IAreaControlFragmentView fragmentView;
    private SwipeToLoadLayout mSwipeLayoutContainer;
    private SingleLevelSelectPopupWindow popupWindow;
    private View contentView;
    private View swipeTargetView;
    private boolean toggleable;

    /**
     * Order matters: both init*View steps use attachActivity and fragmentView, and the presenter
     * comes last. The refresh listener reads areaControlPresenter only when a refresh fires, so
     * installing it before the presenter exists is fine.
     */
    public AreaControlListUiController(AppCompatActivity activity, IAreaControlFragmentView fragmentView, long parentAreaId, boolean toggleable) {
        this.attachActivity = new WeakReference<>(activity);
        this.parentAreaId = parentAreaId;
        this.fragmentView = fragmentView;
        this.toggleable = toggleable;
        initRootView();
        initContentView();
        initPresenter();

    }

    /**
     * Replaces the reference only after the previous activity has been collected, so a live
     * activity is never swapped out.
     */
    public void attachActivity(AppCompatActivity activity) {
        if (attachActivity.get() == null) {
            this.attachActivity = new WeakReference<>(activity);
        }
    }

    private void initRootView() {
        // Inflated with a null parent and not attached here; the host obtains it through
        // getRootView.
        rootView = LayoutInflater.from(attachActivity.get()).inflate(R.layout.lighting_homepage_area_controller, null);
        toolbarView = rootView.findViewById(R.id.tool_bar_layout);
        fragmentView.initToolBar(rootView);
        rootView.findViewById(R.id.swipe_refresh_header).setBackgroundColor(attachActivity.get().getResources().getColor(R.color.transparent));
        // The first left toolbar icon closes the hosting activity.
        fragmentView.setDisplayLeftFirstIcon(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attachActivity.get().finish();
            }
        });

        mSwipeLayoutContainer = rootView.findViewById(R.id.swipe_layout_container);
        mSwipeLayoutContainer.setRefreshCompleteDelayDuration(1000);
        mSwipeLayoutContainer.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh ends at once when offline or when the presenter's selected
                // area id is 0; otherwise the presenter reloads project detail, and the refresh
                // indicator stays until stopRefresh is called back.
                if (NetworkUtil.isNetworkAvailable(attachActivity.get())) {
                    if (areaControlPresenter.getSelectedAreaId() == 0) {
                        stopRefresh();
                    } else {
                        areaControlPresenter.requestProjectDetail();
                    }
                } else {
                    stopRefresh();
                }
            }
        });
    }

    @Override
    public void addDeviceEnable(boolean result) {
        fragmentView.displayRightIconView(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                areaControlPresenter.addDevice();
            }
        });
    }

    private void initPresenter() {
        areaControlPresenter = new AreaControlListPresenter(attachActivity.get(), this, parentAreaId, toggleable);
    }

    public AreaControlListPresenter getAreaControlPresenter() {
        return areaControlPresenter;
    }

    /**
     * The content layout is inflated unattached and only joins the screen through addContentView;
     * the returned this is ignored by the constructor.
     */
    private AreaControlListUiController initContentView() {
        contentView = LayoutInflater.from(attachActivity.get()).inflate(R.layout.lighting_homepage_area_list_content, null);
        swipeTargetView = contentView.findViewById(R.id.swipe_target);
        mAreaSettingDisplayTv = contentView.findViewById(R.id.tv_area_setting_display);
        mAreaSettingOperationView = contentView.findViewById(R.id.area_setting_operation);
        mDeviceRecyclerView = contentView.findViewById(R.id.rv_device_list);
        mEmptyDeviceView = contentView.findViewById(R.id.empty_view);
        mAddAreaTv = mEmptyDeviceView.findViewById(R.id.tv_operation);
        mAddAreaTv.setText(attachActivity.get().getResources().getString(R.string.add_room));
        mEmptyTipView = mEmptyDeviceView.findViewById(R.id.tv_tip);
        mAreaSettingOperationView.setOnClickListener(this);
        mAddAreaTv.setOnClickListener(this);
        // mAddAreaTv carries the CheckIdentity annotation and is registered with AutoActionProcess
        // after its click listener is set.
        AutoActionProcess.bindTarget(HomePageUiController.class, mAddAreaTv);
        return this;
    }

    private View getContentView() {
        return contentView;
    }

    @Override
    public void notifyDataChanged() {
        areaBeanListAdapter.notifyDataSetChanged();
    }

    @Override
    public void getAreaList() {
        areaControlPresenter.requestProjectDetail();
    }

    @Override
    public void showDropDownMenu(List<MultiLevelList.Entry<String>> list, long selectedAreaId) {
        // A null list shows nothing, while an empty list still opens an empty popup.
        if (list == null) {
            return;
        }
        // A new popup is built on every call and replaces the field; picking an entry dismisses it
        // and passes the entry's data and id to the presenter.
        popupWindow = new SingleLevelSelectPopupWindow(attachActivity.get(), list, false, selectedAreaId);
        popupWindow.setOnItemClickListener(new Function1<MultiLevelList.Entry<String>, Unit>() {
            @Override
            public Unit invoke(MultiLevelList.Entry<String> entry) {
                popupWindow.dismissWithAnimator();
                areaControlPresenter.toggleSelectedArea(entry.getData(), entry.getId());
                return Unit.INSTANCE;
            }
        });
        // The toolbar colour is switched while the popup is open and switched back in the dismiss
        // listener.
        popupWindow.showAsDropDown(toolbarView);
        fragmentView.changeToolBarColor(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                fragmentView.changeToolBarColor(false);
            }
        });
    }

    @Override
    public IAreaControlFragmentView getFragmentView() {
        return fragmentView;
    }

    @Override
    public void onDropDownMenuClick() {
        areaControlPresenter.onDropDownMenuClick();
    }

    @Override
    public void setAreaCount(int areaCount) {
        // The count is converted to a string and inserted into the area-manage format string.
        mAreaSettingDisplayTv.setText(attachActivity.get().getResources().getString(R.string.lighting_homepage_area_manage, String.valueOf(areaCount)));
    }

    @Override
    public void setGroupControlStatus(boolean isOpen) {

    }

    @Override
    public void setBrightnessText(int brightness) {

    }

    @Override
    public void setGroupBrightness(int progress) {

    }

    @Override
    public void setMaxBrightness(int maxProgress) {

    }

    @Override
    public void setTotalDeviceCount(int count) {

    }

    @Override
    public void setAbnormalDeviceCount(int count) {

    }

    private void setSwipeLayoutVisible(boolean visibility) {
        swipeTargetView.setVisibility(visibility ? View.VISIBLE : View.GONE);

    }

    @Override
    public void showAreaDpControlDialog(AreaBeanWrapper wrapper) {
        // The dialog is shown only while the activity exists and is not finishing, using its
        // support fragment manager and an empty tag.
        if (attachActivity.get() != null && !attachActivity.get().isFinishing()) {
            AreaDpControlDialog areaDpControlDialog = new AreaDpControlDialog().newInstance(attachActivity.get(), wrapper);
            areaDpControlDialog.show(attachActivity.get().getSupportFragmentManager(), "");
        }
    }

    /**
     * 显示子区域列表
     */
    @Override
    public void showSubAreaList(AreaBeanWrapper setting, List<AreaBeanWrapper> list) {
        // The adapter is built once, from the first non-empty list; later calls do not pass the
        // new list to it and only call notifyDataSetChanged.
        if (list != null && list.size() > 0) {
            hideEmptyView();
            showContentView();
            setAppBarLayoutVisible(true);
            if (areaBeanListAdapter == null) {
                //设置数据列表
                initRecyclerView(list);
            }
            areaBeanListAdapter.notifyDataSetChanged();

        } else {
            // A null or empty list shows the empty view instead of the content.
            showEmptyView(1);
            setAppBarLayoutVisible(false);
        }
    }

    @Override
    public void setAppBarLayoutVisible(boolean visible) {

    }

    /**
     * 设置内容成控制view
     */
    @Override
    public void setControlView(AreaBeanWrapper setting) {
        // A missing wrapper or area bean ends here; otherwise the wrapper's switch state is
        // forwarded.
        if(setting == null || setting.getAreaBean() == null){
            setAppBarLayoutVisible(false);
            return;
        }
        setGroupControlStatus(setting.isSwitchOpen());
    }

    @Override
    public void initRecyclerView(List<AreaBeanWrapper> list) {
        // Every adapter callback forwards to the presenter; all except onItemClick first drop a
        // null wrapper or a wrapper without an area bean.
        areaBeanListAdapter = new AreaBeanListAdapter(attachActivity.get());
        areaBeanListAdapter.setData(list);
        areaBeanListAdapter.setDeviceListener(new AreaBeanListAdapter.DeviceListListener() {
            @Override
            public void onSwitchClick(AreaBeanWrapper setting, int position) {
                if (setting == null || setting.getAreaBean() == null) {
                    return;
                }
                // Sends the inverse of the current state: an open area is asked to switch to
                // false.
                boolean curSwitchOpen = setting.isSwitchOpen();
                areaControlPresenter.setSwitch(setting, !curSwitchOpen);
            }


            @Override
            public void onSeekBarStopTracking(AreaBeanWrapper setting, int progress, int position) {
                if (setting == null || setting.getAreaBean() == null) {
                    return;
                }
                areaControlPresenter.setAreaBrightness(setting, progress);
            }

            @Override
            public void onItemClick(AreaBeanWrapper setting, int position) {
                LogUtil.d(TAG, "onItemClick->" + JSON.toJSONString(setting));
                areaControlPresenter.gotoAreaDeviceListPage(false, false, setting);
            }

            @Override
            public void onItemLongClick(AreaBeanWrapper setting, int position) {
                LogUtil.d(TAG, "onItemLongClick->" + JSON.toJSONString(setting));
                if(setting == null || setting.getAreaBean() == null){
                    return;
                }
                areaControlPresenter.showBottomDialog(false, setting);
            }

            @Override
            public void onEditClick(AreaBeanWrapper setting, int position) {
                LogUtil.d(TAG, "onEditClick->" + JSON.toJSONString(setting));
                if(setting == null || setting.getAreaBean() == null){
                    return;
                }
                areaControlPresenter.gotoAreaPageById(setting);
            }
        });
        mDeviceRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(attachActivity.get()));
        // Adds transparent vertical spacing of dp_8 between rows.
        RecyclerViewDecoration recyclerViewDecoration = RecyclerViewDecoration.createVertical(attachActivity.get(),
                attachActivity.get().getResources().getColor(R.color.transparent), (int) attachActivity.get().getResources().getDimension(R.dimen.dp_8));
        mDeviceRecyclerView.addItemDecoration(recyclerViewDecoration);
        mDeviceRecyclerView.setAdapter(areaBeanListAdapter);
    }

    /**
     * The layoutId argument is not read; the same empty view and tip text appear every time.
     */
    @Override
    public void showEmptyView(int layoutId) {
        ViewUtil.setViewVisible(mEmptyDeviceView);
        mEmptyTipView.setText(attachActivity.get().getString(R.string.lighting_homepage_empty_area_list));
        // Swallow touches so they don't reach the views beneath the empty view
        mEmptyDeviceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

    }

    @Override
    public void hideEmptyView() {
        ViewUtil.setViewGone(mEmptyDeviceView);
    }

    /**
     * The presenter field is nulled here, so no refresh, click or list callback that reaches it
     * may run afterwards.
     */
    public void onDestroy() {
        L.e(TAG, "onDestroy");
        areaControlPresenter.onDestroy();
        areaControlPresenter = null;
    }

    @Override
    @Deprecated
    public void showDeviceListFragment(long areaId, boolean isFromCreate) {
    }

    @Override
    public void addContentView() {
        // Puts the content inside the swipe container and makes it the target whose pull starts a
        // refresh; a second call would fail because Android rejects adding a view that already has
        // a parent.
        mSwipeLayoutContainer.addView(getContentView());
        mSwipeLayoutContainer.setTargetView(getContentView());
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void setProjectName(String projectName) {
        // The projectName argument is not read; the call only makes the area-setting entry
        // visible.
        mAreaSettingOperationView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setEnergyConsume(String energy) {
        SpannableString spannableString = new SpannableString(energy);
        // The small part starts at the first '.' or, failing that, at 'W': for "12.5W" the index
        // is 2, so ".5W" is scaled to 0.6; a string with neither gives -1, which setSpan rejects
        // with an exception.
        int index = energy.contains(".") ? energy.indexOf(".") : energy.indexOf("W");
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.6f);
        spannableString.setSpan(sizeSpan, index, energy.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);


    }

    @Override
    public void stopRefresh() {
        // Both the swipe indicator and the full-page loading view are cleared, so this ends either
        // kind of loading.
        if (mSwipeLayoutContainer != null) {
            mSwipeLayoutContainer.setRefreshing(false);
        }
        ProgressUtils.hideLoadingViewFullPage();
    }

    @Override
    public void gotoChildrenAreaListPage(AreaBeanWrapper setting) {
        // Opens another area list screen rooted at the tapped area's id, so setting and its area
        // bean must be non-null.
        AreaControlListActivity.jump(attachActivity.get(),setting.getAreaBean().getAreaId(),true);
    }

    @Override
    public void showContentView(){
        ViewUtil.setViewVisible(contentView);
    }

    @Override
    public void onClick(View v) {
        // Branches on the clicked view's id: the area-setting entry opens the area list page.
        if (R.id.area_setting_operation == v.getId()) {
            areaControlPresenter.gotoAreaListPage();

        } else if (v.getId() == R.id.iv_dev_switch) {
            areaControlPresenter.setGroupSwitch();
        } else if (v.getId() == R.id.tv_operation) {
            // The add button inside the empty view asks the presenter to add a sub-area.
            areaControlPresenter.addSubArea();
        }
    }

}
