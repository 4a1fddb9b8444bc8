/*
 * Holds its own copy of the scenes and slices it into pages of PAGE_SIZE. Each page is a
 * horizontal LinearLayout of equally weighted TextViews, built fresh in instantiateItem. Because
 * getItemPosition always returns POSITION_NONE, resetData followed by notifyDataSetChanged
 * rebuilds every page. A tap passes the scene's index in the whole list to the listener, if one is
 * set.
 */
package com.tuya.smart.scene.ui.widget.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the home scene strip, two scenes a page; tapping a scene reports it with its position.
 */
public class HomeScenePagerAdapter extends PagerAdapter {
    /**
     * Drives both the page count and the slice each page takes.
     */
    private static final int PAGE_SIZE = 2;

    public interface GridItemClickListener {
        void onGridItemClickListener(int position, SmartSceneBean sceneBean);
    }

    private final Activity mActivity;
    private final List<SmartSceneBean> mScenes = new ArrayList<>();
    private GridItemClickListener mListener;

    public HomeScenePagerAdapter(Activity activity) {
        mActivity = activity;
    }

    public void setGridItemClickListener(GridItemClickListener listener) {
        mListener = listener;
    }

    public void resetData(List<SmartSceneBean> scenes) {
        // The caller's list is copied, so later changes to it are not seen; scenes must not be
        // null.
        mScenes.clear();
        mScenes.addAll(scenes);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Rounds up: 5 scenes give (5 + 1) / 2 = 3 pages, the last holding one scene; 0 scenes
        // give 0 pages.
        return (mScenes.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object returned by instantiateItem is the row view itself.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager drop every existing page after a data change instead of keeping stale
        // rows.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int page) {
        LinearLayout row = new LinearLayout(mActivity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // For page 2 of 5 scenes, i runs from 4 to min(5, 6) = 5, so only index 4 is shown.
        for (int i = page * PAGE_SIZE; i < Math.min(mScenes.size(), (page + 1) * PAGE_SIZE); i++) {
            // The index in mScenes, not the slot on the page.
            final int position = i;
            final SmartSceneBean scene = mScenes.get(i);
            TextView item = new TextView(mActivity);
            item.setText(scene.getName());
            item.setGravity(Gravity.CENTER);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onGridItemClickListener(position, scene);
                    }
                }
            });
            // Zero width with weight 1 shares the row equally; a lone scene on the last page fills
            // it.
            row.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // Added here and returned so destroyItem can remove the same view.
        container.addView(row);
        return row;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
