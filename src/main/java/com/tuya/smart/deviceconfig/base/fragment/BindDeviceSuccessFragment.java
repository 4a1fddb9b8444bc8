/*
 * Lists pairing results and lets the user finish by putting devices into rooms. onCreateView wires
 * the title, the list and the Done button, then builds the subclass's presenter and asks it for
 * the room list. The presenter pushes devices into updateDevList, which rebuilds the rows and the
 * ShownDevices copy. A row without a fail status opens the presenter's rename dialog, and a
 * success rewrites both the bean and the row text. Done finishes at once when mRoomSelectMap is
 * empty, otherwise it hands the map to the presenter.
 */
package com.tuya.smart.deviceconfig.base.fragment;

import com.tuyasmart.stencil.utils.ActivityUtils;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.bean.DevConfigFacadeBean;
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceSuccessPresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceSuccessView;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.tuyasmart.stencil.base.fragment.BaseFragment;
import com.tuyasmart.stencil.global.model.ISuccessCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The devices a pairing added and the ones that failed; an added one can be renamed; Done puts
 * them in their rooms.
 */
public abstract class BindDeviceSuccessFragment extends BaseFragment implements IBindDeviceSuccessView {
    protected View mContentView;
    protected FragmentActivity mActivity;
    protected TextView tvTitle;
    protected View toolbar;
    protected CharSequence beforeText;
    protected BindDeviceSuccessPresenter mPresenter;
    /**
     * Its contents decide what Done does: empty means finish at once, otherwise the whole map goes
     * to setDeviceToRoom.
     */
    protected final HashMap<String, Long> mRoomSelectMap = new HashMap<>();
    private LinearLayout mList;
    protected final ShownDevices mAdapter = new ShownDevices();

    /** The devices the page shows. */
    protected static class ShownDevices {
        /**
         * Filled only by updateDevList, which clears it first, so it mirrors the last list shown.
         */
        private final List<DevConfigFacadeBean> mDevices = new ArrayList<>();

        /** The first device that was added, not failed; null when there is none. */
        public DevConfigFacadeBean getDevConfigFacadeBeanCanUse() {
            // A null fail status marks an added device; for [failed, ok1, ok2] this returns ok1.
            for (DevConfigFacadeBean bean : mDevices) {
                if (bean.getFailStatus() == null) {
                    return bean;
                }
            }
            return null;
        }
    }
    private LoadingButton mBtnDone;

    /**
     * Called from initAdapter with the host activity and this fragment as the view.
     */
    public abstract BindDeviceSuccessPresenter getPresenter(Context context, IBindDeviceSuccessView view);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a FragmentActivity.
        mActivity = (FragmentActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.config_fragment_bind_success, container, false);
        initToolbar(mContentView);
        initView(mContentView);
        // initView runs before initAdapter, so the list container and button exist by the time the
        // presenter is built and asked for rooms.
        initAdapter();
        return mContentView;
    }

    protected void initToolbar(View view) {
        TextView title = view.findViewById(R.id.config_success_title);
        // The title view may be absent from the layout, so it is only set when found.
        if (title != null) {
            title.setText(R.string.config_add_success_title);
        }
    }

    protected void initView(View view) {
        mList = view.findViewById(R.id.config_success_list);
        mBtnDone = view.findViewById(R.id.config_success_done);
        mBtnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty map the presenter is skipped and the page closes straight away.
                if (mRoomSelectMap.isEmpty()) {
                    finishConfigDevsToRoom();
                } else {
                    mPresenter.setDeviceToRoom(mRoomSelectMap);
                }
            }
        });
    }

    protected void initAdapter() {
        mPresenter = getPresenter(mActivity, this);
        mPresenter.getRoomList();
    }

    @Override
    public void updateDevList(List<DevConfigFacadeBean> list) {
        // Returns without change before initView has found the list container.
        if (mList == null) {
            return;
        }
        // Rows and the stored copy are both cleared first, so a second call replaces the list
        // rather than appending to it.
        mList.removeAllViews();
        mAdapter.mDevices.clear();
        mAdapter.mDevices.addAll(list);
        for (final DevConfigFacadeBean bean : list) {
            final View row = LayoutInflater.from(mActivity).inflate(R.layout.config_item_bind_success, mList, false);
            final TextView name = row.findViewById(R.id.config_success_item_name);
            TextView status = row.findViewById(R.id.config_success_item_status);
            name.setText(bean.getName());
            boolean failed = bean.getFailStatus() != null;
            // A failed device shows its fail text; an added one shows the success string and is
            // the only kind given a click handler.
            status.setText(failed ? bean.getFailStatus() : getString(R.string.config_add_success_item));
            if (!failed) {
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // bean and name are captured per row, so a rename updates that row's model
                        // and text without rebuilding the list.
                        mPresenter.showRenameDialog(bean.getDevId(), bean.getName(), new ISuccessCallback() {
                            @Override
                            public void onSuccess(String result) {
                                bean.setName(result);
                                name.setText(result);
                            }
                        });
                    }
                });
            }
            mList.addView(row);
        }
    }

    @Override
    public void showButtonLoading(boolean loading) {
        if (mBtnDone != null) {
            mBtnDone.setLoading(loading);
        }
    }

    @Override
    public void finishConfigDevsToRoom() {
        // Restores the saved title only when both fields were set; this class does not set them
        // itself.
        if (tvTitle != null && beforeText != null) {
            tvTitle.setText(beforeText);
        }
        finishAndBackActivity();
    }

    /** Leaving the result page: back out of the pairing screen. */
    protected void finishAndBackActivity() {
        ActivityUtils.back(mActivity);
    }

    protected void finishActivity() {
        mActivity.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mPresenter is null when onCreateView never ran.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
