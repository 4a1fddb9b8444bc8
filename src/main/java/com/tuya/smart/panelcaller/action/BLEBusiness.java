package com.tuya.smart.panelcaller.action;

import com.tuya.smart.home.sdk.TuyaHomeSdk;

/**
 * Handles business related to BLE devices
 */
public class BLEBusiness {

    public static final int LINK_STATUS_OFFLINE = 10;

    public static final int LINK_STATUS_LINKING = 11;

    public static final int LINK_STATUS_ONLINE = 12;

    /**
     * Calculates the current online status of the ble device.
     */
    public int queryBLEDevOnlineStatus(String devId) {
        // Only local BLE reachability is checked, so this returns online or offline and never
        // LINK_STATUS_LINKING.
        if (TuyaHomeSdk.getBleManager().isBleLocalOnline(devId)) {
            return LINK_STATUS_ONLINE;

        } else {
            return LINK_STATUS_OFFLINE;
        }
    }

    /**
     * Adds the given device ids to the BLE scan link tasks.
     */
    public void addLinkIds(String linkIds){
       TuyaHomeSdk.getBleManager().addScanLinkTaskIds(linkIds);
    }
}
