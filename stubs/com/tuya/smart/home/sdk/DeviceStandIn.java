// Stand-in for the device SDK's control of one device (ITuyaDevice): the device is not rebuilt. A
// published dp command is taken by the device as sent (kept in its bean's dps) and reported back
// to every listener of the device; a device that is offline refuses commands. Device properties
// are kept by the cloud ("tuya.m.device.property.get" / ".save").
package com.tuya.smart.home.sdk;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Control of one device works against the shared data cache: listeners are kept in a static map by
 * device id, so every instance for the same device shares them, while `mine` records this
 * instance's own registrations so that unregistering or `onDestroy` drops only those. `report`
 * copies the listener list under the lock, adds the all-devices listener when one is set, and
 * calls them later on the main thread. `publishDps` checks that the device exists and is online
 * (local online in local mode), merges the command into a copy of the bean's dps, and posts the
 * callback before the update report. The dp queries report stored values. Properties go through
 * asynchronous `Business` requests.
 */
public abstract class DeviceStandIn implements ITuyaDevice {
    private static final Map<String, List<IDevListener>> LISTENERS = new HashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    protected final String devId;
    private final List<IDevListener> mine = new ArrayList<>();
    private final Business business = new Business();

    protected DeviceStandIn(String devId) {
        this.devId = devId;
    }

    /** The device-list service's listener, which hears every device. */
    private static IDevListener allDevices;

    /** The listener that hears what every device reports (the device-list service's). */
    public static void listenToAll(IDevListener listener) {
        synchronized (LISTENERS) {
            allDevices = listener;
        }
    }

    /** Tells every listener of a device what it reported. */
    public static void report(final String devId, final Reporter reporter) {
        final List<IDevListener> listeners;
        synchronized (LISTENERS) {
            List<IDevListener> l = LISTENERS.get(devId);
            listeners = l == null ? new ArrayList<IDevListener>() : new ArrayList<>(l);
            if (allDevices != null) {
                listeners.add(allDevices);
            }
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (IDevListener listener : listeners) {
                    reporter.report(listener);
                }
            }
        });
    }

    public interface Reporter {
        void report(IDevListener listener);
    }

    @Override
    public void registerDevListener(IDevListener listener) {
        synchronized (LISTENERS) {
            List<IDevListener> l = LISTENERS.get(devId);
            if (l == null) {
                l = new ArrayList<>();
                LISTENERS.put(devId, l);
            }
            l.add(listener);
            mine.add(listener);
        }
    }

    @Override
    public void unRegisterDevListener() {
        synchronized (LISTENERS) {
            List<IDevListener> l = LISTENERS.get(devId);
            if (l != null) {
                l.removeAll(mine);
            }
            mine.clear();
        }
    }

    @Override
    public void publishDps(String dps, IResultCallback callback) {
        publishDps(dps, TYDevicePublishModeEnum.TYDevicePublishModeAuto, callback);
    }

    @Override
    public void publishDps(final String dps, TYDevicePublishModeEnum mode, final IResultCallback callback) {
        final DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        final String error;
        if (device == null) {
            error = "DEVICE_NOT_EXIST";
        } else if (mode == TYDevicePublishModeEnum.TYDevicePublishModeLocal ? !device.getIsLocalOnline() : !device.getIsOnline()) {
            error = "GW_OFFLINE";
        } else {
            error = null;
            JSONObject command = JSON.parseObject(dps);
            Map<String, Object> now = device.getDps() == null ? new LinkedHashMap<String, Object>() : new LinkedHashMap<>(device.getDps());
            now.putAll(command);
            device.setDps(now);
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.onSuccess();
                } else {
                    callback.onError(error, error);
                }
            }
        });
        if (error == null) {
            report(devId, new Reporter() {
                @Override
                public void report(IDevListener listener) {
                    listener.onDpUpdate(devId, dps);
                }
            });
        }
    }

    /** The device reports the dp's current value. */
    @Override
    public void getDp(final String dpId, final IResultCallback callback) {
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        final boolean ok = device != null && device.getIsOnline();
        final Object value = device == null || device.getDps() == null ? null : device.getDps().get(dpId);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.onSuccess();
                } else {
                    callback.onError("GW_OFFLINE", "GW_OFFLINE");
                }
            }
        });
        if (ok && value != null) {
            JSONObject dp = new JSONObject();
            dp.put(dpId, value);
            final String dpStr = dp.toJSONString();
            report(devId, new Reporter() {
                @Override
                public void report(IDevListener listener) {
                    listener.onDpUpdate(devId, dpStr);
                }
            });
        }
    }

    /** The device reports the listed dps' current values in one update. */
    @Override
    public void getInitiativeQueryDpsInfoWithDpsArray(List<Integer> dpIds, final IResultCallback callback) {
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        final boolean ok = device != null && device.getIsOnline();
        final JSONObject dps = new JSONObject();
        if (ok && device.getDps() != null && dpIds != null) {
            for (Integer dpId : dpIds) {
                Object value = device.getDps().get(String.valueOf(dpId));
                if (value != null) {
                    dps.put(String.valueOf(dpId), value);
                }
            }
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.onSuccess();
                } else {
                    callback.onError("GW_OFFLINE", "GW_OFFLINE");
                }
            }
        });
        if (!dps.isEmpty()) {
            final String dpStr = dps.toJSONString();
            report(devId, new Reporter() {
                @Override
                public void report(IDevListener listener) {
                    listener.onDpUpdate(devId, dpStr);
                }
            });
        }
    }

    @Override
    public void getDeviceProperty(final IPropertyCallback<Map> callback) {
        ApiParams params = new ApiParams("tuya.m.device.property.get", "1.0");
        params.putPostData("devId", devId);
        params.setSessionRequire(true);
        business.asyncRequest(params, JSONObject.class, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse response, JSONObject result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, JSONObject result, String apiName) {
                callback.onSuccess(new HashMap<String, Object>(result == null ? new JSONObject() : result));
            }
        });
    }

    @Override
    public void saveDeviceProperty(String code, String value, final IResultCallback callback) {
        ApiParams params = new ApiParams("tuya.m.device.property.save", "1.0");
        params.putPostData("devId", devId);
        params.putPostData("code", code);
        params.putPostData("value", value);
        params.setSessionRequire(true);
        business.asyncRequest(params, Boolean.class, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                callback.onSuccess();
            }
        });
    }

    @Override
    public void onDestroy() {
        unRegisterDevListener();
        business.onDestroy();
    }
}
