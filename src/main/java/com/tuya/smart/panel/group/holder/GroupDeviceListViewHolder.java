/*
 * Binds one HierarchyDataBean row of a multi-choose list, setting its name, icon, check mark,
 * optional right icon, offline styling and a Bluetooth badge. render runs once per bind and
 * replaces every click listener. Each listener forwards the same bean and position to the
 * inherited clickListener. Both the check mark and the whole card report a checked-state change,
 * while the left and right icons report their own clicks. The badge depends on the bean's tag,
 * which must be a ComplexDeviceBean whose device id is looked up in the Tuya SDK's data instance.
 */
package com.tuya.smart.panel.group.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.lighting.sdk.bean.ComplexDeviceBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.controller.AbsMultiChooseViewHolder;
import com.tuya.smart.uispecs.component.controller.HierarchyDataBean;

public class GroupDeviceListViewHolder extends AbsMultiChooseViewHolder {

    private final ImageView checkItemView;

    private final SimpleDraweeView iconImageView;

    private final TextView itemNameView;

    private final View bluetoothIconView;

    private final TextView offlineView;


    private final ImageView switchView;

    private final View cardView;

    /**
     * Drawables swapped onto checkItemView according to isChecked() in render.
     */
    private int mCheckedDrawable = R.drawable.dev_choose_area;

    private int mUnCheckedDrawable = R.drawable.dev_unchoose_area;

    /**
     * Resolved once per holder, so render does not read resources on every bind.
     */
    private final String offLineText;

    public GroupDeviceListViewHolder(View itemView) {
        super(itemView);
        checkItemView = itemView.findViewById(com.tuya.smart.panel.R.id.iv_choose);
        iconImageView = itemView.findViewById(com.tuya.smart.panel.R.id.iv_device_icon);
        itemNameView = itemView.findViewById(com.tuya.smart.panel.R.id.tv_device_name);
        bluetoothIconView = itemView.findViewById(com.tuya.smart.panel.R.id.iv_bluetooth_icon);
        offlineView = itemView.findViewById(com.tuya.smart.panel.R.id.tv_offline);
        switchView = itemView.findViewById(com.tuya.smart.panel.R.id.iv_switch);
        cardView = itemView.findViewById(com.tuya.smart.panel.R.id.cl_root_view);
        offLineText = MicroContext.getApplication().getResources().getString(com.tuya.smart.panel.R.string.ty_smart_scene_device_offline);
    }

    @Override
    public void render(HierarchyDataBean areaBean, final int position) {
        itemNameView.setText(areaBean.getName());
        // Type 0 always sets the URI. Type 1 clears the image when the URL is empty.
        if (areaBean.getType() == 0) {
            iconImageView.setImageURI(areaBean.getIconUrl());
        } else if (areaBean.getType() == 1) {
            if (!TextUtils.isEmpty(areaBean.getIconUrl())) {
                iconImageView.setImageURI(areaBean.getIconUrl());
            } else {
                // The explicit null clears any image left from an earlier bind, and the String
                // cast selects the setImageURI(String) overload.
                iconImageView.setImageURI((String) null);
            }
        }
        // The check mark is redrawn on every bind, so a reused holder does not show a stale mark.
        checkItemView.setImageResource(areaBean.isChecked() ? mCheckedDrawable : mUnCheckedDrawable);
        checkItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onCheckedStateChanged(areaBean, position);
                }
            }
        });
        // A tap anywhere on the card has the same effect as a tap on the check mark.
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onCheckedStateChanged(areaBean, position);
                }
            }
        });
        iconImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemLeftIconClick(areaBean, position);
                }
            }
        });
        // right icon
        if (areaBean.getRightIconResId() != 0) {
            switchView.setImageResource(areaBean.getRightIconResId());
        }
        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null)
                    clickListener.onItemRightIconClick(areaBean, position);
            }
        });

        // The text is a bullet followed by the localized offline string, and it is only visible
        // for disabled rows.
        offlineView.setText("\u2022 " + offLineText);

        // Disabled rows are treated as offline: they are faded to half opacity and the right icon
        // is hidden. The switch therefore shows only for enabled rows with a nonzero icon id.
        if (areaBean.isEnable()) {
            itemView.setAlpha(1);
            offlineView.setVisibility(View.GONE);
            switchView.setVisibility(areaBean.getRightIconResId() != 0 ? View.VISIBLE : View.GONE);
        } else {
            itemView.setAlpha(0.5f);
            offlineView.setVisibility(View.VISIBLE);
            switchView.setVisibility(View.GONE);
        }

        // Precondition: the tag is a non-null ComplexDeviceBean. getDeviceBean may return null,
        // and that case hides the badge.
        ComplexDeviceBean bean = (ComplexDeviceBean) areaBean.getTag();
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(bean.getDevId());

        if (deviceBean != null) {
            // Example: a SigMesh device with topo type 0 that is not SigMeshWifi shows the badge,
            // while the same device with topo type 1 hides it.
            boolean isSigMeshGateway = deviceBean.isSigMesh() && deviceBean.getTopoType() == 0;
            // SigMesh device with topo type 0 that is not a SigMesh Wi-Fi device: show the Bluetooth icon
            if (!deviceBean.isSigMeshWifi() && isSigMeshGateway) {
                bluetoothIconView.setVisibility(View.VISIBLE);
            } else {
                bluetoothIconView.setVisibility(View.GONE);
            }
        } else {
            // The badge is hidden explicitly in every branch that doesn't show it, so a reused
            // view never keeps an old badge.
            bluetoothIconView.setVisibility(View.GONE);
        }

    }
}
