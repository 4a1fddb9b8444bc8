/*
 * Binds IClientUiBean rows into the lighting_item_dev layout. Device rows (ClientDevUIBean) can
 * show an area-and-power subtitle, an offline label, an error icon, a remove button and a switch.
 * Scene rows (ClientSceneUiBean) show a device-count subtitle, and any other bean shows only its
 * name and check mark. The mode and flags are plain fields read at bind time, so a change shows
 * only after the rows are bound again. Every user action goes to the single OnItemClickListener,
 * and each call is skipped while it is null.
 */
package com.tuya.smart.lighting.widget.device.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.lighting.widget.device.bean.ClientDevUIBean;
import com.tuya.smart.lighting.widget.device.bean.ClientSceneUiBean;
import com.tuya.smart.lighting.widget.device.bean.IClientUiBean;
import com.tuya.smart.lighting.widget.device.bean.Mode;
import com.tuya.smart.lighting.widget.device.bean.SwitchStatus;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.widget.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of one device page. By mode: CHOOSE shows a check mark that toggles the row's choice,
 * NORMAL_DELETE shows a remove button, NORMAL_SHOWN shows the switch of devices that have one.
 * A row tap opens the row (onItemClick) unless hideDefaultItemClick was called; in CHOOSE mode
 * it then toggles the choice instead. With showEditName the name opens the rename. A device whose
 * area group is lost shows the error icon.
 */
public class DevAdapter extends RecyclerView.Adapter<DevAdapter.DevViewHolder> {

    public interface OnItemClickListener {
        void onDelete(DeviceBean bean);

        /**
         * Receives the bean after its flag has already been flipped.
         */
        void onChoose(Object object);

        void onEditName(String devId, String name);

        /**
         * The second argument is the device's category for device rows but the bean's name for any
         * other row.
         */
        void onItemClick(String devId, String category);

        /**
         * Despite its name, the second argument carries the requested switch state, the opposite
         * of the shown one. The third argument is the device's switch code.
         */
        void onSwitch(String devId, boolean isOnline, String category);

        void onDevErrorIconClick(IClientUiBean clientUiBean);
    }

    private final Context mContext;
    /**
     * Owned by the adapter and replaced wholesale by updateData.
     */
    private final List<IClientUiBean> mData = new ArrayList<>();
    private Mode mMode = Mode.NORMAL_SHOWN;
    /**
     * This flag and the next two only ever go from false to true; no method clears them.
     */
    private boolean showEditName = false;
    private boolean hideDefaultItemClick = false;
    private boolean hideArea = false;
    private OnItemClickListener mListener;

    public DevAdapter(Context context) {
        mContext = context;
    }

    /**
     * Does not notify, so call it before updateData or refresh the rows yourself.
     */
    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void showEditName() {
        showEditName = true;
    }

    public void hideDefaultItemClick() {
        hideDefaultItemClick = true;
    }

    public void hideArea() {
        hideArea = true;
    }

    public void updateData(List<IClientUiBean> data) {
        // Copies the list, so later edits to the caller's list do not change the rows without a
        // notify; null gives an empty list.
        List<IClientUiBean> copy = data == null ? new ArrayList<IClientUiBean>() : new ArrayList<>(data);
        mData.clear();
        mData.addAll(copy);
        notifyDataSetChanged();
    }

