/*
 * RecyclerView adapter for the devices in a sync-control list. When isAllOtherFamily is true,
 * position 0 is a tip header and each device row moves down by one. getItemCount, getItemViewType
 * and onBindViewHolder all depend on that one flag, so they must stay in step. The adapter keeps
 * its own copy of the device list. updateData replaces both the list and the flag, then redraws.
 */
package com.tuya.smart.panel.base.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.DeviceSyncControlBean;

import java.util.ArrayList;
import java.util.List;

public class DevSyncInnerAdpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int HEAD_VIEW = 0;
    private static final int BODY_VIEW = 1;

    private List<DeviceSyncControlBean.DeviceInfo> deviceInfoList;

    private Context mContext;

    /**
     * Adds or removes the header row. It changes the row count and the position-to-index mapping
     * together.
     */
    private boolean isAllOtherFamily = false;

    public DevSyncInnerAdpter(Context context, List<DeviceSyncControlBean.DeviceInfo> deviceInfoList, boolean isAllOtherFamily) {
        // Copies the caller's list, so later edits to it have no effect until updateData. A null
        // list here throws from addAll.
        this.deviceInfoList = new ArrayList<>();
        this.mContext = context;
        this.deviceInfoList.addAll(deviceInfoList);
        this.isAllOtherFamily = isAllOtherFamily;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        if (type == HEAD_VIEW) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.panel_dev_sync_control_item_header, viewGroup, false);
            return new DeviceItemHeader(view);
        } else if (type == BODY_VIEW) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.panel_dev_sync_control_dev_item, viewGroup, false);
            return new DeviceItemHolder(view);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int index) {
        // The header's visibility follows the flag. Header rows only exist while the flag is true,
        // because of getItemViewType.
        if (recyclerViewHolder instanceof DeviceItemHeader) {
            if (isAllOtherFamily) {
                ((DeviceItemHeader) recyclerViewHolder).itemView.setVisibility(View.VISIBLE);
            } else {
                ((DeviceItemHeader) recyclerViewHolder).itemView.setVisibility(View.GONE);
            }
        } else if (recyclerViewHolder instanceof DeviceItemHolder) {
            // Moves from adapter position to list index past the header: with the header, position
            // 3 shows deviceInfoList.get(2).
            if (isAllOtherFamily) {
                index--;
            }
            // Falls back to getDevName when getName is null or empty.
            if (TextUtils.isEmpty(deviceInfoList.get(index).getName())) {
                ((DeviceItemHolder) recyclerViewHolder).devNameTv.setText(deviceInfoList.get(index).getDevName());
            } else {
                ((DeviceItemHolder) recyclerViewHolder).devNameTv.setText(deviceInfoList.get(index).getName());
            }
            // A null icon clears the controller, so a recycled row does not keep the previous
            // device's image.
            if (deviceInfoList.get(index).getIconUrl() != null) {
                AbstractDraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                        .setUri(deviceInfoList.get(index).getIconUrl())
                        .setAutoPlayAnimations(true)
                        .build();
                ((DeviceItemHolder) recyclerViewHolder).iconIv.setController(mDraweeController);
            } else {
                ((DeviceItemHolder) recyclerViewHolder).iconIv.setController(null);
            }
        }
    }

    /**
     * Null or empty input returns early and leaves both the old list and the old flag in place.
     */
    public void updateData(List<DeviceSyncControlBean.DeviceInfo> deviceInfoList, boolean isAllOtherFamily) {
        if (deviceInfoList == null || deviceInfoList.isEmpty()) {
            return;
        }
        this.isAllOtherFamily = isAllOtherFamily;
        this.deviceInfoList.clear();
        this.deviceInfoList.addAll(deviceInfoList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // For example, 5 devices with the header give 6 rows.
        if (isAllOtherFamily) {
            return deviceInfoList.size() + 1;
        } else {
            return deviceInfoList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (!isAllOtherFamily) {
            return BODY_VIEW;
        } else if (position == 0) {
            return HEAD_VIEW;
        } else {
            return BODY_VIEW;
        }
    }

    /**
     * Row views for one device: its icon and name.
     */
    static class DeviceItemHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView iconIv;
        TextView devNameTv;

        public DeviceItemHolder(View view) {
            super(view);
            iconIv = (SimpleDraweeView) view.findViewById(R.id.iv_dev_icon);
            devNameTv = (TextView) view.findViewById(R.id.tv_dev_name);
        }
    }

    /**
     * Header row holding the tip text view.
     */
    static class DeviceItemHeader extends RecyclerView.ViewHolder {
        private TextView mTipsTv;

        public DeviceItemHeader(View view) {
            super(view);
            mTipsTv = (TextView) view.findViewById(R.id.tv_cancel_tips);
        }
    }
}
