/*
 * Builds the title view for a dialog whose header is a tab strip: the constructor inflates a
 * layout containing a PagerTab and binds it to the given ViewPager, and the dialog takes the
 * result through getContentView. onDestroy only drops the weak context reference; the inflated
 * view and the pager stay held.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.tab.PagerTab;

import java.lang.ref.WeakReference;

/**
 * 带TabBar标题的 manager
 *
 */
public class TitleTabManager implements ITitleManager {

    private WeakReference<Context> activityWeakReference;
    private ViewPager mViewPager;
    private int tabSize;
    private View mContentView;

    public TitleTabManager(Context context, ViewPager viewPager, int tabSize) {
        activityWeakReference = new WeakReference<>(context);
        mViewPager = viewPager;
        this.tabSize = tabSize;

        LayoutInflater layoutInflater = LayoutInflater.from(activityWeakReference.get());
        // A null parent gives the view no layout params, leaving them to whatever container the
        // dialog adds it to.
        mContentView = layoutInflater.inflate(R.layout.uispecs_layout_family_dialog_title_pagertab, (ViewGroup) null);
        initView();
    }

    private void initView() {
        PagerTab pagerTab = mContentView.findViewById(R.id.pagertab);
        pagerTab.setViewPager(mViewPager);
    }

    @Override
    public void onDestroy() {
        if (activityWeakReference != null) {
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }

    @Override
    public View getContentView() {
        return mContentView;
    }

}
