/*
 * Turns QR scan results into app actions and reports each outcome as a WHAT code through
 * resultSuccess or resultError. parseScanResult sends the raw text to the server, then maps the
 * returned action name to a device info, uuid or NB token result. dealScanResult takes an action
 * name with its parameters and binds a device, adds a virtual device, opens a URL or starts QR
 * login. The bind and virtual add paths read the current home id from the family service, then
 * confirm the new device with TuyaHomeSdk before reporting. The three Business objects are built
 * in the constructor and released in onDestroy.
 */
package com.tuya.smart.scan.model;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.scan.bean.DeviceTypeBean;
import com.tuya.smart.scan.business.ConfigBusiness;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.R;
import com.tuyasmart.stencil.bean.CommonDeviceBean;
import com.tuyasmart.stencil.bean.DevVirtualAdd;
import com.tuyasmart.stencil.bean.scan.ScanBean;
import com.tuyasmart.stencil.business.ClientBusiness;
import com.tuyasmart.stencil.business.StencilHomeBusiness;
import com.tuyasmart.stencil.utils.PreferencesUtil;

import java.util.Map;

public class ScanModel extends BaseModel {

    /**
     * Result codes passed to resultSuccess and resultError. The bind and virtual add failures use
     * the literal 10000 instead of one of these codes.
     */
    public static final int WHAT_GET_DEVICE_INFO_SUCCESS = 1;
    public static final int WHAT_DEVICE_BIND_SUCCESS = 2;
    public static final int WHAT_DEV_CONTROL_PANEL_OPENED = 3;
    public static final int WHAT_SCAN_PARSE_FAILURE = 4;
    public static final int WHAT_SCAN_PARSE_SUCCESS = 5;
    public static final int WHAT_SCAN_PARSE_ERROR = 6;
    public static final int WHAT_SCAN_PARSE_GET_UUID_SUCCESS = 7;
    public static final int WHAT_SCAN_PARSE_GET_NB_TOKEN_SUCCESS = 8;

    /**
     * Action names recognised by dealScanResult. "category" is matched but left unhandled.
     */
    private static final String SCAN_CATEGORY = "category";
    private static final String SCAN_ADD_DEVICE = "addDevice";
    private static final String SCAN_ADD_VIRTUAL_DEV = "addVirtualDev";
    private static final String SCAN_BROWSER = "browser";
    private static final String ACTIVITY_LOGIN_QRLOGIN = "login_qrlogin";
    private static final String SCAN_QRLOGIN = "qrLogin";

    /**
     * configInfo must equal this text exactly, case included, for a virtual device to be stored as
     * a universal panel.
     */
    private static final String IS_UNIVERSAL_PANEL = "true";

    private Context mContext;
    private final ClientBusiness mClientBusiness;
    private final StencilHomeBusiness mStencilHomeBusiness;
    private final ConfigBusiness mConfigBusiness;

    /**
     * Request code given to the router when it opens the QR login page, so the result can be
     * matched when it comes back.
     */
    public static final int REQUEST_QR_AUTH_CODE = 9;


    public ScanModel(Context context, SafeHandler handler) {
        super(context, handler);
        mContext = context;
        mClientBusiness = new ClientBusiness();
        mStencilHomeBusiness = new StencilHomeBusiness();
        mConfigBusiness = new ConfigBusiness();
    }


