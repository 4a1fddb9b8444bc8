// Stand-in for the mesh SDK's activators (TuyaHomeSdk.getTuyaBlueMeshConfig()): there is no radio here. A device the
// app asks to add joins the mesh when it is near (the scanner stand-in's nearby list holds its MAC); it becomes a
// device of its product in the current home in the data cache, one locally online node of that mesh. A device not
// near fails with 20019.
package com.tuya.smart.android.blemesh;

import android.os.Handler;
import android.os.Looper;

import com.tuya.sdk.blescan.ScanLeBean;
import com.tuya.sdk.blescan.TuyaBleScanner;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshActivator;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshActivatorListener;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.builder.TuyaBlueMeshActivatorBuilder;
import com.tuya.smart.android.blemesh.builder.TuyaSigMeshActivatorBuilder;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.ActivatorStandIn;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class MeshActivatorStandIn {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public ITuyaBlueMeshActivator newActivator(TuyaBlueMeshActivatorBuilder builder) {
        return new Run(builder.getSearchDeviceBeans(), builder.getBlueMeshBean(), false, builder.getListener());
    }

    public ITuyaBlueMeshActivator newSigActivator(TuyaSigMeshActivatorBuilder builder) {
        return new Run(builder.getSearchDeviceBeans(), builder.getSigMeshBean(), true, builder.getListener());
    }

    /** A search for nearby devices advertising the builder's mesh name (MeshSearchStandIn). */
    public com.tuya.smart.android.blemesh.api.ITuyaBlueMeshSearch newTuyaBlueMeshSearch(com.tuya.smart.android.blemesh.builder.SearchBuilder builder) {
        return new MeshSearchStandIn(builder);
    }

    private static final class Run implements ITuyaBlueMeshActivator {
        private final List<SearchDeviceBean> devices;
        private final BlueMeshBean mesh;
        private final boolean sig;
        private final ITuyaBlueMeshActivatorListener listener;
        private boolean stopped;

        Run(List<SearchDeviceBean> devices, BlueMeshBean mesh, boolean sig, ITuyaBlueMeshActivatorListener listener) {
            this.devices = new ArrayList<>(devices);
            this.mesh = mesh;
            this.sig = sig;
            this.listener = listener;
        }

        @Override
        public void startActivator() {
            for (final SearchDeviceBean device : devices) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (stopped) {
                            return;
                        }
                        if (!isNear(device.getMacAdress())) {
                            listener.onError(device.getMacAdress(), "20019", "device not reachable");
                        } else {
                            listener.onSuccess(device.getMacAdress(), bind(device));
                        }
                    }
                });
            }
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (!stopped) {
                        listener.onFinish();
                    }
                }
            });
        }

        @Override
        public void stopActivator() {
            stopped = true;
        }

        private DeviceBean bind(SearchDeviceBean found) {
            String mac = found.getMacAdress();
            DeviceBean device = null;
            for (DeviceBean cached : TuyaHomeSdk.getDataInstance().getDeviceList()) {
                if (mac != null && mac.equalsIgnoreCase(cached.getUuid())) {
                    device = cached;
                }
            }
            int nodes = TuyaHomeSdk.getDataInstance().getMeshDeviceList(mesh.getMeshId()).size();
            if (device == null) {
                String productId = found.getProductId() == null ? "" : new String(found.getProductId(), StandardCharsets.US_ASCII).trim();
                // The device id and name come from the MAC, not from a registration by the cloud
                // as with the real SDK: AA:BB:CC:DD:EE:FF gives meshaabbccddeeff, named "Mesh
                // device EE:FF".
                device = ActivatorStandIn.deviceOf("mesh" + mac.replace(":", "").toLowerCase(), productId,
                        "Mesh device " + mac.substring(Math.max(0, mac.length() - 5)));
                device.setUuid(mac);
                AbsFamilyService family = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
                TuyaHomeSdk.getDataInstance().addDevice(family == null ? 0 : family.getCurrentHomeId(), device);
            }
            device.setMeshId(mesh.getMeshId());
            // The node id is derived by counting this mesh's cached nodes, not handed out by mesh
            // provisioning as in the real SDK. With 9 nodes cached it is 000a. A device that is
            // already cached and in the mesh counts itself, so binding it again moves it to a
            // higher id.
            device.setNodeId(String.format("%04x", nodes + 1));
            device.setSigMesh(sig);
            device.setBleMesh(!sig);
            // A node near the phone is reached locally.
            device.setIsOnline(true);
            device.setIsLocalOnline(true);
            return device;
        }
    }

    private static boolean isNear(String mac) {
        for (ScanLeBean bean : TuyaBleScanner.getNearby()) {
            if (bean.address != null && bean.address.equalsIgnoreCase(mac)) {
                return true;
            }
        }
        return false;
    }
}
