/*
 * Shows a list of strings as selectable rows in which only the row at checkedPosition is
 * highlighted: white background, select-colour text, visible image and full opacity. Every other
 * row gets the other colour resources, a hidden image and text at 0.70 alpha. A tap only reports
 * the row's layout position through leftClick and does not move the highlight itself. The caller
 * moves it by calling setCheckedPosition, which rebinds every row.
 */
package com.tuya.smart.deviceconfig.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.interfaces.IHandClickCallBack;

import java.util.List;

public class ConfigAllHandLeftAdapter extends RecyclerView.Adapter<ConfigAllHandLeftAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference and read again on each getItemCount and bind, so a change to this list
     * shows only after the adapter is notified.
     */
    private List<String> mStrings;

    private IHandClickCallBack partClickCallBack;
    /**
     * Index of the highlighted row. It starts at 0 as the int default, so the first row is
     * highlighted until setCheckedPosition is called. A value outside 0 to size-1 highlights no
     * row.
     */
    private int checkedPosition;

    public ConfigAllHandLeftAdapter(Context context, List<String> strings, IHandClickCallBack callBack) {
        mContext = context;
        mStrings = strings;
        partClickCallBack = callBack;
    }

    /**
     * notifyDataSetChanged rebinds all rows, because both the old and the new highlighted row must
     * change look. No callback fires here.
     */
    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
        notifyDataSetChanged();
    }
    @Override
    public ConfigAllHandLeftAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ConfigAllHandLeftAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.config_item_hand_left, null));
    }

    @Override
    public void onBindViewHolder(final ConfigAllHandLeftAdapter.ViewHolder holder, int position) {
        String data = mStrings.get(holder.getLayoutPosition());
        holder.config_left_item_tv.setText(data);

        // Example: with checkedPosition 2, only the row bound at position 2 takes this branch.
        // Rows 0, 1 and 3 take the dimmed branch with the image GONE.
        if (position == checkedPosition) {
            holder.config_left_item_tv.setTextColor(mContext.getResources().getColor(R.color.primary_button_select_color));
            holder.config_left_item_rel.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.config_left_item_img.setVisibility(View.VISIBLE);
            holder.config_left_item_tv.setAlpha(1f);
        } else {
            holder.config_left_item_tv.setTextColor(mContext.getResources().getColor(R.color.config_22242C));
            holder.config_left_item_rel.setBackgroundColor(mContext.getResources().getColor(R.color.config_F7F7F7));
            holder.config_left_item_img.setVisibility(View.GONE);
            holder.config_left_item_tv.setAlpha(0.70f);
        }

        // Every row gets the same content description, not its own text.
        holder.itemView.setContentDescription(mContext.getString(R.string.auto_test_catalog_mode1_list));
        // A new listener is set on each bind. It reads getLayoutPosition when tapped, not when
        // bound, so it reports the row's current place.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                partClickCallBack.leftClick(holder.getLayoutPosition());
            }
        });

    }

    @Override
    public int getItemCount() {
        return mStrings.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout config_left_item_rel;
        private ImageView config_left_item_img;
        private TextView config_left_item_tv;

        /**
         * Looks up the three views once per holder so that binds reuse them.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            config_left_item_rel = itemView.findViewById(R.id.config_left_item_rel);
            config_left_item_img = itemView.findViewById(R.id.config_left_item_img);
            config_left_item_tv = itemView.findViewById(R.id.config_left_item_tv);
        }
    }

}
