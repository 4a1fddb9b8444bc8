// Stand-in for the mesh SDK's firmware transfer to a mesh node (TuyaHomeSdk.newMeshOtaManagerInstance). There is no
// radio: the node is the data cache's device with the builder's mesh id and node id; it must be locally online. The
// firmware bytes handed over are sent in 16-byte packets, the share sent reported after each; the node then runs the
// builder's version (getFlashedVersion, which the upgrade-info cloud stand-in reads).
package com.tuya.smart.android.blemesh;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshOta;
import com.tuya.smart.android.blemesh.builder.TuyaBlueMeshOtaBuilder;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.Map;

public class MeshOtaStandIn implements ITuyaBlueMeshOta {
    private static final int PACKET = 16;
    /** devId -> the firmware version the node runs after a transfer. */
    private static final Map<String, String> FLASHED = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final TuyaBlueMeshOtaBuilder builder;
    private boolean destroyed;

    public MeshOtaStandIn(TuyaBlueMeshOtaBuilder builder) {
        this.builder = builder;
    }

    public static synchronized String getFlashedVersion(String devId) {
        return FLASHED.get(devId);
    }

    public static synchronized void clear() {
        FLASHED.clear();
    }

    @Override
    public void startOta() {
        DeviceBean node = TuyaHomeSdk.getDataInstance().getDeviceBean(builder.getDevId());
        final byte[] data = builder.getData();
        if (node == null || !String.valueOf(node.getMeshId()).equals(builder.getMeshId())
                || !String.valueOf(node.getNodeId()).equals(builder.getNodeId())) {
            fail("DEVICE_NOT_FOUND", "no node " + builder.getNodeId() + " in mesh " + builder.getMeshId());
        } else if (!node.getIsLocalOnline()) {
            fail("DEVICE_OFFLINE", "node " + builder.getNodeId() + " is not connected");
        } else if (data == null || data.length == 0) {
            fail("DATA_EMPTY", "no firmware");
        } else {
            send(data, 0);
        }
    }

    private void send(final byte[] data, final int sent) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                int now = Math.min(sent + PACKET, data.length);
                builder.getListener().onUpgrade(now * 100 / data.length);
                if (now < data.length) {
                    send(data, now);
                    return;
                }
                builder.getListener().onSendSuccess();
                synchronized (MeshOtaStandIn.class) {
                    FLASHED.put(builder.getDevId(), builder.getVersion());
                }
                builder.getListener().onUpgradeSuccess();
            }
        });
    }

    private void fail(final String code, final String msg) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    builder.getListener().onFail(code, msg);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        destroyed = true;
    }
}
