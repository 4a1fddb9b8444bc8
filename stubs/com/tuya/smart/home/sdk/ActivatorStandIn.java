// Stand-in for the home SDK's pairing (the devices are not rebuilt): it gets tokens from the cloud
// stand-in, and for a token the cloud issued it reports the device the app asked to add, bound to
// the token's home; otherwise the activator's error.
package com.tuya.smart.home.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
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
import com.tuya.smart.sdk.enums.ActivatorModelEnum;
import com.tuyasmart.stencil.utils.PreferencesUtil;

public class ActivatorStandIn {
    public static final String TOKEN_INVALID = "TOKEN_INVALID";
    public static final String SSID_EMPTY = "SSID_EMPTY";
    public static final String UUID_EMPTY = "UUID_EMPTY";
    /** Time the stand-in device takes to answer. */
    public static final long ANSWER_DELAY = 1000L;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static int sequence;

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

    public ITuyaActivator newMultiActivator(ActivatorBuilder builder) {
        return newActivator(builder);
    }

    public ITuyaActivator newActivator(final ActivatorBuilder builder) {
        return new Run(builder.getListener()) {
            @Override
            void answer() {
                if (TextUtils.isEmpty(builder.getSsid())) {
                    listener.onError(SSID_EMPTY, "no Wi-Fi network given");
                    return;
                }
                Long homeId = DeviceConfigCloud.getInstance().useToken(builder.getToken());
                if (homeId == null) {
                    listener.onError(TOKEN_INVALID, "token was not issued or is used up");
                    return;
                }
                String mode = builder.getActivatorModel() == ActivatorModelEnum.TY_AP ? "ap" : "ez";
                report(homeId, "vdev" + mode + (++sequence));
            }
        };
    }

    public ITuyaActivator newQRCodeDevActivator(final TuyaQRCodeActivatorBuilder builder) {
        return new Run(builder.getListener()) {
            @Override
            void answer() {
                if (TextUtils.isEmpty(builder.getUuid())) {
                    listener.onError(UUID_EMPTY, "no device uuid given");
                    return;
                }
                report(builder.getHomeId(), builder.getUuid());
            }
        };
    }

    public static final String GATEWAY_UNKNOWN = "GATEWAY_UNKNOWN";

    public GwActivatorStandIn newTuyaGwActivator() {
        return new GwActivatorStandIn();
    }

    /** The gateway of the home adds one sub-device in pairing mode, into the gateway's home. */
    ITuyaActivator newSubDevActivator(final com.tuya.smart.home.sdk.builder.TuyaGwSubDevActivatorBuilder builder) {
        return new Run(builder.getListener()) {
            @Override
            void answer() {
                Long homeId = TuyaHomeSdk.getDataInstance().getDeviceHomeId(builder.getDevId());
                if (homeId == null) {
                    listener.onError(GATEWAY_UNKNOWN, "no such gateway in a home");
                    return;
                }
                report(homeId, builder.getDevId() + "_sub" + (++sequence));
            }
        };
    }

    /** The wired gateway found on the LAN is bound to the token's home under its own id. */
    public ITuyaActivator newGwActivator(final com.tuya.smart.home.sdk.builder.TuyaGwActivatorBuilder builder) {
        return new Run(builder.getListener()) {
            @Override
            void answer() {
                Long homeId = DeviceConfigCloud.getInstance().useToken(builder.getToken());
                if (homeId == null) {
                    listener.onError(TOKEN_INVALID, "token was not issued or is used up");
                    return;
                }
                if (builder.getHgwBean() == null || TextUtils.isEmpty(builder.getHgwBean().getGwId())) {
                    listener.onError(GATEWAY_UNKNOWN, "no gateway given");
                    return;
                }
                // The gateway is of the product it answered the LAN search with.
                ApiParams params = new ApiParams(DeviceConfigCloud.API_PRODUCT, "1.0");
                params.putPostData("productId", builder.getHgwBean().getProductKey());
                BusinessResponse product = CloudStandIn.getInstance().handle(params);
                report(homeId, builder.getHgwBean().getGwId(),
                        product.isSuccess() ? (JSONObject) JSONObject.toJSON(product.getResult()) : null);
            }
        };
    }

