package com.tuya.smart.bluemesh;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.ble.core.utils.TuyaBeaconParser;
import com.tuya.smart.android.ble.api.BleConfigType;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.bean.SigMeshSearchDeviceBean;
import com.tuya.smart.bluemesh.presenter.BlueMeshGroupPanelPresenter;
import com.tuya.smart.bluemesh.presenter.BlueMeshPanelPresenter;
import com.tuya.smart.bluemesh.presenter.SigMeshGroupPanelPresenter;
import com.tuya.smart.bluemesh.presenter.SigMeshPanelPresenter;
import com.tuya.smart.bluemesh.presenter.TYRCTMeshPanelPresenter;
import com.tuya.smart.bluemesh.util.BlueMeshSearchUtils;
import com.tuya.smart.bluemesh.util.ByteUtils;
import com.tuya.smart.bluemesh.util.SigMeshSearchUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.mesh.BlueMeshService;
import com.tuya.smart.mesh.IBlueMeshMoreManager;
import com.tuya.smart.mesh.IBlueMeshViewManager;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.Arrays;

/**
 * The mesh module's service: it tells mesh devices apart in the BLE scan and hands out the mesh
 * managers.
 */
public class BlueMeshServiceImpl extends BlueMeshService {
    private static final String KEY_SCAN_DATA = "key_scan_data";
    private static final String KEY_SCAN_DEV_NAME = "key_scan_dev_name";
    private static final String KEY_SCAN_ADDRESS = "key_scan_address";
    private static final String KEY_SCAN_RSSI = "key_scan_rssi";
    /** Service data AD type, and the SIG Mesh Provisioning Service UUID 0x1827 (low byte first). */
    private static final int AD_SERVICE_DATA = 0x16;
    private static final byte[] MESH_PROVISIONING_UUID = {0x27, 0x18};
    /** Name a vendor-mesh device advertises while it belongs to no mesh. */
    private static final String OUT_OF_MESH = "out_of_mesh";

    /** The module starts its global manager: mesh clients follow the current family and the app's activities. */
    @Override
    public void onCreate() {
        MeshGlobalManager.getInstance().registerFamilyShiftObserver();
        MeshGlobalManager.getInstance().registerActivityLifecycle();
    }

    @Override
    public IBlueMeshViewManager getBlueMeshViewManager(Activity activity) {
        return new com.tuya.smart.bluemesh.widget.MeshViewManager(activity);
    }

    /** A SIG mesh node (or a SIG-mesh Wi-Fi gateway) gets the SIG panel presenter, any other node the vendor-mesh one. */
    @Override
    public Object getMeshPanelPresenter(Activity activity, String devId) {
        if (isSigMeshDevice(devId)) {
            return new SigMeshPanelPresenter(activity, devId);
        }
        return new BlueMeshPanelPresenter(activity, devId);
    }

    @Override
    public Object getMeshGroupPanelPresenter(Activity activity, String devId, long groupId) {
        if (isSigMeshDevice(devId)) {
            return new SigMeshGroupPanelPresenter(activity, devId, groupId);
        }
        return new BlueMeshGroupPanelPresenter(activity, devId, groupId);
    }

    @Override
    public Object getTYRCTMeshPanelPresenter(Activity activity, String devId) {
        return new TYRCTMeshPanelPresenter(activity, devId);
    }

    private static boolean isSigMeshDevice(String devId) {
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        return device != null && (device.isSigMesh() || device.isSigMeshWifi());
    }

    @Override
    public void stopMeshSearch() {
    }

    @Override
    public void startMeshSearch() {
    }

    @Override
    public IBlueMeshMoreManager getBlueMeshMoreManager() {
        return new IBlueMeshMoreManager() {
            @Override
            public void dismissMeshGroup(GroupBean groupBean, IResultCallback callback) {
                TuyaHomeSdk.newGroupInstance(groupBean.getId()).dismissGroup(callback);
            }
        };
    }

    /**
     * SIG devices are known by the provisioning service data, vendor-mesh devices by their
     * out-of-mesh name; both through the module's own parsers. Anything else gives null.
     */
    @Override
    public String scanFiler(Bundle bundle) {
        byte[] scanRecord = bundle.getByteArray(KEY_SCAN_DATA);
        String name = bundle.getString(KEY_SCAN_DEV_NAME);
        String address = bundle.getString(KEY_SCAN_ADDRESS);
        int rssi = bundle.getInt(KEY_SCAN_RSSI);
        if (scanRecord == null) {
            return null;
        }
        byte[] serviceData = TuyaBeaconParser.parserBeanMerge(AD_SERVICE_DATA, scanRecord);
        if (serviceData != null && serviceData.length > 2
                && Arrays.equals(Arrays.copyOfRange(serviceData, 0, 2), MESH_PROVISIONING_UUID)) {
            SearchDeviceBean device = SigMeshSearchUtils.parseSearchResult(scanRecord,
                    Arrays.copyOfRange(serviceData, 2, serviceData.length), address, name, rssi);
            if (device != null) {
                return toScanJson(device, name, BleConfigType.CONFIG_TYPE_SIG_TOGETHER.getType());
            }
        } else if (TextUtils.equals(name, OUT_OF_MESH)) {
            SearchDeviceBean device = BlueMeshSearchUtils.parseSearchResult(null, scanRecord, address, name, rssi);
            if (device != null) {
                return toScanJson(device, name, BleConfigType.CONFIG_TYPE_TOGETHER.getType());
            }
        }
        return null;
    }

    private String toScanJson(SearchDeviceBean device, String name, String configType) {
        JSONObject json = new JSONObject();
        json.put("id", device.getMacAdress());
        json.put("mac", device.getMacAdress());
        json.put("name", TextUtils.isEmpty(name) || OUT_OF_MESH.equals(name) ? device.getMacAdress() : name);
        json.put("providerName", BleConfigType.PROVIDER_MESH.getType());
        json.put("configType", configType);
        json.put("productId", ByteUtils.byteToAsciiString(device.getProductId()));
        if (device instanceof SigMeshSearchDeviceBean) {
            // The beacon object is rebuilt from the scan record by whoever reads the data.
            ((SigMeshSearchDeviceBean) device).setMeshBeacon(null);
        }
        json.put("data", JSON.toJSONString(device));
        return json.toJSONString();
    }
}
