/*
 * Shows the label filters of one page as a row of chips, each with its localized name and item
 * count, and keeps one chosen label for all rows. updateData replaces the held list and
 * setChooseLabel or a tap changes the choice; either way every row is redrawn. Only a tap reports
 * the new choice, or null when it was cleared, to the OnLabelClick listener. findLabelInfo and
 * removeLabelInfo work on the held list by label, and LabelItemDecoration spaces the chips apart.
 */
package com.tuya.smart.lighting.widget.device.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.lighting.widget.device.bean.Label;
import com.tuya.smart.lighting.widget.device.bean.LabelInfoBean;
import com.tuya.smart.utils.DensityUtil;
import com.tuya.smart.widget.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The horizontal label bar of a device page. Tapping a label chooses it; tapping the chosen
 * label again clears the choice. Each label shows its name and item count.
 */
public class LabelAdapter extends RecyclerView.Adapter<LabelAdapter.LabelViewHolder> {

    /**
     * Receives the label chosen after a tap, or null when the tap cleared the choice.
     */
    public interface OnLabelClick {
        void onClick(Label label);
    }

    private final Context mContext;
    /**
     * The adapter's own list: updateData copies the entries into it, so later edits to the
     * caller's list do not reach the rows until the next updateData.
     */
    private final List<LabelInfoBean> mLabels = new ArrayList<>();
    /**
     * At most one label is chosen and null means none; rows compare it with == against their
     * bean's label, which works because Label is an enum.
     */
    private Label mChooseLabel;
    private OnLabelClick mOnLabelClick;

    public LabelAdapter(Context context) {
        mContext = context;
    }

    public void setOnLabelClick(OnLabelClick onLabelClick) {
        mOnLabelClick = onLabelClick;
    }

    /**
     * A null list leaves the bar empty; every row is redrawn because any entry may have changed.
     */
    public void updateData(List<LabelInfoBean> labels) {
        mLabels.clear();
        if (labels != null) {
            mLabels.addAll(labels);
        }
        notifyDataSetChanged();
    }

    /**
     * Sets the choice without calling mOnLabelClick; only a tap notifies the listener.
     */
    public void setChooseLabel(Label label) {
        mChooseLabel = label;
        notifyDataSetChanged();
    }

    public Label getChooseLabel() {
        return mChooseLabel;
    }

    /**
     * Linear search by label; returns null when no entry holds it.
     */
    public LabelInfoBean findLabelInfo(Label label) {
        for (LabelInfoBean bean : mLabels) {
            if (bean.getLabel() == label) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Dropping the entry of the chosen label also clears the choice, so getChooseLabel never names
     * a label that is no longer offered; a null bean changes nothing.
     */
    public void removeLabelInfo(LabelInfoBean bean) {
        mLabels.remove(bean);
        if (bean != null && bean.getLabel() == mChooseLabel) {
            mChooseLabel = null;
        }
    }

    @Override
    public LabelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LabelViewHolder(LayoutInflater.from(mContext).inflate(R.layout.lighting_item_label, parent, false));
    }

    @Override
    public void onBindViewHolder(LabelViewHolder holder, int position) {
        final LabelInfoBean bean = mLabels.get(position);
        // For example, a bean (ILLEGAL, 3) shows the illegal-label string followed by " (3)".
        holder.tvLabel.setText(mContext.getString(labelName(bean.getLabel())) + " (" + bean.getCount() + ")");
        holder.tvLabel.setSelected(bean.getLabel() == mChooseLabel);
        holder.tvLabel.setBackgroundResource(bean.getLabel() == mChooseLabel
                ? R.drawable.lighting_rec_fill_blue : R.drawable.lighting_round_rec_fill_gray);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle: tapping the chosen label clears it to null and tapping any other
                // replaces it; the whole list is redrawn so the previously chosen chip loses its
                // highlight.
                mChooseLabel = mChooseLabel == bean.getLabel() ? null : bean.getLabel();
                notifyDataSetChanged();
                if (mOnLabelClick != null) {
                    mOnLabelClick.onClick(mChooseLabel);
                }
            }
        });
    }

    /**
     * Only UN_AREA and ILLEGAL have their own strings; every other value falls to the
     * master-group-lost string.
     */
    private static int labelName(Label label) {
        switch (label) {
            case UN_AREA:
                return R.string.lighting_label_un_area;
            case ILLEGAL:
                return R.string.lighting_label_illegal;
            default:
                return R.string.lighting_label_master_group_lost;
        }
    }

    @Override
    public int getItemCount() {
        return mLabels.size();
    }

    static class LabelViewHolder extends RecyclerView.ViewHolder {
        final TextView tvLabel;

        LabelViewHolder(View itemView) {
            super(itemView);
            tvLabel = itemView.findViewById(R.id.tv_label);
        }
    }

    /**
     * Keeps 8 dp between labels.
     */
    public static class LabelItemDecoration extends RecyclerView.ItemDecoration {
        private final int space;

        public LabelItemDecoration(Context context) {
            // Converted to pixels once, for this context's density.
            space = DensityUtil.dip2px(context, 8);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The left inset is applied to every item, the first one included, so the whole row
            // starts 8 dp in.
            outRect.set(space, 0, 0, 0);
        }
    }
}