    /**
     * Camera pairing: the QR code holds the Wi-Fi and the token; the camera that read it joins the
     * token's home.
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
        }) {
            @Override
            void answer() {
                Long homeId = DeviceConfigCloud.getInstance().useToken(builder.getToken());
                if (homeId == null) {
                    listener.onError(TOKEN_INVALID, "token was not issued or is used up");
                    return;
                }
                report(homeId, "vdevcam" + (++sequence));
            }
        };
        return new com.tuya.smart.sdk.api.ITuyaCameraDevActivator() {
            @Override
            public void createQRCode() {
                JSONObject code = new JSONObject();
                code.put("s", builder.getSsid());
                code.put("p", builder.getPassword());
                code.put("t", builder.getToken());
                cameraListener.onQRCodeSuccess(code.toJSONString());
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
        return new Run(builder.getListener()) {
            @Override
            void answer() {
                Long homeId = DeviceConfigCloud.getInstance().peekToken(builder.getToken());
                if (homeId == null) {
                    listener.onError(TOKEN_INVALID, "token was not issued");
                    return;
                }
                for (String[] device : NearbyStandIn.takeEz(builder.getSsid(), builder.getPassword())) {
                    report(homeId, device[0], productJson(device[1]));
                }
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
     * A Wi-Fi device joins the token's home; a Zigbee one (capability bit 12 without bit 0) becomes
     * a sub-device of the home device it is next to, in that device's home.
     */
    private ITuyaActivator newNextToActivator(final com.tuya.smart.home.sdk.builder.TuyaAutoConfigActivatorBuilder builder) {
        return new Run(builder.getListener()) {
            @Override
            void answer() {
                Long homeId = DeviceConfigCloud.getInstance().peekToken(builder.getToken());
                if (homeId == null) {
                    listener.onError(TOKEN_INVALID, "token was not issued");
                    return;
                }
                for (final String[] device : NearbyStandIn.takeNextTo(builder.getDevIds())) {
                    JSONObject product = productJson(device[1]);
                    int capability = product == null ? 0 : product.getIntValue("capability");
                    Long parentHome = TuyaHomeSdk.getDataInstance().getDeviceHomeId(device[2]);
                    if ((capability & 0x1000) != 0 && (capability & 0x1) == 0 && parentHome != null) {
                        report(parentHome, device[0], product, d -> {
                            d.setZigBeeSubDev(true);
                            d.setMeshId(device[2]);
                        });
                    } else {
                        report(homeId, device[0], product);
                    }
                }
            }
        };
    }

    /** The cloud's product JSON for a product id, or null for a product it does not know. */
    private static JSONObject productJson(String productId) {
        ApiParams params = new ApiParams(DeviceConfigCloud.API_PRODUCT, "1.0");
        params.putPostData("productId", productId);
        BusinessResponse product = CloudStandIn.getInstance().handle(params);
        return product.isSuccess() ? (JSONObject) JSONObject.toJSON(product.getResult()) : null;
    }

    private abstract static class Run implements ITuyaActivator {
        final ITuyaSmartActivatorListener listener;
        private final Runnable task = this::answer;
        private boolean running;

        Run(ITuyaSmartActivatorListener listener) {
            this.listener = listener;
        }

        abstract void answer();

        /** The device the app asked to add: the device type the app stored for this pairing. */
        void report(long homeId, String devId) {
            JSONObject type = null;
            try {
                type = JSONObject.parseObject(PreferencesUtil.getString("wrapper_device_type_config_json"));
            } catch (Exception ignored) {
            }
            report(homeId, devId, type);
        }

        /** The device of the given product (the cloud's product JSON), or a bare one for null. */
        void report(long homeId, String devId, JSONObject type) {
            report(homeId, devId, type, null);
        }

        /** As above, with the device's own marks (e.g. a gateway's sub-device) set before it is reported. */
        void report(long homeId, String devId, JSONObject type, java.util.function.Consumer<DeviceBean> marks) {
            DeviceBean device = new DeviceBean();
            device.setDevId(devId);
            ProductBean product = new ProductBean();
            if (type != null) {
                device.setName(type.getString("name"));
                device.setProductId(type.getString("id"));
                device.setIconUrl(type.getString("icon"));
                product.setId(type.getString("id"));
                product.setCategory(type.getString("category"));
                product.setCapability(type.getIntValue("capability"));
            }
            if (TextUtils.isEmpty(device.getName())) {
                device.setName(devId);
            }
            device.setProductBean(product);
            if (marks != null) {
                marks.accept(device);
            }
            TuyaHomeSdk.getDataInstance().addDevice(homeId, device);
            listener.onStep("device_find", devId);
            listener.onStep("device_bind_success", device);
            listener.onActiveSuccess(device);
        }

        @Override
        public void start() {
            running = true;
            MAIN.postDelayed(task, ANSWER_DELAY);
        }

        @Override
        public void stop() {
            if (running) {
                MAIN.removeCallbacks(task);
                running = false;
            }
        }

        @Override
        public void onDestroy() {
            stop();
        }
    }
}
