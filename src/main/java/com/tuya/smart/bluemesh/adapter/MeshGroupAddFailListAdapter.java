/*
 * Keeps its own copy of the failed devices and shows each one's name in a TextView row built in
 * code. setData swaps the whole list and redraws it.
 */
package com.tuya.smart.bluemesh.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.bluemesh.bean.MeshGroupFailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices that failed to join or leave a mesh group, one name a row.
 */
public class MeshGroupAddFailListAdapter extends RecyclerView.Adapter<MeshGroupAddFailListAdapter.ViewHolder> {
    private final Context mContext;
    private final List<MeshGroupFailBean> mData = new ArrayList<>();

    public MeshGroupAddFailListAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<MeshGroupFailBean> data) {
        mData.clear();
        // Null clears the list instead of failing.
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView name = new TextView(mContext);
        // Padding is in pixels since no layout file is used.
        name.setPadding(0, 8, 0, 8);
        return new ViewHolder(name);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(mData.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(TextView itemView) {
            super(itemView);
        }
    }
}
