/*
 * Declares the power and energy requests, each answering through a Business.ResultListener:
 * setting a power value on devices of a group, reading energy use either by a type and a time or
 * by one parameters object, listing a device's dp power entries, and saving dp power for devices
 * of a group.
 */
package com.tuya.smart.lighting.sdk.api;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.lighting.sdk.bean.BLAreaEnergy;
import com.tuya.smart.lighting.sdk.bean.DevDpInfo;
import com.tuya.smart.lighting.sdk.bean.DpInfo;
import com.tuya.smart.lighting.sdk.bean.EnergyConsumptionParams;
import com.tuya.smart.lighting.sdk.bean.EnergyConsumptionType;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud requests of power and energy: device power, energy by type and time, dp power.
 */
public interface IPowerBusiness {

    void requestSetDevicePower(long groupId, List<String> devIdList, String power, Business.ResultListener<Boolean> resultListener);

    /**
     * Both overloads answer with the same list of area energy records; this one names the type and
     * time directly, while the other takes them bundled in EnergyConsumptionParams.
     */
    void requestPowerDissipationData(long groupId, EnergyConsumptionType targetType, long time, Business.ResultListener<ArrayList<BLAreaEnergy>> resultListener);

    void requestPowerDissipationData(long groupId, EnergyConsumptionParams params, Business.ResultListener<ArrayList<BLAreaEnergy>> resultListener);

    void queryDpPowerList(String devId, Business.ResultListener<ArrayList<DpInfo>> resultListener);

    void devDpPowerSave(long groupId, List<DevDpInfo> devDpInfos, Business.ResultListener<Boolean> resultListener);
}
