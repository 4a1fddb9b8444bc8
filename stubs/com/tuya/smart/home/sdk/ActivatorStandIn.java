// Stand-in for the home SDK's pairing (the devices are not rebuilt): it gets tokens from the cloud
// stand-in and, for a token the cloud issued, looks each second for the devices in pairing mode
// that the pairing reaches (NearbyStandIn) and reports each as a device of its product, bound to
// the token's home; with none found within the time the app gives, the activator's timeout error.
package com.tuya.smart.home.sdk;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.network.CloudStandIn;
import com.tuya.smart.android.network.cloud.DeviceConfigCloud;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaQRCodeActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.UiInfo;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class ActivatorStandIn {
    public static final String TOKEN_INVALID = "TOKEN_INVALID";
    public static final String SSID_EMPTY = "SSID_EMPTY";
    public static final String UUID_EMPTY = "UUID_EMPTY";
    public static final String TIMEOUT = "TIMEOUT";
    /** Time between two looks for the devices a pairing reaches. */
    public static final long ANSWER_DELAY = 1000L;
    /** The search time, in seconds, of a pairing the app gives none. */
    private static final long DEFAULT_TIME_OUT = 100L;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public void getActivatorToken(long homeId, ITuyaActivatorGetToken callback) {
        getActivatorToken(homeId, null, callback);
    }

    public void getActivatorToken(long homeId, String pid, final ITuyaActivatorGetToken callback) {
        ApiParams params = new ApiParams(DeviceConfigCloud.API_TOKEN, "2.0");
        params.putPostData("homeId", homeId);
        if (!TextUtils.isEmpty(pid)) {
            params.putPostData("pid", pid);
        }
        final BusinessResponse response = CloudStandIn.getInstance().handle(params);
        MAIN.post(() -> {
            if (response.isSuccess()) {
                callback.onSuccess(((JSONObject) JSONObject.toJSON(response.getResult())).getString("token"));
            } else {
                callback.onFailure(response.getErrorCode(), response.getErrorMsg());
            }
        });
    }

    /** EZ: every device in EZ mode that hears the network's password, until the time is up. */
    public ITuyaActivator newMultiActivator(ActivatorBuilder builder) {
        return newActivator(builder, true);
    }

    public ITuyaActivator newActivator(ActivatorBuilder builder) {
        return newActivator(builder, false);
    }

    /**
     * EZ takes the devices in EZ mode that hear this network's SSID and password; AP configures the
     * device whose hotspot the phone is on, which joins only the network whose password it was given.
     */
    private ITuyaActivator newActivator(final ActivatorBuilder builder, final boolean multi) {
        return new Run(builder.getListener(), builder.getTimeOut()) {
            private Long homeId;

            @Override
            boolean search() {
                if (TextUtils.isEmpty(builder.getSsid())) {
                    listener.onError(SSID_EMPTY, "no Wi-Fi network given");
                    return true;
                }
                if (homeId == null && (homeId = DeviceConfigCloud.getInstance().useToken(builder.getToken())) == null) {
                    listener.onError(TOKEN_INVALID, "token was not issued or is used up");
                    return true;
                }
                List<String[]> found = builder.getActivatorModel() == ActivatorModelEnum.TY_AP
                        ? NearbyStandIn.take("ap", phoneSsid(), builder.getSsid(), builder.getPassword())
                        : NearbyStandIn.take("ez", builder.getSsid(), builder.getPassword());
                for (String[] device : found) {
                    report(homeId, device[0], device[1]);
                }
                return !multi && !found.isEmpty();
            }
        };
    }

    /** The SSID of the network the phone's Wi-Fi is joined to, or "". */
    private static String phoneSsid() {
        WifiManager wifi = (WifiManager) TuyaSdk.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null || !wifi.isWifiEnabled() ? null : wifi.getConnectionInfo();
        String ssid = info == null || info.getSSID() == null ? "" : info.getSSID();
        return ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"") ? ssid.substring(1, ssid.length() - 1) : ssid;
    }

    /** The powered device that carries the uuid on its label joins the home. */
    public ITuyaActivator newQRCodeDevActivator(final TuyaQRCodeActivatorBuilder builder) {
        return new Run(builder.getListener(), builder.getTimeOut()) {
            @Override
            boolean search() {
                if (TextUtils.isEmpty(builder.getUuid())) {
                    listener.onError(UUID_EMPTY, "no device uuid given");
                    return true;
                }
                List<String[]> found = NearbyStandIn.take("qr", builder.getUuid());
                for (String[] device : found) {
                    report(builder.getHomeId(), device[0], device[1]);
                }
                return !found.isEmpty();
            }
        };
    }

    public static final String GATEWAY_UNKNOWN = "GATEWAY_UNKNOWN";

    public GwActivatorStandIn newTuyaGwActivator() {
        return new GwActivatorStandIn();
    }

    /** The gateway adds the sub-devices in pairing mode next to it, into the gateway's home. */
    ITuyaActivator newSubDevActivator(final com.tuya.smart.home.sdk.builder.TuyaGwSubDevActivatorBuilder builder) {
        return new Run(builder.getListener(), builder.getTimeOut()) {
            @Override
            boolean search() {
                final String gwId = builder.getDevId();
                Long homeId = TuyaHomeSdk.getDataInstance().getDeviceHomeId(gwId);
                if (homeId == null) {
                    listener.onError(GATEWAY_UNKNOWN, "no such gateway in a home");
                    return true;
                }
                for (String[] device : NearbyStandIn.takeNextTo(Collections.singletonList(gwId), ActivatorStandIn::isSubDevice)) {
                    report(homeId, device[0], device[1], d -> {
                        d.setZigBeeSubDev(true);
                        d.setMeshId(gwId);
                    });
                }
                return false;
            }
        };
    }

    /** A product of Zigbee (capability bit 12) without Wi-Fi (bit 0): it joins through a gateway. */
    private static boolean isSubDevice(String productId) {
        JSONObject product = DeviceConfigCloud.getInstance().productOf(productId);
        int capability = product == null ? 0 : product.getIntValue("capability");
        return (capability & 0x1000) != 0 && (capability & 0x1) == 0;
    }

    /** The wired gateway found on the LAN is bound to the token's home under its own id. */
    public ITuyaActivator newGwActivator(final com.tuya.smart.home.sdk.builder.TuyaGwActivatorBuilder builder) {
        return new Run(builder.getListener(), builder.getTimeOut()) {
            @Override
            boolean search() {
                Long homeId = DeviceConfigCloud.getInstance().useToken(builder.getToken());
                if (homeId == null) {
                    listener.onError(TOKEN_INVALID, "token was not issued or is used up");
                } else if (builder.getHgwBean() == null || TextUtils.isEmpty(builder.getHgwBean().getGwId())) {
                    listener.onError(GATEWAY_UNKNOWN, "no gateway given");
                } else {
                    // The gateway is of the product it answered the LAN search with.
                    report(homeId, builder.getHgwBean().getGwId(), builder.getHgwBean().getProductKey());
                }
                return true;
            }
        };
    }

    /** The QR code the app last showed on the phone's screen for a camera to read. */
    private static volatile String shownCode;

    /**
     * Camera pairing: the QR code the app shows holds the Wi-Fi and the token; a camera in pairing
     * mode in front of the phone reads it and, given its network's password, joins the token's home.
     */
    public com.tuya.smart.sdk.api.ITuyaCameraDevActivator newCameraDevActivator(final com.tuya.smart.home.sdk.builder.TuyaCameraActivatorBuilder builder) {
        final com.tuya.smart.sdk.api.ITuyaSmartCameraActivatorListener cameraListener = builder.getListener();
        final Run run = new Run(new ITuyaSmartActivatorListener() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                cameraListener.onError(errorCode, errorMsg);
            }

            @Override
            public void onActiveSuccess(DeviceBean devResp) {
                cameraListener.onActiveSuccess(devResp);
            }

            @Override
            public void onStep(String step, Object data) {
            }
        }, builder.getTimeOut()) {
            private Long homeId;

            @Override
            boolean search() {
                JSONObject code = JSON.parseObject(shownCode);
                if (code == null) {
                    return false;
                }
                if (homeId == null && (homeId = DeviceConfigCloud.getInstance().useToken(code.getString("t"))) == null) {
                    listener.onError(TOKEN_INVALID, "token was not issued or is used up");
                    return true;
                }
                List<String[]> found = NearbyStandIn.take("camera", code.getString("s"), code.getString("p"));
                for (String[] device : found) {
                    report(homeId, device[0], device[1]);
                }
                return !found.isEmpty();
            }
        };
        return new com.tuya.smart.sdk.api.ITuyaCameraDevActivator() {
            @Override
            public void createQRCode() {
                JSONObject code = new JSONObject();
                code.put("s", builder.getSsid());
                code.put("p", builder.getPassword());
                code.put("t", builder.getToken());
                shownCode = code.toJSONString();
                cameraListener.onQRCodeSuccess(shownCode);
            }

            @Override
            public void start() {
                run.start();
            }

            @Override
            public void stop() {
                run.stop();
            }

            @Override
            public void onDestroy() {
                run.onDestroy();
            }
        };
    }

    /** EZ search: the devices in EZ mode that hear this network's SSID and password join the token's home. */
    public ITuyaActivator newEZWifiConfigDevActivator(final ActivatorBuilder builder) {
        return new Run(builder.getListener(), builder.getTimeOut()) {
            @Override
            boolean search() {
                Long homeId = DeviceConfigCloud.getInstance().peekToken(builder.getToken());
                if (homeId == null) {
                    listener.onError(TOKEN_INVALID, "token was not issued");
                    return true;
                }
                for (String[] device : NearbyStandIn.take("ez", builder.getSsid(), builder.getPassword())) {
                    report(homeId, device[0], device[1]);
                }
                return false;
            }
        };
    }

    /** Free-password pairing: the asked home devices hand the network to new devices next to them. */
    public ITuyaActivator newAutoConfigDevActivator(com.tuya.smart.home.sdk.builder.TuyaAutoConfigActivatorBuilder builder) {
        return newNextToActivator(builder);
    }

    /** Gateway-router pairing: new devices next to the asked router gateways join through them. */
    public ITuyaActivator newGatewayRouterDevActivator(com.tuya.smart.home.sdk.builder.TuyaAutoConfigActivatorBuilder builder) {
        return newNextToActivator(builder);
    }

    /**
     * A Wi-Fi device joins the token's home; a Zigbee one becomes a sub-device of the home device it
     * is next to, in that device's home.
     */
    private ITuyaActivator newNextToActivator(final com.tuya.smart.home.sdk.builder.TuyaAutoConfigActivatorBuilder builder) {
        return new Run(builder.getListener(), 0) {
            @Override
            boolean search() {
                Long homeId = DeviceConfigCloud.getInstance().peekToken(builder.getToken());
                if (homeId == null) {
                    listener.onError(TOKEN_INVALID, "token was not issued");
                    return true;
                }
                for (final String[] device : NearbyStandIn.takeNextTo(builder.getDevIds(), pid -> true)) {
                    Long parentHome = TuyaHomeSdk.getDataInstance().getDeviceHomeId(device[2]);
                    if (isSubDevice(device[1]) && parentHome != null) {
                        report(parentHome, device[0], device[1], d -> {
                            d.setZigBeeSubDev(true);
                            d.setMeshId(device[2]);
                        });
                    } else {
                        report(homeId, device[0], device[1]);
                    }
                }
                return false;
            }
        };
    }

    /**
     * A device of the cloud's product as pairing binds it: its name, icon, category and top
     * category, schema, dps and panel, online in the cloud; a bare one for a product the cloud
     * does not know.
     */
    public static DeviceBean deviceOf(String devId, String productId) {
        return deviceOf(devId, productId, devId);
    }

    /** As above; a device of a product the cloud does not know keeps its own name. */
    public static DeviceBean deviceOf(String devId, String productId, String name) {
        JSONObject type = DeviceConfigCloud.getInstance().productOf(productId);
        DeviceBean device = new DeviceBean();
        device.setDevId(devId);
        device.setProductId(productId);
        ProductBean product = new ProductBean();
        product.setId(productId);
        if (type != null) {
            device.setName(type.getString("name"));
            device.setIconUrl(type.getString("icon"));
            device.setCategory(type.getString("category"));
            device.setParentCategory(type.getString("parentCategory"));
            device.setSupportGroup(type.getBooleanValue("supportGroup"));
            product.setCategory(type.getString("category"));
            product.setCapability(type.getIntValue("capability"));
            product.setUiInfo(type.getObject("uiInfo", UiInfo.class));
            String schema = type.getString("schema");
            if (schema != null) {
                ProductBean.SchemaInfo info = new ProductBean.SchemaInfo();
                info.setSchema(schema);
                product.setSchemaInfo(info);
                device.setSchema(schema);
                for (SchemaBean dp : JSON.parseArray(schema, SchemaBean.class)) {
                    device.getSchemaMap().put(dp.getId(), dp);
                }
                device.setDps(new LinkedHashMap<String, Object>(type.getJSONObject("dps")));
            }
            // The app's panel runtime runs the product's React Native panel.
            device.setRnFind(product.getUiInfo() != null && "RN".equals(product.getUiInfo().getType()));
            device.setAppRnVersion(TuyaSdk.getRnVersion());
        }
        if (TextUtils.isEmpty(device.getName())) {
            device.setName(name);
        }
        device.setProductBean(product);
        device.setIsOnline(true);
        device.setCloudOnline(true);
        return device;
    }

    private abstract static class Run implements ITuyaActivator {
        final ITuyaSmartActivatorListener listener;
        private final long timeOutMillis;
        private final Runnable look = this::look;
        private final Runnable timeOut = this::timeOut;
        private boolean running;
        private int reported;

        /** timeOut: the search time the app gives, in seconds. */
        Run(ITuyaSmartActivatorListener listener, long timeOut) {
            this.listener = listener;
            this.timeOutMillis = (timeOut > 0 ? timeOut : DEFAULT_TIME_OUT) * 1000L;
        }

        /** Looks once for the devices the pairing reaches; true when the pairing is over. */
        abstract boolean search();

        private void look() {
            if (!running) {
                return;
            }
            if (search()) {
                stop();
            } else {
                MAIN.postDelayed(look, ANSWER_DELAY);
            }
        }

        private void timeOut() {
            boolean none = running && reported == 0;
            stop();
            if (none) {
                listener.onError(TIMEOUT, "no device was found in time");
            }
        }

        void report(long homeId, String devId, String productId) {
            report(homeId, devId, productId, null);
        }

        /** The device of its product, with its own marks (e.g. a gateway's sub-device) set, joins the home. */
        void report(long homeId, String devId, String productId, java.util.function.Consumer<DeviceBean> marks) {
            DeviceBean device = deviceOf(devId, productId);
            if (marks != null) {
                marks.accept(device);
            }
            reported++;
            TuyaHomeSdk.getDataInstance().addDevice(homeId, device);
            listener.onStep("device_find", devId);
            listener.onStep("device_bind_success", device);
            listener.onActiveSuccess(device);
        }

        @Override
        public void start() {
            running = true;
            MAIN.postDelayed(look, ANSWER_DELAY);
            MAIN.postDelayed(timeOut, timeOutMillis);
        }

        @Override
        public void stop() {
            running = false;
            MAIN.removeCallbacks(look);
            MAIN.removeCallbacks(timeOut);
        }

        @Override
        public void onDestroy() {
            stop();
        }
    }
}
