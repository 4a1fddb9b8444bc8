/*
 * Asks the cloud, through BluemeshBusiness, for a free local group id of a mesh and hands the id
 * or the error message to the caller's callback. A group edit runs as a chain: operateDevice joins
 * the devices to add and the devices to remove into one list. next then handles one index and
 * calls itself again from the SDK callback, so each device starts only after the one before it has
 * answered. One fail list is shared by the whole chain and collects every failed device until the
 * end is reported.
 */
package com.tuya.smart.bluemesh.model;

import android.content.Context;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.bluemesh.bean.MeshGroupFailBean;
import com.tuya.smart.bluemesh.business.BluemeshBusiness;
import com.tuya.smart.bluemesh.callback.IMeshGetEnableGroupCallback;
import com.tuya.smart.bluemesh.callback.IMeshOperateGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The mesh group editor's model: a free local id for a new group from the cloud, and the devices
 * added to and removed from a group one after another over the mesh.
 */
public class MeshGroupDeviceListModel extends BaseModel {
    /**
     * Owned by this model; its onDestroy is called from this model's onDestroy.
     */
    private final BluemeshBusiness mBusiness = new BluemeshBusiness();

    public MeshGroupDeviceListModel(Context context) {
        super(context);
    }

    public void getEnableGroupId(String meshId, final IMeshGetEnableGroupCallback callback) {
        mBusiness.getMeshGroupLocalId(meshId, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, String result, String apiName) {
                // Only the error message reaches the callback; the response's other fields are
                // dropped.
                callback.onFail(businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, String result, String apiName) {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * Adds the devices of addBeans, then removes those of removeBeans, one at a time; each one
     * reports the count done so far (failed ones included), and the end reports the failed ones.
     */
    public void operateDevice(ITuyaGroup group, ArrayList<DeviceBean> addBeans, ArrayList<DeviceBean> removeBeans,
                              IMeshOperateGroupListener listener) {
        List<DeviceBean> beans = new ArrayList<>(addBeans);
        beans.addAll(removeBeans);
        // A group that is not a blue mesh group is passed on as null, so each device then fails
        // with GROUP_NOT_EXIST instead of being skipped. addBeans.size() marks where additions end
        // and removals begin. For example, 2 devices to add and 1 to remove gives indices 0 and 1
        // added and index 2 removed.
        next(group instanceof ITuyaBlueMeshGroup ? (ITuyaBlueMeshGroup) group : null, beans, addBeans.size(), 0,
                new ArrayList<MeshGroupFailBean>(), listener);
    }

    private void next(final ITuyaBlueMeshGroup group, final List<DeviceBean> beans, final int addCount, final int index,
                      final ArrayList<MeshGroupFailBean> failList, final IMeshOperateGroupListener listener) {
        // Reached after the last device has answered, or at once when both lists are empty.
        if (index == beans.size()) {
            listener.operateFinish(failList);
            return;
        }
        final DeviceBean bean = beans.get(index);
        IResultCallback callback = new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                failList.add(new MeshGroupFailBean(bean.getDevId(), bean.getName(), error));
                // index + 1 is the count handled so far, failures included, e.g. 2 after the
                // second of 3 devices.
                listener.operateFail(bean, index + 1);
                // The chain goes on after a failure, so one bad device does not stop the rest.
                next(group, beans, addCount, index + 1, failList, listener);
            }

            @Override
            public void onSuccess() {
                listener.operateSuccess(bean, index + 1);
                next(group, beans, addCount, index + 1, failList, listener);
            }
        };
        // With no group the error is raised synchronously, so the chain recurses through every
        // device in one call stack.
        if (group == null) {
            callback.onError("GROUP_NOT_EXIST", "group init fail");
        } else if (index < addCount) {
            group.addDevice(bean.getDevId(), callback);
        } else {
            group.removeDevice(bean.getDevId(), callback);
        }
    }

    @Override
    public void onDestroy() {
        mBusiness.onDestroy();
    }
}
