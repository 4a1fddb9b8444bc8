/*
 * Turns a list of integer link-mode codes into tappable rows, each labelled by nameOf. It reports
 * the tapped code, not the row position, to the OnItemClickListener. The adapter keeps its own
 * list, refilled by setmDatas, so later changes to the caller's list only show up when that list
 * is passed in again.
 */
package com.tuya.smart.deviceconfig.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.deviceconfig.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The other pairing ways of a device type, one row per link mode.
 */
public class ConfigOtherModelAdapter extends RecyclerView.Adapter<ConfigOtherModelAdapter.ViewHolder> {

    /**
     * Receives the link-mode code of the tapped row.
     */
    public interface OnItemClickListener {
        void onClick(int model);
    }

    private final Context mContext;
    private final OnItemClickListener mListener;
    /**
     * The adapter's own copy of the codes; only setmDatas changes it.
     */
    private final List<Integer> mDatas = new ArrayList<>();

    public ConfigOtherModelAdapter(Context context, OnItemClickListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void setmDatas(List<Integer> datas) {
        mDatas.clear();
        // A null list just empties the rows.
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.config_item_other_model, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The code is captured on each bind, so a recycled row reports the code it currently
        // shows.
        final int model = mDatas.get(position);
        holder.name.setText(nameOf(model));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClick(model);
            }
        });
    }

    /**
     * Codes 1 to 8 get a name. All of them come from string resources except 5 and 6, which are
     * fixed text. Any other code shows as its number, so 9 reads "9".
     */
    private String nameOf(int model) {
        switch (model) {
            case 1:
                return mContext.getString(R.string.config_mode_ez);
            case 2:
                return mContext.getString(R.string.config_mode_ap);
            case 3:
                return mContext.getString(R.string.zigbee_dev);
            case 4:
                return mContext.getString(R.string.config_mode_camera);
            case 5:
                return "NB";
            case 6:
                return "GPRS";
            case 7:
                return mContext.getString(R.string.ty_add_device_config_bluetooth);
            case 8:
                return mContext.getString(R.string.config_mode_wired);
            default:
                return String.valueOf(model);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.config_model_name);
        }
    }
}