    @Override
    public DevViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new DevViewHolder(LayoutInflater.from(mContext).inflate(R.layout.lighting_item_dev, parent, false));
    }

    @Override
    public void onBindViewHolder(final DevViewHolder holder, int position) {
        final IClientUiBean bean = mData.get(position);
        holder.tvName.setText(bean.getName());
        final ClientDevUIBean dev = bean instanceof ClientDevUIBean ? (ClientDevUIBean) bean : null;

        String sub = null;
        if (dev != null) {
            // Example: area "Floor 1" and power "12" give "Floor 1 · 12W"; an empty area gives
            // "12W"; with hideArea set there is no subtitle.
            if (!hideArea) {
                sub = dev.getAreaIn();
                if (!TextUtils.isEmpty(dev.getPower())) {
                    sub = TextUtils.isEmpty(sub) ? dev.getPower() + "W" : sub + " · " + dev.getPower() + "W";
                }
            }
        } else if (bean instanceof ClientSceneUiBean) {
            // A scene row's subtitle is its device count put into the lighting_area_dev_num format
            // string.
            sub = mContext.getString(R.string.lighting_area_dev_num, ((ClientSceneUiBean) bean).getDevNum());
        }
        holder.tvSub.setText(sub);
        // An empty subtitle hides the view instead of leaving a blank line.
        holder.tvSub.setVisibility(TextUtils.isEmpty(sub) ? View.GONE : View.VISIBLE);
        holder.tvOffline.setVisibility(dev != null && !dev.isOnline() ? View.VISIBLE : View.GONE);

        holder.ivError.setVisibility(dev != null && dev.isMasterGroupLost() ? View.VISIBLE : View.GONE);
        // The listener is set again on every bind because holders are reused, and the closure must
        // capture this row's bean.
        holder.ivError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onDevErrorIconClick(bean);
                }
            }
        });

        holder.ivChoose.setVisibility(mMode == Mode.CHOOSE ? View.VISIBLE : View.GONE);
        holder.ivChoose.setImageResource(bean.isChoose() ? R.drawable.dev_choose : R.drawable.dev_unchoose);
        // Tapping the check mark always toggles the choice, whatever hideDefaultItemClick says.
        holder.ivChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleChoose(bean);
            }
        });

        // Only device rows can be removed, and only in NORMAL_DELETE mode.
        holder.tvDelete.setVisibility(mMode == Mode.NORMAL_DELETE && dev != null ? View.VISIBLE : View.GONE);
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null && dev != null) {
                    mListener.onDelete(dev.getDeviceBean());
                }
            }
        });

        // The switch shows only in NORMAL_SHOWN mode, on device rows whose status is neither null
        // nor NONE.
        final boolean hasSwitch = mMode == Mode.NORMAL_SHOWN && dev != null && dev.getSwitchStatus() != null
                && dev.getSwitchStatus() != SwitchStatus.NONE;
        holder.tvSwitch.setVisibility(hasSwitch ? View.VISIBLE : View.GONE);
        // The click listener is set only when the switch is visible; a reused holder may keep an
        // old listener, but on a hidden view.
        if (hasSwitch) {
            final boolean on = dev.getSwitchStatus() == SwitchStatus.ON;
            holder.tvSwitch.setText(on ? R.string.lighting_switch_on : R.string.lighting_switch_off);
            holder.tvSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onSwitch(dev.getDevId(), !on, dev.getSwitchCode());
                    }
                }
            });
        }

        // setOnClickListener makes a view clickable even when given null, so setClickable
        // afterwards is what turns it off again and lets a tap on the name reach the row.
        holder.tvName.setOnClickListener(showEditName ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onEditName(bean.getDevId(), bean.getName());
                }
            }
        } : null);
        holder.tvName.setClickable(showEditName);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with hideDefaultItemClick unset, a tap always opens the row, even in
                // CHOOSE mode. Once it is set, a tap toggles the choice only in CHOOSE mode and
                // does nothing in the other modes.
                if (!hideDefaultItemClick) {
                    if (mListener != null) {
                        mListener.onItemClick(bean.getDevId(), dev != null ? dev.getCategory() : bean.getName());
                    }
                } else if (mMode == Mode.CHOOSE) {
                    toggleChoose(bean);
                }
            }
        });
    }

    private void toggleChoose(IClientUiBean bean) {
        // The flag lives on the bean, and updateData copies only the list, not the beans. So the
        // choice survives a rebind and is shared with whoever holds the same bean.
        bean.setIsChoose(!bean.isChoose());
        // A full refresh redraws the check image for this row.
        notifyDataSetChanged();
        if (mListener != null) {
            mListener.onChoose(bean);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks each view up once per holder, so binding does not search the layout again.
     */
    static class DevViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvSub;
        final TextView tvOffline;
        final ImageView ivError;
        final ImageView ivChoose;
        final TextView tvDelete;
        final TextView tvSwitch;

        DevViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_dev_name);
            tvSub = itemView.findViewById(R.id.tv_dev_sub);
            tvOffline = itemView.findViewById(R.id.tv_dev_offline);
            ivError = itemView.findViewById(R.id.iv_dev_error);
            ivChoose = itemView.findViewById(R.id.iv_dev_choose);
            tvDelete = itemView.findViewById(R.id.tv_dev_delete);
            tvSwitch = itemView.findViewById(R.id.tv_dev_switch);
        }
    }
}
