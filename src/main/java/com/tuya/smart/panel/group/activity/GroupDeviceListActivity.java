/*
 * Shows the devices that may belong to a group as a checkable list, filled page by page by
 * GroupDeviceListPresenter, which gets this activity as its view. Each page arrives through
 * updateDeviceList and is appended to mDevices. That single list is what the adapter draws and
 * what the presenter reads through getAllDeviceList and getSelectedDeviceList. Tapping a row flips
 * its checked flag in place and tells the presenter. Clicks on Next and on the load-more row are
 * handed to the presenter, and onDestroy releases it.
 */
package com.tuya.smart.panel.group.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.group.holder.GroupDeviceListViewHolder;
import com.tuya.smart.panel.group.presenter.GroupDeviceListPresenter;
import com.tuya.smart.panel.group.view.IGroupDeviceListView;
import com.tuya.smart.sdk.bean.GroupDeviceBean;
import com.tuya.smart.uispecs.component.controller.AbsMultiChooseViewHolder;
import com.tuya.smart.uispecs.component.controller.HierarchyDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the devices of a group or group pack, page by page; "Next" names a new group or saves the
 * change.
 */
public class GroupDeviceListActivity extends AppCompatActivity implements IGroupDeviceListView {
    /**
     * A page this full may have more behind it, so the load-more row is offered; a shorter page is
     * taken as the last.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Rows of every page loaded so far, in arrival order; each row's tag holds its
     * GroupDeviceBean.
     */
    private final List<HierarchyDataBean> mDevices = new ArrayList<>();
    private GroupDeviceListPresenter mPresenter;
    private TextView mCountView;
    private TextView mNextView;
    private TextView mLoadMoreView;
    private ProgressBar mLoadingView;
    private DeviceAdapter mAdapter;

    /** A new group that starts from the device (the devices that can join it are the cloud's answer for it). */
    public static void startAdd(Context context, String productId, String devId) {
        Intent intent = new Intent(context, GroupDeviceListActivity.class);
        intent.putExtra("extra_dev_id", devId);
        context.startActivity(intent);
    }

    /** The devices of an existing group. */
    public static void startEdit(Context context, long groupId) {
        Intent intent = new Intent(context, GroupDeviceListActivity.class);
        intent.putExtra("extra_group_id", groupId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_activity_device_list);
        mCountView = findViewById(R.id.tv_group_device_count);
        mNextView = findViewById(R.id.tv_group_next);
        mLoadMoreView = findViewById(R.id.tv_group_load_more);
        mLoadingView = findViewById(R.id.pb_group_loading);
        RecyclerView list = findViewById(R.id.rv_group_devices);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DeviceAdapter();
        list.setAdapter(mAdapter);
        mNextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onMenuItemClick();
            }
        });
        mLoadMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row hides at once so a second tap cannot ask for the same page again;
                // updateDeviceList shows it again if the next page is full.
                mLoadMoreView.setVisibility(View.GONE);
                mPresenter.loadMore();
            }
        });
        // The presenter gets this activity as its view, so it is created after the views are
        // found; the listeners above only read mPresenter when tapped.
        mPresenter = new GroupDeviceListPresenter(this, this);
    }

    @Override
    public void updateDeviceNumber(int mode, int addCount, int deleteCount) {
        // Mode 2 (editing) shows how many devices will be added and removed; any other mode shows
        // the number of checked rows, recounted from mDevices on each call.
        if (mode == 2) {
            mCountView.setText(getString(R.string.group_edit_device_count, addCount, deleteCount));
        } else {
            mCountView.setText(getString(R.string.group_selected_device_count, getSelectedDeviceList().size()));
        }
    }

    @Override
    public void updateDeviceList(List<GroupDeviceBean> deviceBeans) {
        // A null page counts as empty: nothing is added, the list is redrawn and the load-more row
        // is hidden.
        int size = deviceBeans == null ? 0 : deviceBeans.size();
        if (deviceBeans != null) {
            for (GroupDeviceBean bean : deviceBeans) {
                HierarchyDataBean row = new HierarchyDataBean();
                row.setName(bean.getName());
                row.setIconUrl(bean.getIconUrl());
                row.setChecked(bean.isChecked());
                // Offline devices become disabled rows, which the click listener below will not
                // toggle.
                row.setEnable(bean.isOnline());
                row.setTag(bean);
                mDevices.add(row);
            }
        }
        mAdapter.notifyDataSetChanged();
        // Example: a page of 20 rows makes the row VISIBLE, a page of 7 makes it GONE.
        mLoadMoreView.setVisibility(size >= PAGE_SIZE ? View.VISIBLE : View.GONE);
    }

    @Override
    public List<HierarchyDataBean> getSelectedDeviceList() {
        // A new list on each call, holding the same row objects as mDevices, so changing one of
        // them changes the row on screen too.
        List<HierarchyDataBean> selected = new ArrayList<>();
        for (HierarchyDataBean bean : mDevices) {
            if (bean.isChecked()) {
                selected.add(bean);
            }
        }
        return selected;
    }

    @Override
    public List<HierarchyDataBean> getAllDeviceList() {
        // Returns the live list, not a copy; whatever the caller changes is what the adapter
        // draws.
        return mDevices;
    }

    @Override
    public void setNextStepEnable(boolean enable) {
        mNextView.setEnabled(enable);
    }

    @Override
    public void loadStart() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadFinish() {
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    private class DeviceAdapter extends RecyclerView.Adapter<GroupDeviceListViewHolder> {

        private final AbsMultiChooseViewHolder.OnItemClickListener mClickListener = new AbsMultiChooseViewHolder.OnItemClickListener() {
            @Override
            public void onCheckedStateChanged(HierarchyDataBean bean, int position) {
                // Disabled (offline) rows ignore taps.
                if (!bean.isEnable()) {
                    return;
                }
                // Flips the row's own flag, redraws just that position, then tells the presenter
                // of the change.
                bean.setChecked(!bean.isChecked());
                notifyItemChanged(position);
                mPresenter.onSelectedStatusChanged();
            }

            @Override
            public void onItemLeftIconClick(HierarchyDataBean bean, int position) {
                // A tap on the left icon acts like a tap on the row's check state.
                onCheckedStateChanged(bean, position);
            }

            @Override
            public void onItemRightIconClick(HierarchyDataBean bean, int position) {
            }
        };

        @Override
        public GroupDeviceListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            GroupDeviceListViewHolder holder = new GroupDeviceListViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.group_item_device, parent, false));
            holder.setClickListener(mClickListener);
            return holder;
        }

        @Override
        public void onBindViewHolder(GroupDeviceListViewHolder holder, int position) {
            // Rows are drawn straight from mDevices by position.
            holder.render(mDevices.get(position), position);
        }

        @Override
        public int getItemCount() {
            return mDevices.size();
        }
    }
}
