/*
 * Shows a mixed list of GrideData items as two kinds of row, chosen by each item's getViewType.
 * Type 0 is a title row that shows the item's title, and any other type is a content row built
 * from its DeviceTypeBean. A content row shows the bean's name, a link-mode suffix in parentheses
 * taken from the first link mode only, and an icon loaded from the bean's icon string. Tapping a
 * content row passes its bean to rightClick, and title rows get no listener or content
 * description. The list is used by reference, so the caller must notify the adapter after changing
 * it.
 */
package com.tuya.smart.deviceconfig.base.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.bean.DeviceTypeBean;
import com.tuya.smart.deviceconfig.base.bean.GrideData;
import com.tuya.smart.deviceconfig.base.interfaces.IHandClickCallBack;

import java.util.List;

public class ConfigAllHandRightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each element's view type drives both the layout chosen in onCreateViewHolder and the holder
     * cast in onBindViewHolder. The two must agree for the same position, or the cast fails.
     */
    private List<GrideData> grideDataList;
    private Context mContext;
    private IHandClickCallBack iHandClickCallBack;
    public ConfigAllHandRightAdapter(Context context, List<GrideData> gridData, IHandClickCallBack contentPartClickCallBack) {
        mContext = context;
        grideDataList = gridData;
        iHandClickCallBack = contentPartClickCallBack;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only 0 gives a title row. Any other value, such as 1 or 5, gives a content row.
        if(viewType == 0) {
            return new TitleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.config_hand_right, null));
        } else {
            return new ContentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.config_item_hand_right, null));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Read straight from the item, so changing an item's type needs a notify call before the
        // holder kind changes.
        return grideDataList.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        GrideData data = grideDataList.get(position);
        if (data.getViewType() == 0) {
            ((TitleViewHolder) holder).config_right_item_type_name.setText(data.getTitle());
        } else {
            ContentViewHolder contentHolder = (ContentViewHolder) holder;
            DeviceTypeBean bean = data.getDeviceTypeBean();
            // With a null bean the name, suffix and icon are left as this recycled holder last
            // showed them. The row still gets its content description and click listener.
            if (bean != null) {
                contentHolder.config_right_item_tv.setText(bean.getName());
                List<Integer> linkModes = bean.getLinkModes();
                // With no link modes the category suffix is left empty.
                // link modes: 6 GPRS, 7 Bluetooth, 3 Zigbee, 5 NB
                int linkMode = (linkModes == null || linkModes.size() == 0) ? -1 : linkModes.get(0);
                // Only the first link mode counts. For example, [7, 3] gives 7, so the Bluetooth
                // string from resources appears in parentheses and the 3 is ignored.
                if (linkMode == 6) {
                    contentHolder.config_right_item_category.setText("(GPRS)");
                } else if (linkMode == 7) {
                    contentHolder.config_right_item_category.setText("(" + mContext.getResources().getString(R.string.ty_add_device_config_bluetooth) + ")");
                } else if(linkMode == 3) {
                    contentHolder.config_right_item_category.setText("(" + mContext.getResources().getString(R.string.zigbee_dev) + ")");
                } else if (linkMode == 5) {
                    contentHolder.config_right_item_category.setText("(NB)");
                } else {
                    // Clearing the suffix for other modes stops a recycled row from keeping the
                    // previous item's suffix.
                    contentHolder.config_right_item_category.setText("");
                }
                // The icon string is parsed as a URI and handed to ImageView.setImageURI.
                if (!TextUtils.isEmpty(bean.getIcon())) {
                    Uri uri = Uri.parse(bean.getIcon());
                    contentHolder.config_right_item_img.setImageURI(uri);
                } else {
                    // Both branches set an image URI, so a recycled row always drops the URI of
                    // the previous item's icon.
                    contentHolder.config_right_item_img.setImageURI(Uri.parse(""));
                }
            }
            holder.itemView.setContentDescription(mContext.getString(R.string.auto_test_catalog_mode2_list));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the bean captured in this bind, which can be null, rather than looking
                    // the item up again at tap time.
                    iHandClickCallBack.rightClick(bean);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return grideDataList.size();
    }


    public class TitleViewHolder extends RecyclerView.ViewHolder {

        /**
         * Bound from the item's title when its view type is 0.
         */
        private TextView config_right_item_type_name;
        public TitleViewHolder(View itemView) {
            super(itemView);
            config_right_item_type_name = itemView.findViewById(R.id.config_type_name_text);
        }
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {

        private ImageView config_right_item_img;
        private TextView config_right_item_tv;
        /**
         * Holds the link-mode suffix, set or cleared on each bind that has a bean.
         */
        private TextView config_right_item_category;
        public ContentViewHolder(View itemView) {
            super(itemView);
            config_right_item_img = itemView.findViewById(R.id.config_right_item_img);
            config_right_item_tv = itemView.findViewById(R.id.config_right_item_tv);
            config_right_item_category = itemView.findViewById(R.id.config_right_item_category);
        }
    }
}
