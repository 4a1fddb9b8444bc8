/*
 * Binds AreaBeanWrapper rows to a RecyclerView and forwards every tap, long press and slider
 * release to one DeviceListListener. setData keeps the list it is given by reference, not as a
 * copy. Each row reads its name, device count, switch state and brightness from the wrapper and
 * its AreaBean at bind time, so callers change the wrappers and then notify the adapter to
 * refresh. Each handler checks the listener at the moment it fires, so setDeviceListener can be
 * called before or after binding.
 */
package com.tuya.smart.lighting.homepage.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.lighting.bean.AreaBeanWrapper;
import com.tuya.smart.lighting.homepage.ui.R;
import com.tuya.smart.lighting.sdk.bean.AreaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of areas: name, device count, switch and brightness slider, and an edit entry. The list
 * handed over is shown as it is, so changes to it show on notifyDataSetChanged.
 */
public class AreaBeanListAdapter extends RecyclerView.Adapter<AreaBeanListAdapter.AreaViewHolder> {

    public interface DeviceListListener {
        void onSwitchClick(AreaBeanWrapper bean, int position);

        void onItemClick(AreaBeanWrapper bean, int position);

        void onItemLongClick(AreaBeanWrapper bean, int position);

        void onEditClick(AreaBeanWrapper bean, int position);

        void onSeekBarStopTracking(AreaBeanWrapper bean, int progress, int position);
    }

    private final Context context;
    /**
     * Starts empty so that getItemCount returns 0 before setData is called.
     */
    private List<AreaBeanWrapper> data = new ArrayList<>();
    private DeviceListListener listener;

    public AreaBeanListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<AreaBeanWrapper> data) {
        // A null list becomes a new empty list; any other list is kept by reference.
        this.data = data == null ? new ArrayList<AreaBeanWrapper>() : data;
    }

    public void setDeviceListener(DeviceListListener listener) {
        this.listener = listener;
    }

    @Override
    public AreaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AreaViewHolder(LayoutInflater.from(context).inflate(R.layout.lighting_item_area, parent, false));
    }

    @Override
    public void onBindViewHolder(final AreaViewHolder holder, int position) {
        final AreaBeanWrapper wrapper = data.get(position);
        AreaBean areaBean = wrapper.getAreaBean();
        // The AreaBean's name is used when both the bean and its name are non-null; otherwise the
        // wrapper's own name is used.
        String name = areaBean != null && areaBean.getName() != null ? areaBean.getName() : wrapper.getName();
        holder.name.setText(name);
        // A missing AreaBean counts as 0 devices, and Math.max clamps a negative count to 0, so
        // the plural string always gets a number of zero or more. For example, a count of -1 is
        // shown as 0.
        int count = areaBean == null ? 0 : Math.max(areaBean.getClientCount(), 0);
        holder.count.setText(context.getResources().getQuantityString(R.plurals.lighting_area_device_count, count, count));
        holder.switchView.setSelected(wrapper.isSwitchOpen());
        holder.switchView.setText(wrapper.isSwitchOpen() ? R.string.lighting_area_switch_on : R.string.lighting_area_switch_off);
        // Removing the listener first keeps a recycled row's old listener, which still holds its
        // earlier wrapper, from seeing the progress set for the new row.
        holder.brightness.setOnSeekBarChangeListener(null);
        holder.brightness.setProgress(wrapper.getBrightness());
        holder.brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    // Only the release of the thumb reports, with the final progress, so one drag
                    // sends one value. The position is read at this moment rather than at bind
                    // time, so it follows any moves in the list since the row was bound.
                    listener.onSeekBarStopTracking(wrapper, seekBar.getProgress(), holder.getAdapterPosition());
                }
            }
        });
        holder.switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSwitchClick(wrapper, holder.getAdapterPosition());
                }
            }
        });
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEditClick(wrapper, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(wrapper, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(wrapper, holder.getAdapterPosition());
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the row's views, looked up once per inflated row so that rebinding does not search the
     * layout again.
     */
    static class AreaViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView count;
        final TextView switchView;
        final SeekBar brightness;
        final ImageView edit;

        AreaViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_area_name);
            count = itemView.findViewById(R.id.tv_area_device_count);
            switchView = itemView.findViewById(R.id.tv_area_switch);
            brightness = itemView.findViewById(R.id.sb_area_brightness);
            edit = itemView.findViewById(R.id.iv_area_edit);
        }
    }
}
