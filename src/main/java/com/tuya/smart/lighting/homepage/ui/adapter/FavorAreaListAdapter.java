/*
 * Binds AreaBean names to favourite-area cards and reports taps to a single FavorListListener.
 * setData keeps the list it is given by reference, so changes to that list show after the adapter
 * is notified. The listener is read when a card is tapped, so one set after binding still receives
 * the taps.
 */
package com.tuya.smart.lighting.homepage.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.lighting.homepage.ui.R;
import com.tuya.smart.lighting.sdk.bean.AreaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Cards of the favourite areas, each opening its area on a tap.
 */
public class FavorAreaListAdapter extends RecyclerView.Adapter<FavorAreaListAdapter.FavorViewHolder> {

    public interface FavorListListener {
        void onItemClick(AreaBean bean, int position);
    }

    private final Context context;
    private List<AreaBean> data = new ArrayList<>();
    private FavorListListener listener;

    public FavorAreaListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<AreaBean> data) {
        // A null list becomes a new empty list, so getItemCount and onBindViewHolder never see
        // null.
        this.data = data == null ? new ArrayList<AreaBean>() : data;
    }

    public void setFavorListListener(FavorListListener listener) {
        this.listener = listener;
    }

    @Override
    public FavorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FavorViewHolder(LayoutInflater.from(context).inflate(R.layout.lighting_item_favor_area, parent, false));
    }

    @Override
    public void onBindViewHolder(final FavorViewHolder holder, int position) {
        final AreaBean bean = data.get(position);
        // The bean's name is shown as it is; a null name leaves the card's text empty.
        holder.name.setText(bean.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at tap time, so it reflects moves made after binding;
                    // RecyclerView returns NO_POSITION if the row is being removed.
                    listener.onItemClick(bean, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class FavorViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        FavorViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_favor_area_name);
        }
    }
}
