/*
 * Shows a list of areas as plain text rows and bolds the one whose id equals the chosen id given
 * at construction. A tap passes the tapped area to a listener set afterwards.
 */
package com.tuya.smart.scene.action.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.home.sdk.bean.SimpleAreaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The areas of the top dialog, the chosen one in bold; a tap hands the area to the listener.
 */
public class AreaDialogAdapter extends RecyclerView.Adapter<AreaDialogAdapter.Holder> {
    private final Context mContext;
    private final List<SimpleAreaBean> mAreas;
    private final long mChosenId;
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(SimpleAreaBean simpleAreaBean);
    }

    public AreaDialogAdapter(Context context, List<SimpleAreaBean> areas, long chosenId) {
        mContext = context;
        // A null list becomes empty, so getItemCount and binding need no null check.
        mAreas = areas == null ? new ArrayList<SimpleAreaBean>() : areas;
        mChosenId = chosenId;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(mContext);
        view.setPadding(48, 32, 48, 32);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final SimpleAreaBean area = mAreas.get(position);
        TextView view = (TextView) holder.itemView;
        view.setText(area.getName());
        // Both styles are set on every bind, so a recycled row that was bold does not stay bold.
        view.setTypeface(null, area.getAreaId() == mChosenId ? Typeface.BOLD : Typeface.NORMAL);
        // The click listener is set again on each bind, so a reused row reports the area bound to
        // it now. Without a listener, taps do nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(area);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mAreas.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
