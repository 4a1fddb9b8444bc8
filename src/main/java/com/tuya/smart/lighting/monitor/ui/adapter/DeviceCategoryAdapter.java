/*
 * Binds device categories to rows, each showing the category icon loaded from its URL into a
 * drawee view, the category name and its device count. The list passed in is held as is rather
 * than copied, so changes to it show only after the caller notifies the adapter.
 */
package com.tuya.smart.lighting.monitor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.lighting.monitor.ui.R;
import com.tuya.smart.lighting.sdk.bean.CategoryInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per device category: its icon, name and device count.
 */
public class DeviceCategoryAdapter extends RecyclerView.Adapter<DeviceCategoryAdapter.ViewHolder> {

    private final LayoutInflater mInflater;
    private final List<CategoryInfo> mCategories;

    public DeviceCategoryAdapter(Context context, List<CategoryInfo> categories) {
        mInflater = LayoutInflater.from(context);
        // A null list becomes an empty one, so getItemCount reports zero rows instead of failing.
        mCategories = categories == null ? new ArrayList<CategoryInfo>() : categories;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.monitor_device_category_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CategoryInfo info = mCategories.get(position);
        // The icon is loaded from the URL string, and the count goes through String.valueOf so
        // setText shows the number instead of looking it up as a string resource id.
        holder.icon.setImageURI(info.getIconUrl());
        holder.name.setText(info.getName());
        holder.count.setText(String.valueOf(info.getAmount()));
    }

    @Override
    public int getItemCount() {
        return mCategories.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView icon;
        final TextView name;
        final TextView count;

        /**
         * The three child views are looked up once per row layout, so binding does not search the
         * view tree again each time.
         */
        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            name = itemView.findViewById(R.id.tv_name);
            count = itemView.findViewById(R.id.tv_count);
        }
    }
}
