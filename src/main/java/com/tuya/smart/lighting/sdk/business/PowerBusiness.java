/*
 * Sends lighting power and energy-consumption requests to cloud API endpoints and passes the typed
 * results to caller-supplied ResultListener callbacks. Each method builds an ApiParams with an
 * endpoint name and version, adds post data and the group id, and hands it to the inherited
 * asyncRequest or asyncArrayList. Setting device power is the only flow with more steps: once the
 * save succeeds, it writes the new power value into the cached device data held by the device
 * plugin. For a single device that is not a ZigBee sub-device or SIG Mesh device, it first
 * re-queries the device before writing.
 */
package com.tuya.smart.lighting.sdk.business;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.lighting.sdk.api.IPowerBusiness;
import com.tuya.smart.lighting.sdk.bean.BLAreaEnergy;
import com.tuya.smart.lighting.sdk.bean.DevDpInfo;
import com.tuya.smart.lighting.sdk.bean.DpInfo;
import com.tuya.smart.lighting.sdk.bean.EnergyConsumptionParams;
import com.tuya.smart.lighting.sdk.bean.EnergyConsumptionType;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class PowerBusiness extends Business implements IPowerBusiness {
    /**
     * Device plugin looked up once per instance, used only to read and update cached DeviceBean
     * and DeviceRespBean entries after a successful power save.
     */
    private final ITuyaDevicePlugin mITuyaDevicePlugin = PluginManager.service(ITuyaDevicePlugin.class);

    private static final String API_POWER_SAVE = "tuya.m.cl.device.power.save";
    private static final String API_ENERGY_CONSUMPTION = "tuya.m.cl.power.list";
    private static final String API_DEV_POWER_LIST = "tuya.m.cl.device.dp.power.list";
    private static final String API_DEV_POWER_SAVE = "tuya.m.cl.device.dp.power.save";

    public PowerBusiness() {
    }

    public PowerBusiness(Handler handler) {
        super(handler);
    }

    /**
     * Builds a failure response for errors raised locally or by the device query, so callers get
     * the same BusinessResponse shape as from a server failure.
     */
    private static BusinessResponse createBusinessResponse(String api, String errorCode, String message) {
        BusinessResponse response = new BusinessResponse();
        response.setApi(api);
        response.setErrorCode(errorCode);
        response.setErrorMsg(message);
        return response;
    }

    /**
     * 设置设备功率
     *
     * @param groupId
     * @param devIdList
     * @param power
     * @param resultListener
     */
    @Override
    public void requestSetDevicePower(final long groupId, final List<String> devIdList, final String power, final ResultListener<Boolean> resultListener) {
        // 创建api参数 作用:需要请求哪个api以及哪个版本
        ApiParams apiParams = new ApiParams(API_POWER_SAVE, "1.0");
        // 想参数中添加数据
        apiParams.putPostData("devIds", JSONArray.toJSONString(devIdList));
        // 添加发送给后台的数据
        apiParams.putPostData("power", power);
        // 添加发送给后台的数据
        apiParams.putPostData("gid", groupId);
        // The group id goes both into the post body as "gid" and onto the request itself through
        // setGid.
        apiParams.setGid(groupId);
        // session 参数
        apiParams.setSessionRequire(true);
        // The parameters are built first, but an empty list returns here without sending anything,
        // so the server only sees requests with at least one device.
        if (devIdList.isEmpty()) {
            // 未选择任何设备时
            if (resultListener != null) {
                // Reports code "1001" with result false, and the message is also passed in the
                // apiName slot.
                resultListener.onFailure(createBusinessResponse(API_POWER_SAVE, "1001", "none device choose."), false, "none device choose.");
            }
        } else if (devIdList.size() == 1) { // 当devId的数量为1时（即只有一个设备时）

            // 请求的结果是布尔值
            asyncRequest(apiParams, Boolean.class, new ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, Boolean regions, String apiName) {
                    if (resultListener != null) {
                        resultListener.onFailure(bizResponse, regions, apiName);
                    }
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, Boolean regions, String apiName) {
                    // With exactly one device in the list, index 0 is the device whose cache must
                    // be refreshed.
                    final String devId = devIdList.get(0);
                    // 获取设备实例中的数据
                    DeviceBean deviceBean = mITuyaDevicePlugin.getTuyaSmartDeviceInstance().getDev(devId);
                    // ZigBee sub-devices and SIG Mesh devices take the short path: power is
                    // written straight into the cached DeviceRespBean and success is reported with
                    // no further request. A missing DeviceBean counts as the other kind and goes
                    // through queryDev.
                    if (deviceBean != null && (deviceBean.isZigBeeSubDev() || deviceBean.isSigMesh())) {
                        DeviceRespBean deviceRespBean = mITuyaDevicePlugin.getTuyaSmartDeviceInstance().getDevRespBean(devId);
                        if (deviceRespBean != null) {
                            deviceRespBean.setPower(power);
                        }
                        if (resultListener != null) {
                            // 将状态返回给调用者
                            resultListener.onSuccess(new BusinessResponse(), true, "");
                        }
                    } else {
                        // 查询单设备信息
                        mITuyaDevicePlugin.getTuyaSmartDeviceInstance().queryDev(devIdList.get(0), new ITuyaDataCallback<DeviceBean>() {
                            @Override
                            public void onSuccess(DeviceBean deviceBean) {
                                // The caller is told of success before the cached power is
                                // written, so code running in the callback can still read the old
                                // value from getDevRespBean.
                                if (resultListener != null) {
                                    // 将状态返回给调用者
                                    resultListener.onSuccess(new BusinessResponse(), true, "");
                                }

                                // The id comes from the DeviceBean returned by the query, not from
                                // devIdList.
                                DeviceRespBean deviceRespBean = mITuyaDevicePlugin.getTuyaSmartDeviceInstance().getDevRespBean(deviceBean.devId);
                                if (deviceRespBean != null) {
                                    deviceRespBean.setPower(power);
                                }
                            }

                            // A failed query is reported as a failure even though the power save
                            // already succeeded on the server; the code and message come from the
                            // query.
                            @Override
                            public void onError(String code, String error) {
                                if (resultListener != null) {
                                    // 将失败状态返回给调用者
                                    resultListener.onFailure(createBusinessResponse(API_POWER_SAVE, code, error), false, "");
                                }
                            }
                        });
                    }
                }
            });
        } else {
            asyncRequest(apiParams, Boolean.class, new ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, Boolean regions, String apiName) {
                    if (resultListener != null) {
                        resultListener.onFailure(bizResponse, regions, apiName);
                    }
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, Boolean regions, String apiName) {
                    // Unlike the single-device path, the server's own response and result are
                    // passed through unchanged.
                    if (resultListener != null) {
                        resultListener.onSuccess(bizResponse, regions, apiName);
                    }

                    // For several devices, power is written into each cached DeviceBean rather
                    // than into DeviceRespBean. Ids with no cached device are skipped without
                    // error.
                    for (String devId : devIdList) {
                        DeviceBean deviceBean = mITuyaDevicePlugin.getTuyaSmartDeviceInstance().getDev(devId);
                        if (deviceBean != null) {
                            deviceBean.setPower(power);
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取不同维度的耗能
     *
     * @param groupId        分组id
     * @param targetType     区域对应枚举
     * @param time           时间戳
     * @param resultListener 结果回调
     */
    @Override
    public void requestPowerDissipationData(long groupId, EnergyConsumptionType targetType, long time, ResultListener<ArrayList<BLAreaEnergy>> resultListener) {
        ApiParams apiParams = new ApiParams(API_ENERGY_CONSUMPTION, "1.0");
        // The enum's getType value is what gets sent, so the server sees the enum's wire value and
        // never its name.
        apiParams.putPostData("targetType", targetType.getType());
        apiParams.putPostData("time", time);
        apiParams.setGid(groupId);
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, BLAreaEnergy.class, resultListener);
    }

    @Override
    public void requestPowerDissipationData(long groupId, EnergyConsumptionParams params, ResultListener<ArrayList<BLAreaEnergy>> resultListener) {
        ApiParams apiParams = new ApiParams(API_ENERGY_CONSUMPTION, "1.0");
        apiParams.putPostData("targetType", params.getTargetType().getType());
        apiParams.putPostData("time", params.getTime());
        // Joins the area ids into a comma-separated string; for example ids 3 and 7 give "3,7,"
        // here and "3,7" once the trailing comma is cut below.
        StringBuilder sb = new StringBuilder();
        for (long areaId : params.getAreaId()) {
            sb.append(areaId).append(",");
        }
        String areaIdsStr = sb.toString();
        // 去掉末尾的逗号
        apiParams.putPostData("areaIds", areaIdsStr.isEmpty() ? areaIdsStr : areaIdsStr.substring(0, areaIdsStr.length() - 1));
        apiParams.setGid(groupId);
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, BLAreaEnergy.class, resultListener);
    }

    @Override
    public void queryDpPowerList(String devId, ResultListener<ArrayList<DpInfo>> resultListener) {
        ApiParams apiParams = new ApiParams(API_DEV_POWER_LIST, "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, DpInfo.class, resultListener);
    }

    @Override
    public void devDpPowerSave(long groupId, List<DevDpInfo> devDpInfos, ResultListener<Boolean> resultListener) {
        ApiParams apiParams = new ApiParams(API_DEV_POWER_SAVE, "1.0");
        // The whole list of device data-point entries is serialised by fastjson into one JSON
        // string under "data".
        apiParams.putPostData("data", JSON.toJSONString(devDpInfos));
        apiParams.setGid(groupId);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Boolean.class, resultListener);
    }
}
