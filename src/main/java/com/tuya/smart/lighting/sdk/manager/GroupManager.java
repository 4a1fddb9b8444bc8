/*
 * Wraps one session-bound cloud call that filters device ids within a project and area. It
 * forwards the parsed FilterGroup list to the caller's listener unchanged, and a single shared
 * instance serves every caller.
 */
package com.tuya.smart.lighting.sdk.manager;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.lighting.sdk.bean.FilterGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the cloud which of the devices are mesh devices, grouped by the group they can join in the
 * area and with the groups they are in now.
 */
public class GroupManager extends Business {
    private static final GroupManager INSTANCE = new GroupManager();

    public static GroupManager getInstance() {
        return INSTANCE;
    }

    public void filterMeshDevices(long gid, long areaId, List<String> devIds, final ResultListener<List<FilterGroup>> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.cl.group.device.filter", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(gid);
        apiParams.putPostData("areaId", areaId);
        // A null device list is sent as an empty list rather than left out.
        apiParams.putPostData("devIds", devIds == null ? new ArrayList<String>() : devIds);
        // The inner listener only adapts ArrayList to the caller's List type. Failures and
        // successes pass straight through, so the caller's listener must not be null.
        asyncArrayList(apiParams, FilterGroup.class, new ResultListener<ArrayList<FilterGroup>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<FilterGroup> result, String apiName) {
                listener.onFailure(businessResponse, result, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<FilterGroup> result, String apiName) {
                listener.onSuccess(businessResponse, result, apiName);
            }
        });
    }
}
