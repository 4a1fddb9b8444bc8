// Stand-in for the cloud's BLE firmware API (not rebuilt): the firmware published for a BLE device (its own part and
// its gateway module) and, against the versions the device runs, whether an upgrade is there. The firmware files are
// served over HTTP on 127.0.0.1 (a stand-in for the firmware download host).
package com.tuya.smart.android.network.cloud;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.CloudStandIn;

import java.util.HashMap;
import java.util.Map;

public class BleOtaCloud {
    private static final BleOtaCloud INSTANCE = new BleOtaCloud();
    /** devId -> "dev" / "gw" -> the published part. */
    private final Map<String, Map<String, JSONObject>> firmware = new HashMap<>();

    public static BleOtaCloud getInstance() {
        return INSTANCE;
    }

    public static void register(CloudStandIn cloud) {
        cloud.register("s.m.upgrade.info", INSTANCE::upgradeInfo);
    }

    /** A firmware part ("dev" or "gw") of a BLE device: the version it runs, the latest one and how pressing (0 remind, 2 force). */
    public synchronized void publish(String devId, String part, String typeDesc, String currentVersion, String version,
                                     String desc, int upgradeType) {
        JSONObject bean = new JSONObject();
        bean.put("typeDesc", typeDesc);
        bean.put("currentVersion", currentVersion);
        bean.put("version", version);
        bean.put("desc", desc);
        bean.put("upgradeType", upgradeType);
        bean.put("type", "gw".equals(part) ? 9 : 0);
        Map<String, JSONObject> parts = firmware.get(devId);
        if (parts == null) {
            parts = new HashMap<>();
            firmware.put(devId, parts);
        }
        parts.put(part, bean);
    }

    /**
     * The file of a published part: served at a URL of the download host, with its size and the Base64 MD5 the
     * publisher declared for it, and the text shown while it is flashed.
     */
    public synchronized void publishFile(String devId, String part, byte[] file, String md5Base64, String upgradingDesc) {
        String path = "/firmware/" + devId + "/" + part + ".bin";
        files.put(path, file);
        JSONObject bean = firmware.get(devId).get(part);
        bean.put("url", "http://127.0.0.1:" + server().getAddress().getPort() + path);
        bean.put("fileSize", file.length);
        bean.put("md5", md5Base64);
        bean.put("upgradingDesc", upgradingDesc);
    }

    /** A mesh node's firmware: like publish's device part, with the upgrade type the mesh OTA page follows (0 cloud, 1 file over the mesh). */
    public synchronized void publishMesh(String devId, int type, String typeDesc, String currentVersion, String version, String desc) {
        publish(devId, "dev", typeDesc, currentVersion, version, desc, 0);
        firmware.get(devId).get("dev").put("type", type);
    }

    public synchronized void clear() {
        firmware.clear();
        files.clear();
    }

    private final Map<String, byte[]> files = new HashMap<>();
    private com.sun.net.httpserver.HttpServer server;

    private com.sun.net.httpserver.HttpServer server() {
        if (server == null) {
            try {
                server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            server.createContext("/firmware/", exchange -> {
                byte[] body;
                synchronized (BleOtaCloud.this) {
                    body = files.get(exchange.getRequestURI().getPath());
                }
                if (body == null) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    exchange.sendResponseHeaders(200, body.length);
                    exchange.getResponseBody().write(body);
                }
                exchange.close();
            });
            server.start();
        }
        return server;
    }

    private synchronized Object upgradeInfo(ApiParams params) throws CloudStandIn.CloudException {
        Object devId = params.getPostData().get("devId");
        if (devId == null) {
            throw new CloudStandIn.CloudException("PARAM_ERROR", "devId missing");
        }
        JSONObject answer = new JSONObject();
        Map<String, JSONObject> parts = firmware.get(devId.toString());
        if (parts != null) {
            for (Map.Entry<String, JSONObject> part : parts.entrySet()) {
                JSONObject bean = (JSONObject) part.getValue().clone();
                String flashed = flashedVersion(devId.toString(), bean.getIntValue("type"));
                if (flashed != null) {
                    bean.put("currentVersion", flashed);
                }
                bean.put("upgradeStatus", newer(bean.getString("version"), bean.getString("currentVersion")) ? 1 : 0);
                answer.put(part.getKey(), bean);
            }
        }
        return answer;
    }

    /** The version the device reported after an OTA of that part (type 9: its gateway module; a mesh node: its mesh transfer), if any. */
    static String flashedVersion(String devId, int type) {
        com.tuya.smart.sdk.bean.DeviceBean device = com.tuya.smart.home.sdk.TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        String meshFlashed = type == 9 ? null : com.tuya.smart.android.blemesh.MeshOtaStandIn.getFlashedVersion(devId);
        if (meshFlashed != null) {
            return meshFlashed;
        }
        return device == null ? null
                : com.tuya.smart.home.sdk.TuyaHomeSdk.getBleManager().getFlashedVersion(device.getUuid(), type == 9 ? 1 : 0);
    }

    private static boolean newer(String version, String current) {
        if (version == null) {
            return false;
        }
        if (current == null) {
            return true;
        }
        String[] a = version.split("\\.");
        String[] b = current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
            int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }
}
