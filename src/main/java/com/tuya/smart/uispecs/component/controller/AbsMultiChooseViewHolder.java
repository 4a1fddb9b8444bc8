/*
 * Base holder for multi-choice rows: subclasses implement render to bind a HierarchyDataBean at a
 * position and report taps through clickListener.
 */
package com.tuya.smart.uispecs.component.controller;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row of a multi-choice list; render binds a bean and reports taps to clickListener.
 */
public abstract class AbsMultiChooseViewHolder extends RecyclerView.ViewHolder {

    public interface OnItemClickListener {
        void onCheckedStateChanged(HierarchyDataBean bean, int position);

        void onItemLeftIconClick(HierarchyDataBean bean, int position);

        void onItemRightIconClick(HierarchyDataBean bean, int position);
    }

    /**
     * Null until setClickListener runs, so subclasses must check it before calling.
     */
    protected OnItemClickListener clickListener;

    public AbsMultiChooseViewHolder(View itemView) {
        super(itemView);
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public abstract void render(HierarchyDataBean bean, int position);
}
