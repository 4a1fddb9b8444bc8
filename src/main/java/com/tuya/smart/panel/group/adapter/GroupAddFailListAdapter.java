/*
 * Lists by name the devices a group change failed for. setData replaces the whole list and redraws
 * it. Each row shows a device's name, or its id when it has no name.
 */
package com.tuya.smart.panel.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.lighting.sdk.bean.ComplexDeviceBean;
import com.tuya.smart.panel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices a group change failed for, by name.
 */
public class GroupAddFailListAdapter extends RecyclerView.Adapter<GroupAddFailListAdapter.FailViewHolder> {
    private final LayoutInflater mInflater;
    private final List<ComplexDeviceBean> mData = new ArrayList<>();

    public GroupAddFailListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<ComplexDeviceBean> data) {
        // Old rows are dropped first, so a null list leaves the adapter empty.
        mData.clear();
        if (data != null) {
            // The beans are copied into this adapter's own list, so later changes to the caller's
            // list do not reach it until setData is called again.
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public FailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FailViewHolder(mInflater.inflate(R.layout.group_item_add_fail, parent, false));
    }

    @Override
    public void onBindViewHolder(FailViewHolder holder, int position) {
        ComplexDeviceBean bean = mData.get(position);
        // A device with a null name is shown by its devId.
        holder.name.setText(bean.getName() != null ? bean.getName() : bean.getDevId());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class FailViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        FailViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_fail_device_name);
        }
    }
}
