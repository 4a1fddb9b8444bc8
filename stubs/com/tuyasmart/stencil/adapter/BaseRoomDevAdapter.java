// Stand-in for the stencil's room-paged device adapter: a pager adapter over rooms whose pages hold device lists.
package com.tuyasmart.stencil.adapter;

import android.app.Activity;
import android.content.Context;

import androidx.viewpager.widget.PagerAdapter;

public abstract class BaseRoomDevAdapter<T> extends PagerAdapter {
    protected Context mContext;

    public BaseRoomDevAdapter(Activity activity) {
        mContext = activity;
    }
}
