/*
 * Chain step that saves devices into the area given at construction. For each filter group with
 * removed devices, it starts one save request per group-id entry of that map, all at once. It
 * waits for every reply before moving to the next filter group. Successes record the ids on the
 * filter group and notify the area observers with the new area's name. Failures mark the devices
 * and tell the listener. After the last filter group, the original list goes to the next step's
 * onDeal.
 */
package com.tuya.smart.lighting.sdk.transfer;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.bean.SimpleAreaBean;
import com.tuya.smart.interior.api.ILightingPlugin;
import com.tuya.smart.lighting.sdk.api.ILightingAreaPlugin;
import com.tuya.smart.lighting.sdk.bean.ComplexDeviceBean;
import com.tuya.smart.lighting.sdk.bean.FilterGroup;
import com.tuya.smart.lighting.sdk.business.LightingBusiness;
import com.tuya.smart.lighting.sdk.impl.DefaultDeviceTransferListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class SaveDevicesToNewAreaTransferDeal extends BaseTransferDeal<List<FilterGroup>> {

    public SaveDevicesToNewAreaTransferDeal(long gid, long newAreaId,
                                            List<String> devIds, DefaultDeviceTransferListener transferListener) {
        super(gid, newAreaId, devIds, transferListener);
    }

    @Override
    public int onDeal(List<FilterGroup> filterGroups) {
        this.filterGroups = filterGroups;
        if (filterGroups != null && filterGroups.size() > 0) {
            ArrayList<FilterGroup> tempFilterGroups = new ArrayList<>(filterGroups);
            // An exception thrown while starting the requests is printed and swallowed, and the
            // step still returns DEAL_WAITING_FOR.
            try {
                saveDevicesToNewArea(tempFilterGroups);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return DEAL_WAITING_FOR;
        } else {
            getNextDeal().onDeal(filterGroups);
            return DEAL_WAITING_NEXT;
        }

    }

    private void saveDevicesToNewArea(final ArrayList<FilterGroup> tempFilterGroups) {
        // Base case: every filter group has been handled, so the original list moves on.
        if (tempFilterGroups.size() <= 0) {
            getNextDeal().onDeal(filterGroups);
            return;
        }
        final FilterGroup firstGroup = tempFilterGroups.get(0);
        if (firstGroup == null || firstGroup.getRemoveSuccessDeviceBeans() == null
                || firstGroup.getRemoveSuccessDeviceBeans().size() <= 0) {
            tempFilterGroups.remove(firstGroup);
            saveDevicesToNewArea(tempFilterGroups);
            return;
        }

        // Unlike the remove step, entries are not drained one by one. Each entry's request starts
        // in this loop without waiting for earlier replies.
        Iterator<Map.Entry<Long, List<ComplexDeviceBean>>> iterator = firstGroup.getRemoveSuccessDeviceBeans().entrySet().iterator();
        // A one-element array serves as a counter the callbacks can change, because captured
        // locals must be effectively final. Example: a map with 3 group ids starts the count at 3.
        // After three replies of any kind it reaches 0, and the walk moves to the next filter
        // group.
        final int[] taskCount = new int[]{firstGroup.getRemoveSuccessDeviceBeans().size()};
        while (iterator.hasNext()) {
            Map.Entry<Long, List<ComplexDeviceBean>> next = iterator.next();
            final List<ComplexDeviceBean> devices = next.getValue();
            final List<String> devIds = getDevIds(devices);
            // Group id keys are not sent. Each request uses the same gid and areaId; only the
            // device ids differ.
            new LightingBusiness().saveDevices2Room(gid, areaId, devIds, new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                    for (ComplexDeviceBean tempDeviceBean : devices) {
                        if (tempDeviceBean == null) {
                            continue;
                        }
                        tempDeviceBean.setErrorType(30);
                    }
                    transferListener.saveDevicesToNewAreaError(areaId, devIds, bizResponse.getErrorMsg(), bizResponse.getErrorCode());
                    taskCount[0]--;
                    if (taskCount[0] <= 0) {
                        tempFilterGroups.remove(firstGroup);
                        saveDevicesToNewArea(tempFilterGroups);
                    }
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                    // The moved ids are recorded on the filter group before the observers are
                    // notified.
                    firstGroup.addTransfer2NewAreaDevIds(devIds);
                    // 回调成功
                    ILightingAreaPlugin lightingAreaPlugin = PluginManager.service(ILightingAreaPlugin.class);
                    ILightingPlugin lightingPlugin = PluginManager.service(ILightingPlugin.class);
                    if (lightingAreaPlugin != null) {
                        // The name falls back to empty when the lighting plugin or the area info
                        // is unavailable. Observers are skipped only when the area plugin itself
                        // is missing.
                        String newAreaName = "";
                        if (lightingPlugin != null) {
                            SimpleAreaBean areaBean = lightingPlugin.getAreaDisposeInstance().getCurrentAreaInfo(areaId);
                            newAreaName = areaBean != null ? areaBean.getName() : "";
                        }
                        lightingAreaPlugin.getAreaObserverManager().getDeviceAreaTrigger().onDeviceAreaChanged(devIds, newAreaName, areaId);
                    }
                    // Both callbacks decrement the same counter, so the reply that brings it to 0
                    // is the one that advances the walk.
                    taskCount[0]--;
                    if (taskCount[0] <= 0) {
                        tempFilterGroups.remove(firstGroup);
                        saveDevicesToNewArea(tempFilterGroups);
                    }
                }
            });
        }
    }

    @Override
    public void onCancel() {

    }
}