    /**
     * Binds a scanned device to the current home and reports WHAT_DEVICE_BIND_SUCCESS with the
     * device id only after the device query also succeeds.
     */
    public void addDevice(String uuid, String pid) {
        if (TextUtils.isEmpty(pid)) {
            // A missing pid falls back to the uuid. For example, uuid "abc" with a null pid sends
            // "abc" as both token and devId.
            pid = uuid;
        }
        AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        long gwId = familyService.getCurrentHomeId();
        mConfigBusiness.deviceBind(gwId, uuid, pid, CommonUtil.getTimeZone(), new Business.ResultListener<CommonDeviceBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, CommonDeviceBean commonDeviceBean, String s) {
                resultError(10000, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, CommonDeviceBean commonDeviceBean, String s) {
                // Looks up the device the server returned before reporting, so a failed lookup is
                // reported as an error even though the bind itself succeeded.
                TuyaHomeSdk.getDataInstance().queryDev(commonDeviceBean.getDevId(), new ITuyaDataCallback<DeviceBean>() {
                    @Override
                    public void onSuccess(DeviceBean deviceBean) {
                        resultSuccess(WHAT_DEVICE_BIND_SUCCESS, deviceBean.getDevId());
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        resultError(10000, errorCode, errorMsg);
                    }
                });

            }
        });
    }


    /**
     * Adds a virtual device to the current home. dealScanResult passes productId as deviceId and
     * token as spaceId.
     */
    public void addVirtualDev(String deviceId, String spaceId, final String configInfo) {
        AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        long gwId = familyService.getCurrentHomeId();
        mClientBusiness.addVirtualDev(gwId, deviceId, spaceId, new Business.ResultListener<DevVirtualAdd>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, DevVirtualAdd devVirtualAdd, String s) {
                resultError(10000, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, final DevVirtualAdd devVirtualAdd, String s) {
                ToastUtil.shortToast(mContext, R.string.ty_virtual_device_add_succ);
                // Stores the universal panel flag under "tyrct_universal_panel" plus the new
                // device id. It is true only for configInfo "true", so "TRUE" or null store false.
                PreferencesUtil.set("tyrct_universal_panel" + devVirtualAdd.getDevId(), TextUtils.equals(configInfo, IS_UNIVERSAL_PANEL));
                // The toast and the stored flag happen before this query, so they stay in place
                // even if the query fails.
                TuyaHomeSdk.getDataInstance().queryDev(devVirtualAdd.getDevId(), new ITuyaDataCallback<DeviceBean>() {
                    @Override
                    public void onSuccess(DeviceBean deviceBean) {
                        resultSuccess(WHAT_DEV_CONTROL_PANEL_OPENED, devVirtualAdd.getDevId());
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        resultError(10000, errorCode, errorMsg);
                    }
                });
            }
        });
    }


    /**
     * Opens the "url" parameter through the router. If the URL is missing or empty, nothing is
     * opened and nothing is reported.
     */
    public void browser(Map<String, String> map) {
        String url = map.get("url");
        if (!TextUtils.isEmpty(url)) {
            UrlRouter.execute(mContext, url);
        }
    }

    /**
     * Releases all three Business instances; requests they cancel will not reach the listeners.
     */
    @Override
    public void onDestroy() {
        mClientBusiness.onDestroy();
        mStencilHomeBusiness.onDestroy();
        mConfigBusiness.onDestroy();
    }


    /**
     * Returns true once an action has been dispatched. An empty or null action, "category" or an
     * unknown action returns false, leaving the caller to handle it.
     */
    public boolean dealScanResult(String action, Map<String, String> map) {
        if (!TextUtils.isEmpty(action)) {
            switch (action) {
                // Breaks out of the switch to reach the shared false result.
                case SCAN_CATEGORY:
                    break;
                case SCAN_ADD_DEVICE:
                    // The scanned devId is used as the pid for the bind.
                    addDevice(map.get("uuid"), map.get("devId"));
                    return true;
                case SCAN_ADD_VIRTUAL_DEV:
                    addVirtualDev(map.get("productId"), map.get("token"), map.get("configInfo"));
                    return true;
                case SCAN_BROWSER:
                    browser(map);
                    return true;
                case SCAN_QRLOGIN:
                    Bundle bundle = new Bundle();
                    bundle.putString("token", map.get("token"));
                    // Opens the QR login page, built as scheme plus "://login_qrlogin", with the
                    // scanned token in a bundle and REQUEST_QR_AUTH_CODE as the request code.
                    UrlRouter.execute(mContext, UrlRouter.getScheme() + "://" + ACTIVITY_LOGIN_QRLOGIN, bundle, REQUEST_QR_AUTH_CODE);
                    return true;
            }
        }
        return false;
    }


    /**
     * Uses the shared ConfigBusiness instance, which onDestroy releases.
     */
    public void parseScanResult(final String scanResult) {
        ConfigBusiness business = mConfigBusiness;
        business.parseScanResult(scanResult, new Business.ResultListener<ScanBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ScanBean scanBean, String s) {
                // An unrecognised QR protocol is not treated as an error. The raw text goes out as
                // WHAT_SCAN_PARSE_ERROR through resultSuccess, the same code the success path uses
                // for unknown actions. Any other failure becomes WHAT_SCAN_PARSE_FAILURE.
                if (businessResponse.getErrorCode().equals("QR_PROTOCOL_NOT_RECOGNIZED")) {
                    resultSuccess(WHAT_SCAN_PARSE_ERROR, scanResult);
                } else {
                    resultError(WHAT_SCAN_PARSE_FAILURE, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ScanBean scanBean, String s) {
                // If the bean or its action name is null, nothing is reported.
                if (scanBean != null && scanBean.getActionName() != null) {
                    if (scanBean.getActionName().equals("device_net_conn")) {
                        dealScanPid(scanBean);
                    } else if (scanBean.getActionName().equals("device_net_conn_multi_ver")) {
                        dealScanQrcodeConfig(scanBean);
                    } else if (scanBean.getActionName().equals("device_net_conn_bind_nb")) {
                        dealScanNBConfig(scanBean);
                    } else {
                        // Any other action name hands the original scanned text back to the
                        // caller.
                        resultSuccess(WHAT_SCAN_PARSE_ERROR, scanResult);
                    }
                }
            }
        });
    }

    /**
     * Extracts the uuid from a multi-version network config QR code.
     */
    private void dealScanQrcodeConfig(ScanBean scanBean) {
        try {
            // Serialises actionData to JSON and parses it back so its fields map onto
            // DeviceTypeBean. A parse exception becomes WHAT_SCAN_PARSE_FAILURE with code
            // "JSONEXCEPTION".
            String jsonString = JSONObject.toJSONString(scanBean.getActionData());
            DeviceTypeBean deviceBean = JSONObject.parseObject(jsonString, DeviceTypeBean.class);
            if (null != deviceBean) {
                // A null bean reports nothing. A bean whose uuid is missing still reports success,
                // with a null uuid.
                resultSuccess(WHAT_SCAN_PARSE_GET_UUID_SUCCESS, deviceBean.getUuid());
            }
        } catch (Exception e) {
            resultError(WHAT_SCAN_PARSE_FAILURE, "JSONEXCEPTION", e.getMessage());
        }
    }

    /**
     * Uses the same JSON round trip as dealScanQrcodeConfig, but reports the bean's id as the NB
     * token.
     */
    private void dealScanNBConfig(ScanBean scanBean) {
        try {
            String jsonString = JSONObject.toJSONString(scanBean.getActionData());
            DeviceTypeBean deviceBean = JSONObject.parseObject(jsonString, DeviceTypeBean.class);
            if (null != deviceBean) {
                resultSuccess(WHAT_SCAN_PARSE_GET_NB_TOKEN_SUCCESS, deviceBean.getId());
            }
        } catch (Exception e) {
            resultError(WHAT_SCAN_PARSE_FAILURE, "JSONEXCEPTION", e.getMessage());
        }
    }

    /**
     * Reports the whole DeviceTypeBean for a "device_net_conn" code through the same JSON round
     * trip.
     */
    private void dealScanPid(ScanBean scanBean) {
        try {
            String jsonString = JSONObject.toJSONString(scanBean.getActionData());
            DeviceTypeBean deviceBean = JSONObject.parseObject(jsonString, DeviceTypeBean.class);
            // Unlike the uuid and NB paths, there is no null check here, so a null bean is
            // reported as WHAT_GET_DEVICE_INFO_SUCCESS.
            resultSuccess(WHAT_GET_DEVICE_INFO_SUCCESS, deviceBean);
        } catch (Exception e) {
            resultError(WHAT_SCAN_PARSE_FAILURE, "JSONEXCEPTION", e.getMessage());
        }
    }


}
