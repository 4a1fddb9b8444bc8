// Stand-in for the stencil's room-paged device adapter: a pager adapter over rooms whose pages hold device lists.
package com.tuyasmart.stencil.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public abstract class BaseRoomDevAdapter<T> extends PagerAdapter {
    protected Context mContext;

    public BaseRoomDevAdapter(Activity activity) {
        mContext = activity;
    }

    /** The device list of the room page at position. */
    public abstract RecyclerView.Adapter<? extends RecyclerView.ViewHolder> generateListAdapter(int position, long roomId);

    /** The devices of the room with that id (-1: all rooms). */
    public abstract List<T> filter(List<T> list, long position);

    public abstract void onDestroy();

    /** No screen hands this pager rooms, so it has no pages. */
    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
