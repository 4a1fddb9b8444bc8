/*
 * Pager adapter with one page per room. Each page gets its own PanelDeviceListAdapter built by
 * generateListAdapter, using the same two style names and that page's room id. filter picks the
 * devices for a page and fills an empty page with a placeholder whose devId is "-1". Every child
 * adapter created is kept so onDestroy can release them.
 */
package com.tuya.smart.panel.base.adapter;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.panel.base.bean.PanelDeviceBean;
import com.tuyasmart.stencil.adapter.BaseRoomDevAdapter;

import java.util.ArrayList;
import java.util.List;

public class PanelRoomAdapter extends BaseRoomDevAdapter<PanelDeviceBean> {
    private PanelDeviceListAdapter mSceneDeviceListAdapter;
    private List<PanelDeviceListAdapter> sceneDeviceAdapters = new ArrayList<>();
    private List<String> mStyleNamleList = new ArrayList<>();

    public PanelRoomAdapter(Activity activity) {
        super(activity);
        // Both style names go to every child adapter, in this order.
        mStyleNamleList.add("panel_device_list.mist");
        mStyleNamleList.add("panel_device_empty.mist");

    }

    @Override
    public void onDestroy() {
        if (sceneDeviceAdapters != null && sceneDeviceAdapters.size() > 0) {
            for (PanelDeviceListAdapter panelDeviceListAdapter : sceneDeviceAdapters) {
                panelDeviceListAdapter.onDestroy();
            }
        }
    }

    @Override
    public RecyclerView.Adapter<PanelDeviceListAdapter.ViewHolder> generateListAdapter(int position, long roomId) {
        mSceneDeviceListAdapter = new PanelDeviceListAdapter(mContext, mStyleNamleList, roomId);
        // The listener is copied only when a page adapter is created, so set it before pages are
        // generated; later calls do not reach existing adapters.
        if (mListener != null) {
            mSceneDeviceListAdapter.setOnItemClickListener(mListener);
        }
        // Kept so onDestroy reaches every page adapter, not only the latest one held in
        // mSceneDeviceListAdapter.
        sceneDeviceAdapters.add(mSceneDeviceListAdapter);
        return mSceneDeviceListAdapter;
    }

    private PanelDeviceListAdapter.OnItemClickListener mListener;

    public void setOnItemClickListener(PanelDeviceListAdapter.OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public List<PanelDeviceBean> filter(List<PanelDeviceBean> list, long position) {
        // get_all_device_info
        if (position == -1) {
            if (list.isEmpty()) {
                PanelDeviceBean panelDeviceBean = new PanelDeviceBean();
                panelDeviceBean.setDevId("-1");
                list.add(panelDeviceBean);
            }
            return list;
        }
        List<PanelDeviceBean> mList = new ArrayList<>();
        for (PanelDeviceBean panelDeviceBean : list) {
            if (panelDeviceBean.getRoomBelongList().contains(position)) {
                mList.add(panelDeviceBean);
            }
        }
        // The placeholder stops any page from being empty.
        if (mList.isEmpty()) {
            PanelDeviceBean panelDeviceBean = new PanelDeviceBean();
            panelDeviceBean.setDevId("-1");
            mList.add(panelDeviceBean);
        }
        return mList;
    }

}
