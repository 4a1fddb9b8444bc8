/*
 * Wraps the lighting power requests for groups and devices: each public method passes its
 * arguments to one PowerBusiness and adapts that layer's result listener to the SDK callback,
 * mapping failure to the response's error code and message and success to the payload or a plain
 * success call. Callbacks may be null, in which case results are dropped. Saving device dp power
 * also rewrites the cached power total of each affected device before the caller hears of success.
 * onDestroy hands cleanup to the PowerBusiness, which is created with the model and shared by all
 * its requests.
 */
package com.tuya.smart.lighting.sdk.model;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.interior.device.bean.DpPower;
import com.tuya.smart.lighting.sdk.api.ILightingPower;
import com.tuya.smart.lighting.sdk.bean.BLAreaEnergy;
import com.tuya.smart.lighting.sdk.bean.DevDpInfo;
import com.tuya.smart.lighting.sdk.bean.DpInfo;
import com.tuya.smart.lighting.sdk.bean.EnergyConsumptionParams;
import com.tuya.smart.lighting.sdk.bean.EnergyConsumptionType;
import com.tuya.smart.lighting.sdk.business.PowerBusiness;
import com.tuya.smart.sdk.api.IResultCallback;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PowerModel implements ILightingPower {

    private final PowerBusiness mPowerBusiness;


    public PowerModel() {
        mPowerBusiness = new PowerBusiness();
    }


    @Override
    public void requestSetDevicePower(long groupId, List<String> devId, String dpCode, final IResultCallback callback) {
        mPowerBusiness.requestSetDevicePower(groupId, devId, dpCode, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String errorMessage) {
                // Failure reports bizResponse's code and message; the errorMessage argument is not
                // used.
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String errorMessage) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Two overloads exist: this one sends an energy type and a chosen time, and the next sends an
     * EnergyConsumptionParams object; both deliver the BLAreaEnergy list to the callback
     * unchanged.
     */
    @Override
    public void requestPowerDissipationData(long groupId, EnergyConsumptionType type, long chooseTime, final ITuyaResultCallback<ArrayList<BLAreaEnergy>> callback) {
        mPowerBusiness.requestPowerDissipationData(groupId, type, chooseTime, new Business.ResultListener<ArrayList<BLAreaEnergy>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<BLAreaEnergy> blAreaEnergies, String errorMessage) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<BLAreaEnergy> blAreaEnergies, String errorMessage) {
                if (callback != null) {
                    callback.onSuccess(blAreaEnergies);
                }
            }
        });
    }

    @Override
    public void requestPowerDissipationData(long groupId, EnergyConsumptionParams params, final ITuyaResultCallback<ArrayList<BLAreaEnergy>> callback) {
        mPowerBusiness.requestPowerDissipationData(groupId, params, new Business.ResultListener<ArrayList<BLAreaEnergy>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<BLAreaEnergy> blAreaEnergies, String errorMessage) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<BLAreaEnergy> blAreaEnergies, String errorMessage) {
                if (callback != null) {
                    callback.onSuccess(blAreaEnergies);
                }
            }
        });
    }

    @Override
    public void queryDpPowerList(String gwId, final ITuyaResultCallback<ArrayList<DpInfo>> callback) {
        mPowerBusiness.queryDpPowerList(gwId, new Business.ResultListener<ArrayList<DpInfo>>() {

            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<DpInfo> dpInfos, String errorMessage) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<DpInfo> dpInfos, String errorMessage) {
                if (callback != null) {
                    callback.onSuccess(dpInfos);
                }
            }
        });
    }


    @Override
    public void devDpPowerSave(long groupId, final List<DevDpInfo> devDpInfos, final IResultCallback callback) {
        mPowerBusiness.devDpPowerSave(groupId, devDpInfos, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String errorMessage) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String errorMessage) {
                // The cache is updated before the callback fires, so a caller reading the device's
                // DeviceRespBean inside onSuccess already sees the new total; on failure the cache
                // is left as it was.
                updateCache(devDpInfos);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (mPowerBusiness != null) {
            mPowerBusiness.onDestroy();
        }
    }

    /**
     * Writes the summed power of each listed device's dp entries into that device's cached
     * DeviceRespBean.
     */
    private void updateCache(List<DevDpInfo> devDpInfos) {
        if (devDpInfos == null || devDpInfos.size() == 0) {
            return;
        }
        DecimalFormat decimalFormat = new DecimalFormat("0.0");// 构造方法的字符格式这里如果小数不足1位,会以0补足.
        // HALF_UP makes a total of 0.25 (powers "0.125" and "0.125") format as "0.3", where the
        // default half-even mode would give "0.2"; a total of 2 formats as "2.0".
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        ITuyaDevicePlugin tuyaDevicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
        for (DevDpInfo devDpInfo : devDpInfos) {
            // The power total is written onto the DeviceRespBean returned by the device list cache
            // manager for this devId.
            DeviceRespBean devRespBean = tuyaDevicePlugin.getDevListCacheManager().getDevRespBean(devDpInfo.getDevId());
            // Reset for each device so totals never carry over between devices.
            float sumOfPower = 0f;
            // Without a cache entry nothing is summed or written for this device.
            if (devRespBean == null) {
                continue;
            }
            List<DpPower> dpPowers = devDpInfo.getDpPowers();
            // A device with no dp entries keeps its previous power value instead of being set to
            // zero.
            if (dpPowers == null || dpPowers.isEmpty()) {
                continue;
            }


            for (DpPower dpPower : dpPowers) {
                List<DpPower> powerListCache = devDpInfo.getDpPowers();
                if (powerListCache == null || powerListCache.isEmpty()) {
                    continue;
                }
                for (DpPower dpPowerTemp : powerListCache) {
                    // Entries are matched by dpCode with equals, so each dpCode must be non-null;
                    // an entry takes the power of the last entry in the list with the same dpCode,
                    // and that value is what gets summed.
                    if (dpPower.getDpCode().equals(dpPowerTemp.getDpCode())) {
                        dpPower.setPower(dpPowerTemp.getPower());
                    }
                }
                // Each power string is parsed as a float; a value that is not a number throws
                // NumberFormatException, which stops the update for this and every later device
                // and propagates out of onSuccess before the callback is reached.
                sumOfPower += Float.parseFloat(dpPower.getPower());
            }

            // A zero total is stored as "0" because the "0.0" pattern would render zero as "0.0".
            if (sumOfPower == 0f) {
                devRespBean.power = "0";
            } else {
                devRespBean.power = decimalFormat.format(sumOfPower);
            }
        }
    }
}
