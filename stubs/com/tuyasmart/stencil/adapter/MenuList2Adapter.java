// Stand-in for the stencil's settings-style list adapter (com.tuyasmart.stencil.adapter.MenuList2Adapter): one row per
// MenuBean with its title, subtitle and, where the row holds a switch state, a switch; taps and switch changes go to a listener.
package com.tuyasmart.stencil.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

public class MenuList2Adapter extends RecyclerView.Adapter<MenuList2Adapter.ViewHolder> {

    public interface OnMenuListener {
        void onClick(MenuBean bean);

        void onSwitch(MenuBean bean, boolean checked);
    }

    protected final Context mContext;
    private final List<MenuBean> mData = new ArrayList<>();
    private OnMenuListener mListener;

    public MenuList2Adapter(Context context) {
        mContext = context;
    }

    public void setData(List<MenuBean> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setOnMenuListener(OnMenuListener listener) {
        mListener = listener;
    }

    public MenuBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowViewHolder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder instanceof RowViewHolder) {
            ((RowViewHolder) holder).bind(getItem(position));
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class RowViewHolder extends ViewHolder {
        final TextView title;
        final TextView subTitle;
        final Switch switchButton;

        RowViewHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout row = (LinearLayout) itemView;
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setGravity(Gravity.CENTER_VERTICAL);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
            row.setPadding(pad * 4, pad, pad * 4, pad);
            title = new TextView(context);
            row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            subTitle = new TextView(context);
            row.addView(subTitle);
            switchButton = new Switch(context);
            row.addView(switchButton);
        }

        void bind(final MenuBean bean) {
            IMenuBean data = bean.getData();
            title.setText(data.getTitle());
            subTitle.setText(data.getSubTitle());
            subTitle.setVisibility(data.getSubTitle() == null ? View.GONE : View.VISIBLE);
            switchButton.setOnCheckedChangeListener(null);
            final Boolean checked = data.getSwitchChecked();
            switchButton.setVisibility(checked == null ? View.GONE : View.VISIBLE);
            if (checked != null) {
                switchButton.setChecked(checked);
                switchButton.setOnCheckedChangeListener((button, isChecked) -> {
                    bean.getData().setSwitchChecked(isChecked);
                    if (mListener != null) {
                        mListener.onSwitch(bean, isChecked);
                    }
                });
            }
            itemView.setOnClickListener(v -> {
                if (checked != null) {
                    switchButton.toggle();
                } else if (mListener != null) {
                    mListener.onClick(bean);
                }
            });
        }
    }
}
