/*
 * The presenter first calls queryAndCreateMeshList or createMesh, whose answer comes back as 17,
 * 18 or 23. With the mesh from 17 it calls addMeshDevice, which runs one SDK activation over all
 * found devices. Per-device callbacks fill addDevice, failDevice and failTryDevice and send 19 or
 * 20, so getConfigProgress climbs as outcomes arrive. onFinish sends 22 after turning configTime
 * into the run length. finish and onDestroy stop a running activator, and updateSigMeshCache puts
 * added SIG-mesh devices into the cache that SigMeshClientManager reads.
 */
package com.tuya.smart.bluemesh.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshActivator;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshActivatorListener;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.builder.TuyaBlueMeshActivatorBuilder;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.manager.FamilyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds found devices to the vendor mesh of the current home (creating the mesh when the home has
 * none). Results go to the presenter's handler: 17 mesh ready (obj the mesh), 18 mesh failed,
 * 19 one device added ("devId|mac"), 20 one device failed (mac), 22 run finished, 23 network error.
 */
public class AddMeshDeviceModel extends BaseModel {
    protected ArrayList<SearchDeviceBean> foundDevice;
    /** The devices of this session in their found order; failures are resolved against it. */
    protected ArrayList<SearchDeviceBean> foundDeviceTemp;
    /**
     * Devices that joined, in callback order.
     */
    protected ArrayList<DeviceBean> addDevice = new ArrayList<>();
    /**
     * MACs (peripheral names) of failed devices; a later success for the same MAC removes it.
     */
    protected ArrayList<String> failDevice = new ArrayList<>();
    /**
     * Failures with one of three error codes, kept in addition to failDevice.
     */
    protected ArrayList<String> failTryDevice = new ArrayList<>();
    /**
     * Holds the start time in milliseconds until onFinish, then the run length in milliseconds.
     */
    protected long configTime;
    protected ITuyaBlueMeshActivator iTuyaBlueMeshActivator;

    public AddMeshDeviceModel(Context context, SafeHandler safeHandler, ArrayList<SearchDeviceBean> foundDevice) {
        super(context, safeHandler);
        // Null becomes an empty list, so the size checks in addMeshDevice never see null.
        this.foundDevice = foundDevice == null ? new ArrayList<SearchDeviceBean>() : foundDevice;
        // A separate list, so removing from foundDevice leaves this one as it was; the beans
        // themselves are shared.
        this.foundDeviceTemp = new ArrayList<>(this.foundDevice);
    }

    /** How many found devices have an outcome (added or failed). */
    public int getConfigProgress() {
        // For example, 2 added and 1 failed out of 4 found gives 3.
        return addDevice.size() + failDevice.size();
    }

    public ArrayList<SearchDeviceBean> getFoundDevice() {
        return foundDevice;
    }

    public ArrayList<DeviceBean> getAddDevice() {
        return addDevice;
    }

    public String getMeshName(BlueMeshBean blueMeshBean) {
        // Without a mesh the name is an empty string.
        return blueMeshBean == null ? "" : blueMeshBean.getCode();
    }

    /** The added SIG-mesh devices go into the SDK's SIG-mesh device cache, so the mesh client finds them. */
    public void updateSigMeshCache(List<DeviceBean> devices, String meshId) {
        ITuyaDevicePlugin plugin = PluginManager.service(ITuyaDevicePlugin.class);
        if (plugin == null || devices == null) {
            return;
        }
        List<DeviceRespBean> list = new ArrayList<>();
        for (DeviceBean device : devices) {
            // Non-SIG devices are skipped.
            if (!device.isSigMesh()) {
                continue;
            }
            DeviceRespBean resp = new DeviceRespBean();
            resp.setDevId(device.getDevId());
            resp.setProductId(device.getProductId());
            // A device with no mesh id of its own gets the given one.
            resp.setMeshId(TextUtils.isEmpty(device.getMeshId()) ? meshId : device.getMeshId());
            resp.setNodeId(device.getNodeId());
            // The cache's mac field is taken from the device uuid.
            resp.setMac(device.getUuid());
            resp.setCategory(device.getCategory());
            list.add(resp);
        }
        // Nothing is written when no SIG-mesh device was given.
        if (!list.isEmpty()) {
            plugin.getTuyaSigMeshDevListCacheManager().addDevList(list);
        }
    }

