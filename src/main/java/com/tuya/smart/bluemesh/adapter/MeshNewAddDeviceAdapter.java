/*
 * Keeps its own copy of the rows and builds each one from bluemesh_item_add_device. A row shows
 * the name, a status text picked by the row's status code, and has a tap handler that calls the
 * OnRetryListener only when the row is retryable.
 */
package com.tuya.smart.bluemesh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.bean.MeshAddDeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the mesh add dialog: each device with its outcome; a device that failed in a way worth
 * another try can be tapped to retry it.
 */
public class MeshNewAddDeviceAdapter extends BaseAdapter {
    /**
     * The status codes stored in MeshAddDeviceBean.status; AddMeshDeviceDialogActivity.restore
     * reads them as well.
     */
    public static final int ADD_DEVICE_SUCC = 1;
    public static final int ADD_DEVICE_FAIL_TIP = 2;
    public static final int ADD_DEVICE_FAIL_TRY = 3;
    public static final int ADD_DEVICE_TRYING = 4;

    public interface OnRetryListener {
        void onRetry(MeshAddDeviceBean bean);
    }

    private final Context mContext;
    private final List<MeshAddDeviceBean> mData = new ArrayList<>();
    private final OnRetryListener mListener;

    public MeshNewAddDeviceAdapter(Context context, OnRetryListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void setData(List<MeshAddDeviceBean> data) {
        mData.clear();
        // The rows are copied, so later changes to the caller's list show only after setData is
        // called again.
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public MeshAddDeviceBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.bluemesh_item_add_device, parent, false);
        final MeshAddDeviceBean bean = getItem(position);
        TextView name = row.findViewById(R.id.tv_mesh_add_name);
        TextView status = row.findViewById(R.id.tv_mesh_add_status);
        // Falls back to the id, then to an empty string, so a row never shows "null".
        name.setText(bean.getName() != null ? bean.getName() : (bean.getId() != null ? bean.getId() : ""));
        switch (bean.getStatus()) {
            case ADD_DEVICE_SUCC:
                status.setText(R.string.bluemesh_add_status_success);
                break;
            case ADD_DEVICE_FAIL_TRY:
                status.setText(R.string.bluemesh_add_status_retry);
                break;
            case ADD_DEVICE_TRYING:
                status.setText(R.string.bluemesh_add_status_trying);
                break;
            // ADD_DEVICE_FAIL_TIP and any unknown code show the plain failed text.
            default:
                status.setText(R.string.bluemesh_add_status_failed);
                break;
        }
        // The listener is cleared on every other row, so a reused convertView does not keep a
        // retry handler from an earlier row.
        row.setOnClickListener(bean.getStatus() == ADD_DEVICE_FAIL_TRY && mListener != null ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onRetry(bean);
            }
        } : null);
        return row;
    }
}
