/*
 * Asks GroupManager to sort the device ids from the constructor, for this step's gid and areaId,
 * into a list of FilterGroup entries, and passes that list to the next step of the transfer chain.
 * A failed request goes to the transfer listener's onError, and no next step is called.
 */
package com.tuya.smart.lighting.sdk.transfer.sigmesh;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.lighting.sdk.bean.FilterGroup;
import com.tuya.smart.lighting.sdk.impl.DefaultDeviceTransferListener;
import com.tuya.smart.lighting.sdk.manager.GroupManager;
import com.tuya.smart.lighting.sdk.transfer.BaseTransferDeal;

import java.util.List;

public class FilterMeshDeviceTransferDeal extends BaseTransferDeal<List<String>> {

    private final List<String> devIds;

    private static final String TAG = "FilterMeshDeviceTransferDeal";

    private final GroupManager deviceManager;

    public FilterMeshDeviceTransferDeal(long oldGId, long newGId, List<String> deviceIds, DefaultDeviceTransferListener transferListener) {
        super(oldGId, newGId, deviceIds, transferListener);
        this.devIds = deviceIds;
        deviceManager = GroupManager.getInstance();
    }

    @Override
    public int onDeal(List<String> devIds) {
        // The argument is not read, so the ids given to the constructor are what get filtered. The
        // method returns 0 at once, before the result arrives.
        deviceManager.filterMeshDevices(gid, areaId, this.devIds, new Business.ResultListener<List<FilterGroup>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, List<FilterGroup> list, String s) {
                transferListener.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, List<FilterGroup> list, String s) {
                // Both branches forward the list as it came, so the next step receives it even
                // when it is null or empty.
                if (list != null&&list.size()>0) {
                    getNextDeal().onDeal(list);
                }else {
                    getNextDeal().onDeal(list);
                }
            }
        });
        return 0;
    }


    @Override
    public void onCancel() {

    }
}
