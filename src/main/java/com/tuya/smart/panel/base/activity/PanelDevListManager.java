/*
 * Builds a room-tabbed device list view: a ScrollViewPager with a multi-scroll manager plus a
 * sliding tab strip linked to it. The constructor inflates and configures everything; callers
 * attach getContentView() and then set the adapter. Layout and view ids come from overridable
 * getters, so a subclass can supply another layout with the same two views. The activity is held
 * only weakly.
 */
package com.tuya.smart.panel.base.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.panel.R;
import com.tuya.smart.uispecs.component.IScrollManager;
import com.tuya.smart.uispecs.component.MultiScrollManager;
import com.tuya.smart.uispecs.component.PagerSlidingTabStrip;
import com.tuya.smart.uispecs.component.ScrollViewPager;
import com.tuyasmart.stencil.adapter.BaseRoomDevAdapter;

import java.lang.ref.WeakReference;

public class PanelDevListManager {

    private WeakReference<Activity> activityWeakReference;

    private ScrollViewPager mViewPager;
    //为了处理滑动冲突
    private IScrollManager mIScrollManager;

    private PagerSlidingTabStrip mSlidingTab;

    protected View mContentView;

    public PanelDevListManager(Activity activity) {
        activityWeakReference = new WeakReference<>(activity);
        // The getters are called from the constructor, before any subclass fields are set, so
        // overrides must return constants. Inflating with a null parent means the root's layout
        // params are not applied.
        mContentView = LayoutInflater.from(activityWeakReference.get()).inflate(getLayoutResId(), (ViewGroup) null);
        mViewPager = (ScrollViewPager) mContentView.findViewById(getViewPagerResId());
        // Keeps up to four pages on each side of the current one alive instead of recreating them.
        mViewPager.setOffscreenPageLimit(4);
        mIScrollManager = new MultiScrollManager(mViewPager);
        mViewPager.setIScrollManager(mIScrollManager);
        mSlidingTab = (PagerSlidingTabStrip) mContentView.findViewById(getPagerSlidingTabResId());
        mSlidingTab.setAllCaps(false);
        mSlidingTab.setTabIndicatorWidthFollowText(true);
        mSlidingTab.setAllTabTextBold(true);

    }

    /**
     * Only drops the activity reference; the views, pager and adapter stay referenced.
     */
    public void onDestroy() {
        if (activityWeakReference != null) {
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * The adapter is set before the strip is bound, so the tabs are built from a pager that
     * already has pages. The view then jumps back to the first tab.
     */
    public void setRoomViewPagerAdapter(BaseRoomDevAdapter roomViewPagerAdapter) {
        mViewPager.setAdapter(roomViewPagerAdapter);
        mSlidingTab.setViewPager(mViewPager);
        setCurrentItemFirst();
    }

    /**
     * Call after the room list changes so the tab titles are rebuilt.
     */
    public void notifyRoomDataChanged() {
        mSlidingTab.notifyDataSetChanged();
    }


    public int getCurItemIndex() {
        return mViewPager.getCurrentItem();
    }


    public void setCurrentItemFirst() {
        mViewPager.setCurrentItem(0);
    }

    protected int getLayoutResId() {
        return R.layout.panel_activity_family_dev_list;
    }

    protected int getViewPagerResId() {
        return R.id.viewpager;
    }

    protected int getPagerSlidingTabResId() {
        return R.id.pager_sliding_tab;
    }

}
