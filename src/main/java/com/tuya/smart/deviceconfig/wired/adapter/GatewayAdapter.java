/*
 * Holds its own copy of the gateway list, which setData replaces whole, and binds each row from
 * it. The button passes the row's bean to the one listener set through setOnActivateListener. With
 * no listener set, a tap does nothing.
 */
package com.tuya.smart.deviceconfig.wired.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.bean.GwInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of gateways found on the LAN: icon, name and an action button that picks the gateway.
 */
public class GatewayAdapter extends RecyclerView.Adapter<GatewayAdapter.GatewayViewHolder> {

    public interface OnActivateListener {
        void onActivate(GwInfoBean gwInfoBean);
    }

    private final List<GwInfoBean> mList = new ArrayList<>();
    private OnActivateListener mListener;

    /**
     * The context is not kept; rows are inflated from the parent view's context.
     */
    public GatewayAdapter(Context context) {
    }

    public void setData(List<GwInfoBean> list) {
        mList.clear();
        // Copies the entries, so later changes to the caller's list do not reach the rows until
        // setData is called again.
        mList.addAll(list);
        // Redraws every row, since no finer change tracking is done.
        notifyDataSetChanged();
    }

    public void setOnActivateListener(OnActivateListener listener) {
        mListener = listener;
    }

    @Override
    public GatewayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GatewayViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.config_item_gateway_list, parent, false));
    }

    @Override
    public void onBindViewHolder(GatewayViewHolder holder, int position) {
        final GwInfoBean bean = mList.get(position);
        // The drawee view loads the icon string as an image URI.
        holder.mIcon.setImageURI(bean.getIcon());
        // A gateway whose product is unknown is shown by its own id.
        holder.mName.setText(bean.getName() != null ? bean.getName() : bean.getHgwBean().getGwId());
        holder.mActivateBtn.setText(R.string.ty_activate);
        // A new click listener is set on each bind, so a recycled row reports the bean it now
        // shows.
        holder.mActivateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onActivate(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Follows the last list given to setData; the count is zero before any call.
        return mList.size();
    }

    public static class GatewayViewHolder extends RecyclerView.ViewHolder {
        public final SimpleDraweeView mIcon;
        public final TextView mName;
        public final TextView mActivateBtn;

        public GatewayViewHolder(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.config_gateway_icon);
            mName = itemView.findViewById(R.id.config_gateway_name);
            mActivateBtn = itemView.findViewById(R.id.config_gateway_activate);
        }
    }
}
