/*
 * Reuses GatewayAdapter's rows for a gateway list, changing only the action button's label and its
 * accessibility description.
 */
package com.tuya.smart.deviceconfig.wired.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.tuya.smart.deviceconfig.R;

public class GatewayListAdapter extends GatewayAdapter {

    private Context mContext;

    public GatewayListAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public GatewayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(GatewayViewHolder holder, int position) {
        // The base binding runs first, so these two settings replace whatever it put on the
        // button.
        super.onBindViewHolder(holder, position);
        holder.mActivateBtn.setText(R.string.ty_connect);
        holder.mActivateBtn.setContentDescription(mContext.getString(R.string.auto_test_zigbee_gateway_add));
    }
}
