package com.tuya.smart.lighting.sdk.api;

import com.tuya.smart.lighting.sdk.bean.ComplexDeviceBean;
import com.tuya.smart.lighting.sdk.impl.DefaultDeviceTransferListener;

import java.util.List;

/**
 * Creates group packs and tells the registered listeners of pack changes.
 */
public interface ILightingGroupPackManager {

    /** Creates a pack in the area and puts the devices in it; the listener gets the summary. */
    void createPackedGroup(long gid, long areaId, String name, List<ComplexDeviceBean> devices, String topCategory,
                           DefaultDeviceTransferListener listener);

    void registerGroupPackListener(IGroupPackListener listener);

    void unRegisterGroupPackListener(IGroupPackListener listener);

    /** Passes a pack change on to every registered listener. */
    IGroupPackListener getGroupPackListener();
}
