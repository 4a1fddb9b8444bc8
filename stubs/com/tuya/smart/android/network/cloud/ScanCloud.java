// Stand-in for the cloud behind code scanning: it parses a scanned device code (what its query
// names), binds the device whose label holds a scanned uuid (GPRS, NB, "addDevice" links) to a home,
// and adds a virtual device of a product; bound devices go into the home SDK's data cache.
package com.tuya.smart.android.network.cloud;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.CloudStandIn;
import com.tuya.smart.home.sdk.ActivatorStandIn;
import com.tuya.smart.home.sdk.NearbyStandIn;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public final class ScanCloud {
    public static final String API_PARSE = "tuya.m.qrcode.parse";
    public static final String API_BIND = "tuya.m.device.user.bind";
    public static final String API_NB_BIND = "tuya.m.nb.device.user.bind";
    public static final String API_VIRTUAL_ADD = "tuya.m.device.virtual.add";
    public static final String NOT_RECOGNIZED = "QR_PROTOCOL_NOT_RECOGNIZED";
    public static final String PARAM_ERROR = "PARAM_ERROR";
    public static final String DEVICE_NOT_FOUND = "DEVICE_NOT_FOUND";
    private static int virtualSequence;

    public static void register(CloudStandIn cloud) {
        cloud.register(API_PARSE, ScanCloud::parse);
        cloud.register(API_BIND, ScanCloud::bind);
        cloud.register(API_NB_BIND, ScanCloud::bind);
        cloud.register(API_VIRTUAL_ADD, ScanCloud::addVirtual);
    }

    /**
     * A device's code is a link whose query names the device: "uuid" (and "v" 2.0 or above) for a
     * device that pairs by its uuid, "nbToken" for an NB device, "pid" with "uuid" for a device to
     * bind to a product. Anything else is not a device code.
     */
    private static Object parse(ApiParams p) throws CloudStandIn.CloudException {
        String code = String.valueOf(p.getPostData().get("code"));
        Uri uri = Uri.parse(code);
        if (uri.isOpaque() || uri.getQuery() == null) {
            throw new CloudStandIn.CloudException(NOT_RECOGNIZED, "not a device code");
        }
        String uuid = uri.getQueryParameter("uuid");
        String pid = uri.getQueryParameter("pid");
        String nbToken = uri.getQueryParameter("nbToken");
        JSONObject data = new JSONObject();
        JSONObject answer = new JSONObject();
        if (!TextUtils.isEmpty(nbToken)) {
            data.put("id", nbToken);
            answer.put("actionName", "device_net_conn_bind_nb");
        } else if (!TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(pid)) {
            data.put("id", pid);
            data.put("uuid", uuid);
            answer.put("actionName", "device_net_conn");
        } else if (!TextUtils.isEmpty(uuid)) {
            data.put("uuid", uuid);
            answer.put("actionName", "device_net_conn_multi_ver");
        } else {
            throw new CloudStandIn.CloudException(NOT_RECOGNIZED, "not a device code");
        }
        answer.put("actionData", data);
        return answer;
    }

    /**
     * The device whose label holds the scanned uuid ("token", for NB "hid") joins the home ("gid") as
     * pairing binds it, of its product, in the project's area for devices in no area; a uuid that no
     * device holds binds nothing.
     */
    private static Object bind(ApiParams p) throws CloudStandIn.CloudException {
        String uuid = (String) p.getPostData().get(p.getPostData().containsKey("hid") ? "hid" : "token");
        if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(p.getGid())) {
            throw new CloudStandIn.CloudException(PARAM_ERROR, "token and home are required");
        }
        List<String[]> found = NearbyStandIn.take("qr", uuid);
        if (found.isEmpty()) {
            throw new CloudStandIn.CloudException(DEVICE_NOT_FOUND, "No device holds this code");
        }
        DeviceBean device = ActivatorStandIn.deviceOf(found.get(0)[0], found.get(0)[1]);
        TuyaHomeSdk.getDataInstance().addDevice(Long.parseLong(p.getGid()), device);
        LightingCloud.getInstance().unassign(Long.parseLong(p.getGid()), device.getDevId());
        JSONObject answer = new JSONObject();
        answer.put("devId", device.getDevId());
        answer.put("name", device.getName());
        return answer;
    }

    /** A new virtual device of the product (of the catalogue's, where it lists it) joins the home. */
    private static synchronized Object addVirtual(ApiParams p) throws CloudStandIn.CloudException {
        Object pid = p.getPostData().get("productId");
        if (pid == null || TextUtils.isEmpty(p.getGid())) {
            throw new CloudStandIn.CloudException(PARAM_ERROR, "product and home are required");
        }
        DeviceBean device = ActivatorStandIn.deviceOf("vdev" + pid + (++virtualSequence), String.valueOf(pid), String.valueOf(pid));
        TuyaHomeSdk.getDataInstance().addDevice(Long.parseLong(p.getGid()), device);
        JSONObject answer = new JSONObject();
        answer.put("devId", device.getDevId());
        return answer;
    }
}