    /** Stops a running activation. */
    public void finish() {
        if (iTuyaBlueMeshActivator != null) {
            iTuyaBlueMeshActivator.stopActivator();
        }
    }

    /** The home's first vendor mesh, else a new one with that name. */
    public void queryAndCreateMeshList(String name) {
        ITuyaHome tuyaHome = TuyaHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHomeId());
        // A home with no bean is treated like one with no mesh.
        List<BlueMeshBean> meshes = tuyaHome.getHomeBean() == null ? null : tuyaHome.getHomeBean().getMeshList();
        if (meshes == null || meshes.isEmpty()) {
            createMesh(name);
        } else {
            // Only the first mesh is used, and it is reported at once without a network call.
            resultSuccess(17, meshes.get(0));
        }
    }

    public void createMesh(String name) {
        ITuyaHome tuyaHome = TuyaHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHomeId());
        tuyaHome.createBlueMesh(name, new ITuyaResultCallback<BlueMeshBean>() {
            @Override
            public void onSuccess(BlueMeshBean blueMeshBean) {
                resultSuccess(17, blueMeshBean);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // Error code "103" is reported as 23, anything else as 18.
                if ("103".equals(errorCode)) {
                    resultError(23, errorCode, errorMsg);
                } else {
                    resultError(18, errorCode, errorMsg);
                }
            }
        });
    }

    /** Adds every found device; the timeout grows by 30 s per device over three. */
    public void addMeshDevice(BlueMeshBean blueMeshBean) {
        // Base timeout passed to setTimeOut. Five devices give 100 + 2 × 30 = 160; three or fewer
        // stay at 100.
        int timeOut = 100;
        if (foundDevice.size() > 3) {
            timeOut = timeOut + (foundDevice.size() - 3) * 30;
        }
        TuyaBlueMeshActivatorBuilder builder = new TuyaBlueMeshActivatorBuilder()
                .setSearchDeviceBeans(foundDevice)
                .setVersion("1.0")
                .setBlueMeshBean(blueMeshBean)
                .setTimeOut(timeOut)
                .setTuyaBlueMeshActivatorListener(new ITuyaBlueMeshActivatorListener() {
                    @Override
                    public void onSuccess(String mac, DeviceBean devBean) {
                        addDevice.add(devBean);
                        // Dropping the MAC from failDevice keeps a device that first failed and
                        // then joined from being counted twice in getConfigProgress.
                        failDevice.remove(mac);
                        // The object is "devId|mac"; for example, devId "a1" and MAC "m1" give
                        // "a1|m1".
                        resultSuccess(19, devBean.getDevId() + "|" + mac);
                    }

                    @Override
                    public void onError(String peripheralName, String errorCode, String errorMsg) {
                        if ("103".equals(errorCode)) {
                            // "103" stops the whole activation before reporting 23, and no
                            // per-device failure is recorded.
                            iTuyaBlueMeshActivator.stopActivator();
                            resultError(23, errorCode, errorMsg);
                        } else if (!TextUtils.isEmpty(peripheralName)) {
                            // These three codes also put the device in failTryDevice.
                            if ("20019".equals(errorCode) || "20011".equals(errorCode) || "20013".equals(errorCode)) {
                                failTryDevice.add(peripheralName);
                            }
                            failDevice.add(peripheralName);
                            // Sent through resultSuccess with the MAC, because the run goes on for
                            // the other devices.
                            resultSuccess(20, peripheralName);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // configTime still holds the start time here, so this leaves the elapsed
                        // milliseconds.
                        configTime = System.currentTimeMillis() - configTime;
                        resultSuccess(22, null);
                    }
                });
        // Set before startActivator, so onFinish finds the start time.
        configTime = System.currentTimeMillis();
        iTuyaBlueMeshActivator = TuyaHomeSdk.getTuyaBlueMeshConfig().newActivator(builder);
        iTuyaBlueMeshActivator.startActivator();
    }

    @Override
    public void onDestroy() {
        // Destroying the model stops a running activation.
        finish();
    }
}
