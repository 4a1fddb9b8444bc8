/*
 * Builds and drives a home-screen view that shows pinned manual scenes in a paged ViewPager with a
 * dot indicator. A caller gets the shared instance from getInstance, calls getView to inflate the
 * layout and wire up the pager, presenter and adapter, and then calls getSceneList. The presenter
 * answers through the ISceneListView callbacks, mainly updateSceneList, which filters scenes and
 * sizes or hides the view. A tap on a grid item either runs the scene or opens editing, depending
 * on whether the scene has an id and whether the user is a home admin. The instance and the
 * activity reference are both static and are cleared together in onDestroy.
 */
package com.tuya.smart.scene.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.base.widget.ViewPagerIndicator;
import com.tuya.smart.scene.main.presenter.SceneListPresenter;
import com.tuya.smart.scene.main.view.ISceneListView;
import com.tuya.smart.scene.ui.widget.adapter.HomeScenePagerAdapter;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HouseSceneManager implements ISceneListView {

    private SceneListPresenter mPresenter;
    private RelativeLayout mHomeSceneLay;
    private ViewPager mPager;               // 滑动容器
    private LinearLayout mIndicatorLay;     // 小点
    private ViewPagerIndicator mIndicator;
    private HomeScenePagerAdapter mAdapter;
    private View mSceneView;
    /**
     * Count above which the dot indicator is shown; with 2, three or more pinned scenes show the
     * dots.
     */
    private static final int PAGE_SIZE = 2;

    private static final int PAGE_COUNT = 20;
    /**
     * Replaced on every getInstance call, and read for the adapter, presenter, toasts, dialogs and
     * dp conversion. Being weak, it does not keep the activity from being collected.
     */
    private static WeakReference<Activity> mWeakActivity;
    private static HouseSceneManager mManager;

    /**
     * The activity reference is overwritten on every call, even when the instance already exists.
     * The instance itself is created only when none exists, which includes after onDestroy.
     */
    public static HouseSceneManager getInstance(Activity activity) {
        mWeakActivity = new WeakReference<Activity>(activity);
        if (mManager == null) {
            mManager = new HouseSceneManager();
        }
        return mManager;
    }

    private HouseSceneManager() {
    }

    /**
     * Does nothing until getView has created the presenter, and again after onDestroy has nulled
     * it.
     */
    public void getSceneList() {
        if (mPresenter != null) {
            mPresenter.getSceneList();
        }
    }

    /**
     * initView must run before initAdapter, because the adapter is set on the pager that initView
     * looks up. The presenter is created before the click listener that calls it.
     */
    public View getView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        mSceneView = inflater.inflate(R.layout.scene_house_home_view, container, attachToRoot);
        initView();
        initPresenter();
        initAdapter();
        return mSceneView;
    }

    private void initView() {
        mHomeSceneLay = (RelativeLayout) mSceneView.findViewById(R.id.home_scene_lay);
        mPager = (ViewPager) mSceneView.findViewById(R.id.scenePager);
        mIndicatorLay = (LinearLayout) mSceneView.findViewById(R.id.dot_lay);

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void initAdapter() {
        // The adapter gets whichever activity the weak reference holds at this moment.
        mAdapter = new HomeScenePagerAdapter(mWeakActivity.get());
        mPager.setAdapter(mAdapter);

        // Item点击事件
        final StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());

        mAdapter.setGridItemClickListener(new HomeScenePagerAdapter.GridItemClickListener() {
            @Override
            public void onGridItemClickListener(int position, SmartSceneBean sceneBean) {
                // The home is fetched again on each tap, using the current home id from SceneUtil.
                HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).getHomeBean();

                // A scene with an id is executed, passing whether the user is an admin. A scene
                // without an id opens the manual-scene editor for admins, and other users get the
                // no-permission dialog.
                if (sceneBean.getId() != null) {
                    if (statService != null) {
                        statService.event("41edqSThSxiNGInOJr2Rg");
                        statService.event("763800377cfbd4fec48bc7538752010f");
                    }
                    mPresenter.execute(sceneBean, homeBean.isAdmin());
                } else {
                    if (homeBean.isAdmin()) {
                        mPresenter.gotoEditManualScene(sceneBean);
                    } else {
                        showNoPermissionDialog();
                    }
                }
            }
        });
    }

    private void initPresenter() {
        // Created only once and kept across repeated getView calls until onDestroy nulls it.
        if (mPresenter == null) {
            mPresenter = new SceneListPresenter(mWeakActivity.get(), this);
        }
    }

    // 销毁智能
    public void onDestroy() {
        // The presenter is destroyed and nulled first, so later getSceneList calls do nothing.
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
        if (mWeakActivity != null) {
            mWeakActivity.clear();
            mWeakActivity = null;
        }

        // Dropping the singleton makes the next getInstance build a new manager.
        mManager = null;    // 释放单例
    }

    @Override
    public void loadStart() {

    }

    @Override
    public void loadFinish() {

    }

    @Override
    public void updateSceneList() {
        // 只保留置顶场景
        List<SmartSceneBean> manualSceneBeans = SceneDataModelManager.getInstance().getManualSceneBeans();
        // Keeps only scenes whose isTop is true, in the manager's order, up to 120 entries.
        List<SmartSceneBean> sceneBeans = new ArrayList<SmartSceneBean>();
        for (SmartSceneBean sceneBean : manualSceneBeans) {
            if (sceneBean.isTop()) {
                if (sceneBeans.size() < 120) {
                    sceneBeans.add(sceneBean);
                }
            }
        }
        // The view is made visible before the count check, and is hidden again below when no scene
        // is left.
        mAdapter.resetData(sceneBeans);
        mSceneView.setVisibility(View.VISIBLE);
        // 根据数目变化进行ViewPager及指示器的显示调整
        if (sceneBeans.size() > PAGE_SIZE) {
            // For example, 3 pinned scenes exceed PAGE_SIZE 2, so the dots show and the area is
            // 90dp tall.
            mIndicatorLay.setVisibility(View.VISIBLE);
            setHeight(90);
        } else if (sceneBeans.size() > 0 && sceneBeans.size() <= PAGE_SIZE) {
            // 1 or 2 scenes fit without paging: the height stays 90dp and the dots are removed.
            setHeight(90);
            mIndicatorLay.setVisibility(View.GONE);
        } else {
            // With no pinned scenes the whole view is hidden, and the height is left unchanged.
            mSceneView.setVisibility(View.GONE);
        }
    }

    private void setHeight(float height) {
        ViewGroup.LayoutParams params = mHomeSceneLay.getLayoutParams();
        // The dp height is turned into pixels using the density of the stored activity.
        params.height = dip2px(mWeakActivity.get(), height);
        mHomeSceneLay.setLayoutParams(params);
    }

    /**
     * Scales dp by screen density and rounds to the nearest pixel. For example, 90dp at density
     * 2.75 gives 247.5, plus 0.5 is 248.0, which truncates to 248.
     */
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void updateFail(String s) {

    }

    @Override
    public void removeScene(SceneMenuBean sceneMenuBean) {

    }

    @Override
    public void showSelectSortDialog() {

    }

    @Override
    public void showToast(String text) {
        ToastUtil.showToast(mWeakActivity.get(), text);
    }

    @Override
    public void showToast(int stringResId) {
        ToastUtil.showToast(mWeakActivity.get(), stringResId);
    }

    @Override
    public void showExecuteDialog(SmartSceneBean sceneBean) {
        // The presenter's own request is passed straight back to it to open the execute screen.
        mPresenter.showExecuteActivity(sceneBean);
    }

    @Override
    public void showNoPermissionDialog() {
        // The dialog is shown only when the reference exists, still holds an activity, and that
        // activity is not finishing; otherwise the call does nothing. The listener passed is null.
        if (null != mWeakActivity && null != mWeakActivity.get()
                && !mWeakActivity.get().isFinishing()) {
            FamilyDialogUtils.showConfirmDialog(mWeakActivity.get(),
                    mWeakActivity.get().getString(com.tuya.smart.scene.R.string.ty_member_not_operate),
                    mWeakActivity.get().getString(com.tuya.smart.scene.R.string.ty_contact_manager),
                    mWeakActivity.get().getString(com.tuya.smart.scene.R.string.ty_smart_scene_pop_know),
                    null);
        }
    }

    @Override
    public void checkDefaultSceneTip() {

    }
}
