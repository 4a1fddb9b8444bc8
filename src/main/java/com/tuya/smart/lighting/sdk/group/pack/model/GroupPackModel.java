/*
 * Adapter from GroupPackBusiness requests to the SDK callbacks, bound to a project id and an
 * optional pack id. Most methods wrap the callback with listener, which passes the parsed result
 * on, or with done, which drops it. updateDevicesInGroupPack instead turns the server's saved and
 * refused ids into a DeviceTaskResultBean. onDestroy passes through to the business object when
 * the owner is done with it.
 */
package com.tuya.smart.lighting.sdk.group.pack.model;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.lighting.sdk.bean.DeviceTaskResultBean;
import com.tuya.smart.lighting.sdk.bean.FilterGroup;
import com.tuya.smart.lighting.sdk.bean.GroupDeviceListRespBean;
import com.tuya.smart.lighting.sdk.bean.GroupPackBean;
import com.tuya.smart.lighting.sdk.group.pack.business.GroupPackBusiness;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.SaveDeviceToGroupResp;

import java.util.ArrayList;
import java.util.List;

/**
 * The group pack requests of one project (and one pack), answered as callbacks.
 */
public class GroupPackModel {
    /** The filter action for devices joining a pack, and for devices leaving it. */
    private static final int ACTION_ADD = 1;
    private static final int ACTION_REMOVE = 0;

    private final long mGid;
    private final String mGroupPackId;
    private final GroupPackBusiness mBusiness = new GroupPackBusiness();

    /**
     * For calls that need no pack, such as createGroupPack; any pack-bound call made on this model
     * sends a null pack id.
     */
    public GroupPackModel(long gid) {
        this(gid, null);
    }

    public GroupPackModel(long gid, String groupPackId) {
        mGid = gid;
        mGroupPackId = groupPackId;
    }

    /**
     * The new pack comes back through the callback as a GroupPackBean.
     */
    public void createGroupPack(long areaId, String name, String topCategory, ITuyaResultCallback<GroupPackBean> callback) {
        mBusiness.createGroupPack(areaId, name, topCategory, listener(callback));
    }

    public void renameGroupPack(String name, IResultCallback callback) {
        mBusiness.renameGroupPack(mGroupPackId, name, done(callback));
    }

    public void deleteGroupPack(IResultCallback callback) {
        mBusiness.deleteGroupPack(mGroupPackId, done(callback));
    }

    public void getGroupPackInfo(ITuyaResultCallback<GroupPackBean> callback) {
        mBusiness.getGroupPackInfo(mGroupPackId, listener(callback));
    }

    public void getAvailableDevices2JoinGroupPack(long areaId, String topCategory, int limit, String offsetKey,
                                                  ITuyaResultCallback<GroupDeviceListRespBean> callback) {
        // limit and offsetKey go to the server as given, together with the project and pack ids.
        mBusiness.getAvailableDevices2JoinGroupPack(mGid, areaId, mGroupPackId, topCategory, limit, offsetKey, listener(callback));
    }

    public void filterMeshDevicesInGroupPack(List<String> devIds, boolean add, ITuyaResultCallback<ArrayList<FilterGroup>> callback) {
        // Maps the boolean to the filter action: true sends 1, false sends 0.
        mBusiness.filterMeshDevicesInGroupPack(mGid, mGroupPackId, devIds, add ? ACTION_ADD : ACTION_REMOVE, listener(callback));
    }

    /** Saves the devices in the pack and takes them out; the answer lists the ids saved and refused. */
    public void updateDevicesInGroupPack(List<String> addDevIds, List<String> delDevIds, final ITuyaResultCallback<DeviceTaskResultBean> callback) {
        mBusiness.updateDevicesInGroupPack(mGroupPackId, addDevIds, delDevIds, new Business.ResultListener<SaveDeviceToGroupResp>() {
            @Override
            public void onFailure(BusinessResponse response, SaveDeviceToGroupResp result, String apiName) {
                // Unlike the listener and done helpers, this callback is used without a null
                // check, so callers must pass one.
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, SaveDeviceToGroupResp result, String apiName) {
                // Rebuilds the answer: each saved id becomes a TaskResultBean holding only its
                // devId, and refused ids are copied as plain strings; e.g. success [a, b] and
                // failed [c] give two beans for a and b plus failed [c].
                DeviceTaskResultBean bean = new DeviceTaskResultBean();
                List<DeviceTaskResultBean.TaskResultBean> success = new ArrayList<>();
                if (result != null && result.getSuccess() != null) {
                    for (String devId : result.getSuccess()) {
                        DeviceTaskResultBean.TaskResultBean one = new DeviceTaskResultBean.TaskResultBean();
                        one.setDevId(devId);
                        success.add(one);
                    }
                }
                bean.setSuccess(success);
                // A null result or a null list becomes an empty list, so the callback never sees a
                // null success or failed list.
                bean.setFailed(result != null && result.getFailed() != null ? result.getFailed() : new ArrayList<String>());
                callback.onSuccess(bean);
            }
        });
    }

    public void controlGroupPack(String dps, IResultCallback callback) {
        // Publishes the dps JSON to the pack in the project; done ignores the reply body.
        mBusiness.controlGroupPack(mGid, mGroupPackId, dps, done(callback));
    }

    public void onDestroy() {
        mBusiness.onDestroy();
    }

    /**
     * Generic bridge: a failure passes on the server's error code and message, a success passes on
     * the parsed result; a null callback drops both.
     */
    private static <T> Business.ResultListener<T> listener(final ITuyaResultCallback<T> callback) {
        return new Business.ResultListener<T>() {
            @Override
            public void onFailure(BusinessResponse response, T result, String apiName) {
                if (callback != null) {
                    callback.onError(response.getErrorCode(), response.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse response, T result, String apiName) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        };
    }

    /**
     * Like listener, but for requests whose answer is a Boolean: the value is discarded, so even a
     * false answer reaches onSuccess.
     */
    private static Business.ResultListener<Boolean> done(final IResultCallback callback) {
        return new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                if (callback != null) {
                    callback.onError(response.getErrorCode(), response.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        };
    }
}
