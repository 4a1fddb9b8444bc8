// Stand-in for the home SDK's Bluetooth LE manager. There is no Bluetooth stack here: it keeps which
// devices are connected locally and the devices the app asked it to scan for and link.
package com.tuya.smart.home.sdk;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BleManagerStandIn {
    private final Set<String> localOnline = new HashSet<>();
    private final List<String> scanLinkIds = new ArrayList<>();

    public synchronized boolean isBleLocalOnline(String devId) {
        return localOnline.contains(devId);
    }

    /** Records a device as connected (true) or lost (false) over Bluetooth. */
    public synchronized void setBleLocalOnline(String devId, boolean online) {
        if (online) {
            localOnline.add(devId);
            scanLinkIds.remove(devId);
        } else {
            localOnline.remove(devId);
        }
    }

    /** Queues devices, given as a JSON array of ids, to be found and linked. */
    public synchronized void addScanLinkTaskIds(String devIdsJson) {
        for (String id : JSON.parseArray(devIdsJson, String.class)) {
            if (!scanLinkIds.contains(id) && !localOnline.contains(id)) {
                scanLinkIds.add(id);
            }
        }
    }

    public synchronized List<String> getScanLinkTaskIds() {
        return new ArrayList<>(scanLinkIds);
    }

    // ---- single-BLE pairing (the BLE devices are stand-ins: com.tuya.sdk.blescan.TuyaBleScanner's nearby list) ----
    public static final String DEVICE_ALREADY_BIND = "DEVICE_ALREADY_BIND";
    public static final String DEVICE_NOT_FOUND = "DEVICE_NOT_FOUND";
    public static final String HOME_NOT_EXIST = "HOME_NOT_EXIST";
    public static final String WIFI_PARAMS_MISSING = "WIFI_PARAMS_MISSING";
    /** Time the stand-in device takes to answer a pairing. */
    public static final long CONFIG_ANSWER_DELAY = 1000L;
    private static final android.os.Handler MAIN = new android.os.Handler(android.os.Looper.getMainLooper());
    private final java.util.Map<String, Runnable> configs = new java.util.HashMap<>();
    /** uuid -> devId of the devices paired over Bluetooth. */
    private final java.util.Map<String, String> bound = new java.util.HashMap<>();
    private int sequence;

    /**
     * A scanned advertisement of a single-BLE device (service data SINGLE_BLE_SERVICE: kind, flag,
     * product id, uuid) as the scanned-device JSON; null for anything else.
     */
    public String scanFilter(byte[] scanRecord, String devName, String address) {
        byte[] data = com.tuya.sdk.ble.core.utils.TuyaBeaconParser.parserBeanMerge(com.tuya.sdk.blescan.BleAdvertisement.AD_SERVICE_DATA, scanRecord);
        int service = com.tuya.sdk.blescan.BleAdvertisement.SINGLE_BLE_SERVICE;
        if (data == null || data.length <= 12 || (data[0] & 0xff) != (service & 0xff) || (data[1] & 0xff) != (service >> 8)) {
            return null;
        }
        int kind = data[2] & 0xff;
        String productId = new String(data, 4, 8, java.nio.charset.StandardCharsets.US_ASCII).trim().replace("\u0000", "");
        String uuid = new String(data, 12, data.length - 12, java.nio.charset.StandardCharsets.US_ASCII);
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        json.put("id", uuid);
        json.put("uuid", uuid);
        json.put("data", uuid);
        json.put("mac", address);
        json.put("name", devName == null || devName.isEmpty() ? uuid : devName);
        json.put("productId", productId);
        json.put("flag", data[3] & 0xff);
        json.put("providerName", com.tuya.smart.android.ble.api.BleConfigType.PROVIDER_SINGLE_BLE.getType());
        json.put("configType", kind == com.tuya.sdk.blescan.BleAdvertisement.KIND_WIFI
                ? com.tuya.smart.android.ble.api.BleConfigType.CONFIG_TYPE_WIFI.getType()
                : com.tuya.smart.android.ble.api.BleConfigType.CONFIG_TYPE_SINGLE.getType());
        json.put("isbind", isBound(uuid));
        return json.toJSONString();
    }

    private synchronized boolean isBound(String uuid) {
        String devId = bound.get(uuid);
        return devId != null && TuyaHomeSdk.getDataInstance().getDeviceBean(devId) != null;
    }

    /**
     * Pairs the nearby device with this uuid into the home (a BLE+Wi-Fi device also needs the
     * ssid in params); a device already paired and still in the data cache answers
     * DEVICE_ALREADY_BIND with its details.
     */
    public void startBleConfig(final long homeId, final String uuid, final java.util.Map<String, Object> params,
                               final com.tuya.smart.android.ble.api.ITuyaBleConfigListener listener) {
        Runnable answer = new Runnable() {
            @Override
            public void run() {
                synchronized (BleManagerStandIn.this) {
                    configs.remove(uuid);
                }
                String json = null;
                for (com.tuya.sdk.blescan.ScanLeBean near : com.tuya.sdk.blescan.TuyaBleScanner.getNearby()) {
                    String found = scanFilter(near.scanRecord, near.name, near.address);
                    if (found != null && uuid != null && uuid.equals(com.alibaba.fastjson.JSON.parseObject(found).getString("uuid"))) {
                        json = found;
                    }
                }
                if (json == null) {
                    listener.onFail(DEVICE_NOT_FOUND, "no device " + uuid + " nearby", null);
                    return;
                }
                com.alibaba.fastjson.JSONObject scanned = com.alibaba.fastjson.JSON.parseObject(json);
                if (homeId == 0) {
                    listener.onFail(HOME_NOT_EXIST, "no home to add the device to", null);
                    return;
                }
                if (com.tuya.smart.android.ble.api.BleConfigType.CONFIG_TYPE_WIFI.getType().equals(scanned.getString("configType"))
                        && (params == null || params.get("ssid") == null || String.valueOf(params.get("ssid")).isEmpty())) {
                    listener.onFail(WIFI_PARAMS_MISSING, "the device needs a Wi-Fi network", null);
                    return;
                }
                if (isBound(uuid)) {
                    com.tuya.smart.sdk.bean.DeviceBean old = TuyaHomeSdk.getDataInstance().getDeviceBean(bound.get(uuid));
                    com.tuya.smart.android.ble.api.ConfigErrorBean error = new com.tuya.smart.android.ble.api.ConfigErrorBean();
                    error.errorCode = DEVICE_ALREADY_BIND;
                    error.errorMsg = "device " + old.getName() + " is already bound";
                    error.devId = old.getDevId();
                    error.name = old.getName();
                    error.iconUrl = old.getIconUrl();
                    listener.onFail(DEVICE_ALREADY_BIND, error.errorMsg, error);
                    return;
                }
                String devId;
                synchronized (BleManagerStandIn.this) {
                    devId = "vdevble" + (++sequence);
                    bound.put(uuid, devId);
                }
                // A device of its product, online over Bluetooth; in the cloud only with Wi-Fi.
                com.tuya.smart.sdk.bean.DeviceBean device = ActivatorStandIn.deviceOf(devId, scanned.getString("productId"), scanned.getString("name"));
                device.setUuid(uuid);
                device.setBluetooth(true);
                device.setIsLocalOnline(true);
                device.setCloudOnline(params != null);
                TuyaHomeSdk.getDataInstance().addDevice(homeId, device);
                setBleLocalOnline(device.getDevId(), true);
                listener.onSuccess(device);
            }
        };
        synchronized (this) {
            Runnable old = configs.put(uuid, answer);
            if (old != null) {
                MAIN.removeCallbacks(old);
            }
        }
        MAIN.postDelayed(answer, CONFIG_ANSWER_DELAY);
    }

    public synchronized void stopBleConfig(String uuid) {
        Runnable answer = configs.remove(uuid);
        if (answer != null) {
            MAIN.removeCallbacks(answer);
        }
    }

    /** The flag the nearby device with this uuid advertises (1: it takes 5 GHz Wi-Fi); 0 when none. */
    public int getConfigDeviceFlag(String uuid) {
        for (com.tuya.sdk.blescan.ScanLeBean near : com.tuya.sdk.blescan.TuyaBleScanner.getNearby()) {
            String found = scanFilter(near.scanRecord, near.name, near.address);
            if (found != null && com.alibaba.fastjson.JSON.parseObject(found).getString("uuid").equals(uuid)) {
                return com.alibaba.fastjson.JSON.parseObject(found).getIntValue("flag");
            }
        }
        return 0;
    }

    /** The signal strength of a locally connected device, as its nearby advertisement last gave it. */
    public void readBleRssi(String devId, com.tuya.smart.android.ble.api.BleRssiListener listener) {
        com.tuya.smart.sdk.bean.DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (device != null && isBleLocalOnline(devId)) {
            for (com.tuya.sdk.blescan.ScanLeBean near : com.tuya.sdk.blescan.TuyaBleScanner.getNearby()) {
                String found = scanFilter(near.scanRecord, near.name, near.address);
                if (found != null && com.alibaba.fastjson.JSON.parseObject(found).getString("uuid").equals(device.getUuid())) {
                    listener.onResult(true, near.rssi);
                    return;
                }
            }
        }
        listener.onResult(false, 0);
    }

    /** All dps of a locally connected device as JSON; null when it is not connected. */
    public String getDeviceAllDps(String devId) {
        com.tuya.smart.sdk.bean.DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (device == null || !isBleLocalOnline(devId) || device.getDps() == null) {
            return null;
        }
        return com.alibaba.fastjson.JSON.toJSONString(device.getDps());
    }
    // ---- BLE OTA (the device is a stand-in: it takes the file in steps and then runs the version it was sent) ----
    /** Time the stand-in device takes for each fifth of a firmware file. */
    public static final long OTA_STEP_DELAY = 200L;
    /** uuid + ":" + upgrade type (0 the device, 1 its gateway module) -> the version flashed last. */
    private final java.util.Map<String, String> flashed = new java.util.HashMap<>();

    /** Sends the firmware file at path to the locally connected device with this uuid, reporting progress. */
    public void startBleOta(final String uuid, final int upgradeType, final String version, final String path,
                            final com.tuya.smart.android.ble.api.OnBleUpgradeListener listener) {
        final java.io.File file = new java.io.File(path);
        String devId = null;
        synchronized (this) {
            for (String id : localOnline) {
                com.tuya.smart.sdk.bean.DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(id);
                if (device != null && uuid != null && uuid.equals(device.getUuid())) {
                    devId = id;
                }
            }
        }
        if (devId == null) {
            listener.onFail(DEVICE_NOT_FOUND, "device " + uuid + " is not connected");
            return;
        }
        if (!file.isFile() || file.length() == 0) {
            listener.onFail("FILE_ERROR", "no firmware at " + path);
            return;
        }
        for (int step = 1; step <= 5; step++) {
            final int percent = step * 20;
            MAIN.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onUpgrade(percent);
                    if (percent == 100) {
                        synchronized (BleManagerStandIn.this) {
                            flashed.put(uuid + ":" + upgradeType, version);
                        }
                        listener.onSuccess();
                    }
                }
            }, step * OTA_STEP_DELAY);
        }
    }

    /** The version last flashed to that part of the device; null when none was. */
    public synchronized String getFlashedVersion(String uuid, int upgradeType) {
        return flashed.get(uuid + ":" + upgradeType);
    }
}
