/*
 * Shows a flat, selectable list of devices grouped by room: each room in the bean list gives one
 * row per device, and the room name appears as a header only on its first device's row. Row
 * positions are mapped back to a room and a device by summing per-room device counts, the same
 * totals getItemCount adds up. Tapping a row toggles that device's id in the set handed to the
 * constructor, so the caller sees the selection directly, and then every row is rebound.
 */
package com.tuya.smart.message.base.adapter.nodisturb;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.message.R;
import com.tuya.smart.sdk.bean.message.NodisturbDevicesBean;

import java.util.ArrayList;
import java.util.Set;

public class DeviceSelectAdapter extends RecyclerView.Adapter<DeviceSelectAdapter.DeviceViewHolder>{
    private Context context;
    /**
     * The same Set object the caller passed in; clicks add and remove ids in it, and ids of
     * devices absent from the current list are left untouched.
     */
    private Set<String> checkedDeviceIds;
    private ArrayList<NodisturbDevicesBean> beans;

    public DeviceSelectAdapter(Context context, ArrayList<NodisturbDevicesBean> beans, Set<String> ids) {
        this.context = context;
        this.beans = beans;
        this.checkedDeviceIds = ids;
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DeviceViewHolder(View.inflate(context, R.layout.personal_item_nodisturb_mult_choice_devices, null));
    }

    public void refresh(ArrayList<NodisturbDevicesBean> beans) {
        // Only the list reference changes; the checked ids stay, so a device still present after
        // refresh keeps its check mark.
        this.beans = beans;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
        // Map the flat adapter position to a room index and a device index within that room
        int roomListNum = beans.size();
        int deviceNumSum = 0;
        int roomListPosition = 0;
        int deviceListPosition = 0;
        for (int i = 0; i < roomListNum; i++) {
            int deviceListNum = beans.get(i).getDevices().size();
            deviceNumSum+=deviceListNum;
            // Example: rooms with 2 and 3 devices, position 3. After room 0 the sum is 2 and 3 - 2
            // is not negative; after room 1 the sum is 5, so room 1 is chosen and the device index
            // is |5 - 3 - 3| = 1.
            if (position - deviceNumSum < 0) {
                roomListPosition = i;
                int p = Math.abs(deviceNumSum-deviceListNum-position);
                deviceListPosition = p;
                break;
            }
        }
        holder.tvDeviceName.setText(beans.get(roomListPosition).getDevices().get(deviceListPosition).getDeviceName());
        // The first device of each room carries the room name as a header, which is how rooms show
        // up without rows of their own.
        if (deviceListPosition == 0) {
            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.tvTitle.setText(beans.get(roomListPosition).getLocationName());
        } else {
            holder.tvTitle.setVisibility(View.GONE);
        }

        String devId = beans.get(roomListPosition).getDevices().get(deviceListPosition).getDevId();
        // The checked state is read from the shared set on every bind, and each branch sets the
        // icon, tint, text color and bold weight, so a recycled row never keeps stale styling.
        if (checkedDeviceIds.contains(devId)) {
            holder.mCheckImg.setImageResource(R.drawable.uispecs_svg_checked);
            holder.tvDeviceName.setTextColor(context.getResources().getColor(R.color.text_color));
            holder.tvDeviceName.getPaint().setFakeBoldText(true);
            holder.mCheckImg.setColorFilter(context.getResources().getColor(R.color.primary_button_bg_color));
        } else {
            holder.mCheckImg.setImageResource(R.drawable.uispecs_svg_unchecked);
            holder.tvDeviceName.setTextColor(context.getResources().getColor(R.color.text_gray));
            holder.tvDeviceName.getPaint().setFakeBoldText(false);
            holder.mCheckImg.setColorFilter(context.getResources().getColor(R.color.personal_service_item_title_color));
        }

        // The listener captures the indexes computed for this bind; a later bind of the holder
        // installs a new listener with fresh indexes.
        final int finalRoomListPosition = roomListPosition;
        final int finalDeviceListPosition = deviceListPosition;
        holder.mRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String devId = beans.get(finalRoomListPosition).getDevices().get(finalDeviceListPosition).getDevId();
                if (checkedDeviceIds.contains(devId)) {
                    checkedDeviceIds.remove(devId);
                } else {
                    checkedDeviceIds.add(devId);
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts devices, not rooms: rooms holding 2 and 3 devices give 5 rows, and an empty room
        // adds none.
        int roomNum = 0;
        int roomListNum = beans.size();
        for (int i = 0; i < roomListNum; i++) {
           int deviceListNum = beans.get(i).getDevices().size();
            roomNum+=deviceListNum;
        }
        return roomNum;
    }

    public class DeviceViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout mRl;
        public TextView tvDeviceName;
        public TextView tvTitle;
        public ImageView mCheckImg;
        public DeviceViewHolder(View itemView) {
            super(itemView);
            mRl = itemView.findViewById(R.id.rl);
            tvDeviceName = itemView.findViewById(R.id.tv_device_name);
            tvTitle = itemView.findViewById(R.id.tv_title);
            mCheckImg = itemView.findViewById(R.id.iv_checkimg);
        }
    }
}
