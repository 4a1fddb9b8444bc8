/*
 * A RecyclerView adapter whose rows would be bare FrameLayout holders. It reports zero items, so
 * RecyclerView never creates or binds a row. The constructor keeps none of its arguments, and the
 * click listener is only stored and cleared.
 */
package com.tuya.smart.panel.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The device list of one room page (rows drawn with the given mist templates). Nothing hands it
 * devices yet, so it holds no rows.
 */
public class PanelDeviceListAdapter extends RecyclerView.Adapter<PanelDeviceListAdapter.ViewHolder> {
    /**
     * Set by the page and set back to null in onDestroy, so the adapter stops referencing it.
     */
    private OnItemClickListener mListener;

    public PanelDeviceListAdapter(Context context, List<String> styleNames, long roomId) {
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void onDestroy() {
        mListener = null;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is a FrameLayout built from the parent's context, with no children added here.
        return new ViewHolder(new FrameLayout(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public interface OnItemClickListener {
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
