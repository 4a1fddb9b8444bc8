/*
 * Power and energy requests here are made against a group id or gateway id. Each reports through a
 * callback, and those that read data are typed to an ArrayList of results.
 */
package com.tuya.smart.lighting.sdk.api;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.lighting.sdk.bean.BLAreaEnergy;
import com.tuya.smart.lighting.sdk.bean.DevDpInfo;
import com.tuya.smart.lighting.sdk.bean.DpInfo;
import com.tuya.smart.lighting.sdk.bean.EnergyConsumptionParams;
import com.tuya.smart.lighting.sdk.bean.EnergyConsumptionType;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Power of devices and energy used by a project's areas.
 */
public interface ILightingPower {

    /**
     * Takes a single power string alongside a list of device ids.
     */
    void requestSetDevicePower(long groupId, List<String> devId, String power, IResultCallback callback);

    /**
     * Energy can be requested either by a type and a chosen time as a long, or by one
     * EnergyConsumptionParams object.
     */
    void requestPowerDissipationData(long groupId, EnergyConsumptionType type, long chooseTime, ITuyaResultCallback<ArrayList<BLAreaEnergy>> callback);

    void requestPowerDissipationData(long groupId, EnergyConsumptionParams params, ITuyaResultCallback<ArrayList<BLAreaEnergy>> callback);

    /**
     * Keyed by a gateway id string, not a group id.
     */
    void queryDpPowerList(String gwId, ITuyaResultCallback<ArrayList<DpInfo>> callback);

    void devDpPowerSave(long groupId, List<DevDpInfo> devDpInfos, IResultCallback callback);

    void onDestroy();
}
