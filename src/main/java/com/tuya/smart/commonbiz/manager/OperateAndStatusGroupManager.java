/*
 * Wraps one device group from the home SDK. The constructor creates a group handle for the group
 * id and registers an internal listener that passes data-point and group-info updates on to the
 * caller's OnGroupStatusListener. updateData rebuilds the handle and listener only when the
 * group's device count differs from the cached bean. publishDps sends commands through the same
 * handle, and onDestroy unregisters and releases it.
 */
package com.tuya.smart.commonbiz.manager;

import com.tuya.smart.commonbiz.api.OnGroupStatusListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.Map;

/**
 * 群操作及信息类管理
 */
public class OperateAndStatusGroupManager extends OperateAndStatusManager<GroupBean> {


    /**
     * Caller's callback. It may be null, in which case updates are dropped.
     */
    private OnGroupStatusListener mOnGroupStatusListener;
    private ITuyaGroup mTuyaGroup;

    public OperateAndStatusGroupManager(GroupBean data, OnGroupStatusListener listener) {
        super(data);
        mOnGroupStatusListener = listener;
        // Runs after super(data), so mDataCache is already set. mIGroupListener is also ready,
        // because field initializers run before the constructor body.
        init(data);
    }

    private void init(GroupBean groupBean) {
        mTuyaGroup = TuyaHomeSdk.newGroupInstance(groupBean.getId());
        register(groupBean);
    }

    @Override
    public void updateData(GroupBean data) {
        // Only a change in device count triggers re-creation. For example, a cached group of 3
        // devices and a new bean with 3 other devices keeps the current handle.
        if (isGroupContainDeviceCountChange(data)) {
            // The old handle is unregistered and destroyed before init replaces mTuyaGroup, so
            // that instance stops delivering callbacks.
            mTuyaGroup.unRegisterGroupListener();
            mTuyaGroup.onDestroy();
            init(data);
        }
    }

    private boolean isGroupContainDeviceCountChange(GroupBean data) {
        // A null device list counts as 0, so going from null to an empty list is not a change.
        int oldes = mDataCache.getDeviceBeans() != null ? mDataCache.getDeviceBeans().size() : 0;
        int news = data.getDeviceBeans() != null ? data.getDeviceBeans().size() : 0;
        return oldes != news;
    }

    @Override
    protected void register(GroupBean data) {
        mTuyaGroup.registerGroupListener(mIGroupListener);
    }

    /**
     * Only onDpUpdate and onGroupInfoUpdate are passed on. Data-point code updates and group
     * removal are ignored.
     */
    private IGroupListener mIGroupListener = new IGroupListener() {
        @Override
        public void onDpUpdate(long groupId, String dps) {
            if (mOnGroupStatusListener != null) {
                mOnGroupStatusListener.onDpUpdate(groupId, dps);
            }
        }

        @Override
        public void onGroupInfoUpdate(long groupId) {
            if (mOnGroupStatusListener != null) {
                mOnGroupStatusListener.onGroupInfoUpdate(groupId);
            }
        }

        @Override
        public void onDpCodeUpdate(long groupId, Map<String, Object> map) {

        }

        @Override
        public void onGroupRemoved(long groupId) {

        }
    };

    @Override
    public void onDestroy() {
        // Unregisters first, then destroys the handle, the same order updateData uses.
        mTuyaGroup.unRegisterGroupListener();
        mTuyaGroup.onDestroy();
    }

    @Override
    public void publishDps(String dps, IResultCallback callback) {
        mTuyaGroup.publishDps(dps, callback);
    }
}
