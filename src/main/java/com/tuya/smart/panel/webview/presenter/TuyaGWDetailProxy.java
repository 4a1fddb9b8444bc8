/*
 * Acts as the "TYSmart" JavaScript bridge plugin for the device panel page. execute maps each
 * action string from the page to a handler. Each handler parses the JSON payload with fastjson and
 * then either calls the device SDK, calls back into SmartDevicePresenter for title, button,
 * full-screen and colour changes, opens a screen, or sends a business API request. Replies go to
 * the page through the CallBackContext, with fastjson data re-wrapped as org.json objects because
 * Result takes those. initialize unpacks the presenter's positional parameters and pushes the
 * device properties to the page once.
 */
package com.tuya.smart.panel.webview.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.Base64;
import com.tuya.smart.android.common.utils.HexUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.alarm.activity.AlarmActivity;
import com.tuya.smart.panel.base.utils.PanelUtils;
import com.tuya.smart.panel.reactnative.utils.ShakeAndVoiceHolder;
import com.tuya.smart.panel.webview.utils.AlertPickDialog;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;
import com.tuyasmart.stencil.app.Wgine;
import com.tuyasmart.stencil.bean.AlertPickBean;
import com.tuyasmart.stencil.bean.GWDetailMenuBean;
import com.tuyasmart.stencil.bean.location.LocationBean;
import com.tuyasmart.stencil.business.StencilHomeBusiness;
import com.tuyasmart.stencil.component.webview.BrowserHybridWebView;
import com.tuyasmart.stencil.component.webview.jsbridge.ApiPlugin;
import com.tuyasmart.stencil.component.webview.jsbridge.CallBackContext;
import com.tuyasmart.stencil.component.webview.jsbridge.Result;
import com.tuyasmart.stencil.component.webview.webview.TuyaWebView;
import com.tuyasmart.stencil.global.model.TuyaSmartTasteDevice;
import com.tuyasmart.stencil.location.TuyaLocationManager;
import com.tuyasmart.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Fields are filled only by initialize, so every handler depends on it having run with the
 * presenter's parameter array.
 */
public class TuyaGWDetailProxy extends ApiPlugin {

    private BrowserHybridWebView mWebView;
    private SmartDevicePresenter mSmartDevicePresenter;
    private static final String TAG = "TuyaGWDetailProxy";
    private String mGwId;
    private String mDevId;
    private ITuyaDevice mDevice;
    private boolean mIsTasteDevice = false;

    @Override
    public void initialize(Context ctx, TuyaWebView webView, Object[] param) {
        if (param != null) {
            mWebView = (BrowserHybridWebView) param[0];
            mSmartDevicePresenter = (SmartDevicePresenter) param[1];
            mGwId = (String) param[2];
            mDevId = (String) param[3];
            mDevice = (ITuyaDevice) param[4];
            // The flag arrives boxed in the Object array; this cast unboxes it.
            mIsTasteDevice = (boolean) param[5];
        }
        // The callback context is built from the web view here, not from a page request, so the
        // property result is pushed unprompted.
        getDevProperty(new CallBackContext(mWebView));
    }


    /**
     * Payload shape is {"command": <DP JSON>, "option": n}. A missing option reads as 0, and
     * shake/voice feedback fires before the command is published. SDK error codes pass through
     * checkCommandErrorCode before reaching the page.
     */
    public void putDpData(String dpData, final CallBackContext callBack) {
        JSONObject jsonObject2 = JSONObject.parseObject(dpData);
        String command = jsonObject2.getString("command");
        int option = jsonObject2.getIntValue("option");
        playShakeAndVoice(option);
        mDevice.publishDps(command, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                callBack.error(new Result(PanelUtils.checkCommandErrorCode(code)));
            }

            @Override
            public void onSuccess() {
                callBack.success();
            }
        });
    }

    /**
     * Same as putDpData, but the publish uses the local publish mode rather than the default.
     */
    public void putLocalDpData(String dpData, final CallBackContext callBack) {
        JSONObject jsonObject2 = JSONObject.parseObject(dpData);
        String command = jsonObject2.getString("command");
        int option = jsonObject2.getIntValue("option");
        playShakeAndVoice(option);
        mDevice.publishDps(command, TYDevicePublishModeEnum.TYDevicePublishModeLocal, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                callBack.error(new Result(PanelUtils.checkCommandErrorCode(code)));
            }

            @Override
            public void onSuccess() {
                callBack.success();
            }
        });
    }

    /**
     * Option bits for playShakeAndVoice: 1 is shake, 2 is voice, and 3 is both. For example,
     * option 3 sets both bits.
     */
    private static final int OPTION_SHAKE = 1 << 0;
    private static final int OPTION_VOICE = 1 << 1;
    //摇一摇且播放语音
    private static final int OPTION_VOICE_SHAKE = 1 << 1 | 1 << 0;
    private ShakeAndVoiceHolder mShakeAndVoiceHolder;

    /**
     * The holder is created on first use and reused afterwards; onDestroy releases it.
     */
    private void playShakeAndVoice(int option) {
        if (mShakeAndVoiceHolder == null) {
            mShakeAndVoiceHolder = new ShakeAndVoiceHolder();
        }
        mShakeAndVoiceHolder.action(option);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mShakeAndVoiceHolder != null) {
            mShakeAndVoiceHolder.destroy();
        }
    }

    public void getDpHisTimeIndex(String dpData, String callBack) {
        L.d(TAG, "getDpHisTimeIndex");
    }

    public void getDpHisTimeData(String dpData, String callBack1, String callBack2, String callBack3) {
        L.d(TAG, "getDpHisTimeData");
    }

    /**
     * Expects {"titleName": ...}. The presenter ignores an empty name.
     */
    public void setWebViewTitle(String data) {
        L.d(TAG, "setWebViewTitle");
        if (!TextUtils.isEmpty(data)) {
            JSONObject jsonObject = JSONObject.parseObject(data);
            mSmartDevicePresenter.setTitle(jsonObject.getString("titleName"));
        }
    }

    /**
     * Expects {"text", "isShow", "action"}. The Boolean from getBoolean is unboxed into the
     * presenter's boolean parameter.
     */
    public void setLeftButton(String data) {
        L.d(TAG, "setLeftButton");
        if (!TextUtils.isEmpty(data)) {
            JSONObject jsonObject = JSONObject.parseObject(data);

            mSmartDevicePresenter.setLeftButton(jsonObject.getString("text"), jsonObject.getBoolean("isShow"), jsonObject.getString("action"));
        }
    }

    /**
     * Takes its data from the taste-device store or the SDK cache, depending on the flag. An empty
     * string, which means no bean was found, replies with "{}". Otherwise the JSON text is parsed
     * into an org.json object for the result.
     */
    public void getDevInfo(CallBackContext callBack) {
        L.d(TAG, "getDevInformation");
        String mDeviceInfo;
        if (mIsTasteDevice) {
            mDeviceInfo = getTasteDeviceJsonInfo();
        } else {
            mDeviceInfo = getRealDeviceJsonInfo();
        }
        L.d(TAG, mDeviceInfo);
        if (TextUtils.isEmpty(mDeviceInfo)) {
            callBack.success(new Result("{}"));
        } else {
            try {
                org.json.JSONObject jsonObject = new org.json.JSONObject(mDeviceInfo);
                Result deviceReslut = new Result();
                deviceReslut.setData(jsonObject);
                callBack.success(deviceReslut);
            } catch (JSONException e) {
                 e.printStackTrace();
            }
        }
    }

    private String getTasteDeviceJsonInfo() {
        // Before serialising, sets the returned bean online, so a virtual device always reports
        // online. It then adds "isVDevice": true to the JSON.
        DeviceBean devBean = TuyaSmartTasteDevice.getInstance().getDev(mDevId);
        if (devBean == null) {
            return "";
        } else {
            devBean.setIsOnline(true);
            JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(devBean));
            jsonObject.put("isVDevice", true);
            return jsonObject.toJSONString();
        }
    }

    private String getRealDeviceJsonInfo() {
        // Round-trips the bean through fastjson to get a mutable map, then writes "schema" from
        // getSchema explicitly so it is present in the output.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (deviceBean == null) {
            return "";
        } else {
            JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(deviceBean));
            jsonObject.put("schema", deviceBean.getSchema());
            String mJsonstring = JSON.toJSONString(jsonObject);
            return mJsonstring;
        }
    }

    public void setRightButton(String data) {
        L.d(TAG, "setRightButton");
        if (!TextUtils.isEmpty(data)) {
            JSONObject jsonObject = JSONObject.parseObject(data);
            // "rightMenuList" is a JSON array string parsed into menu beans. The cast assumes
            // fastjson's parseArray returns an ArrayList.
            final ArrayList<GWDetailMenuBean> groupMenuBeanList = (ArrayList<GWDetailMenuBean>) JSON.parseArray(jsonObject.getString("rightMenuList"), GWDetailMenuBean.class);
            mSmartDevicePresenter.setRightButton(groupMenuBeanList);
        }
    }

    public void setFullScreen(String data) {
        L.d(TAG, "setFullScreen");
        if (!TextUtils.isEmpty(data)) {
            JSONObject jsonObject = JSONObject.parseObject(data);
            //是否全屏
            boolean isFullScreen = jsonObject.getBoolean("isFullScreen");
            mSmartDevicePresenter.setFullScreen(isFullScreen);
        }
    }

    //跳转告警界面
    public void goToAlarmListActivity(String data) {
        if (!TextUtils.isEmpty(data)) {
            Intent intent = new Intent(mWebView.getContext(), AlarmActivity.class);
            intent.putExtra("extra_gwid", mGwId);
            intent.putExtra("extra_devid", mDevId);
            intent.putExtra("extra_dp", data);
            ActivityUtils.startActivity((Activity) mWebView.getContext(), intent, 0, false);
        }
    }

    /**
     * Expects {"alertPickBean": <JSON string>}. Both confirm and cancel reply with success, so the
     * page tells them apart by an empty "selectedKey" on cancel.
     */
    public void alertPickerView(String data, final CallBackContext callBackContext) {
        if (!TextUtils.isEmpty(data)) {
            JSONObject jsonObject = JSONObject.parseObject(data);
            String alertPickBeanString = jsonObject.getString("alertPickBean");
            AlertPickBean alertPickBean = JSONObject.parseObject(alertPickBeanString, AlertPickBean.class);
            AlertPickDialog.showAlertPickDialog((Activity) mWebView.getContext(), alertPickBean, new AlertPickDialog.AlertPickCallBack() {
                @Override
                public void confirm(String selectedKey) {
                    L.d(TAG, selectedKey);
                    Result alertResult = new Result();
                    alertResult.addData("selectedKey", selectedKey);
                    callBackContext.success(alertResult);
                }

                @Override
                public void cancel() {
                    Result alertResult = new Result();
                    alertResult.addData("selectedKey", "");
                    callBackContext.success(alertResult);
                }
            });
        }
    }

    /**
     * Expects {"dpId": ...}. The success reply carries no data; it only reports that the query was
     * accepted.
     */
    public void queryDpData(String dpData, final CallBackContext callBack) {
        L.d(TAG, "queryDpData");
        if (!TextUtils.isEmpty(dpData)) {
            JSONObject jsonObject = JSONObject.parseObject(dpData);
            String dpId = jsonObject.getString("dpId");
            mDevice.getDp(dpId, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    callBack.error(new Result(PanelUtils.checkCommandErrorCode(code)));
                }

                @Override
                public void onSuccess() {
                    callBack.success();
                }
            });
        }
    }

    /**
     * The SDK's property map is cast to HashMap, serialised by fastjson and reparsed as org.json,
     * so the page receives it as a JSON object.
     */
    private void getDevProperty(final CallBackContext callBack) {
        mDevice.getDeviceProperty(new IPropertyCallback<Map>() {
            @Override
            public void onError(String code, String error) {
                callBack.error(new Result(PanelUtils.checkCommandErrorCode(code)));
            }

            @Override
            public void onSuccess(Map map) {
                Result deviceReslut = new Result();
                HashMap mHashMap = (HashMap) map;
                String mJsonstring = JSON.toJSONString(mHashMap);
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(mJsonstring);
                    deviceReslut.setData(jsonObject);
                    callBack.success(deviceReslut);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Expects {"code": ..., "value": ...}, both sent as strings. An empty payload returns without
     * any reply.
     */
    private void setDevProperty(String data, final CallBackContext callBack) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        JSONObject jsonObject = JSONObject.parseObject(data);
        String code = jsonObject.getString("code");
        String value = jsonObject.getString("value");
        mDevice.saveDeviceProperty(code, value, new IResultCallback() {
            @Override
            public void onError(String errorCode, String error) {
                callBack.error(new Result(PanelUtils.checkCommandErrorCode(errorCode)));
            }

            @Override
            public void onSuccess() {
                callBack.success();
            }
        });
    }

    /**
     * Expects {"backgroundColor": [r, g, b]}. For example, [0, 128, 255] becomes opaque colour
     * 0xFF0080FF in the presenter.
     */
    private void setTopBar(String data) {
        JSONObject jsonObject = JSONObject.parseObject(data);
        JSONArray mListObject = jsonObject.getJSONArray("backgroundColor");
        mSmartDevicePresenter.colorChange(mListObject.toArray(new Integer[mListObject.size()]));
    }

    /**
     * Payload fields: "a" is the API name, "v" its version, and "postData" the request body. A
     * missing or empty "a" is rejected with "api error" before any request is built. The request
     * carries this plugin's gateway and device ids.
     */
    public void apiRequest(String data, final CallBackContext callBack) {
        JSONObject jsonObject = JSONObject.parseObject(data);
        String a = jsonObject.getString("a");
        String postData = jsonObject.getString("postData");
        String v = jsonObject.getString("v");

        if (TextUtils.isEmpty(a)) {
            callBack.error(new Result("api error"));
            return;
        }

        StencilHomeBusiness business = new StencilHomeBusiness();
        business.apiRequest4Json(mGwId, mDevId, a, v, postData, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject netObject, String err) {
                callBack.error(new Result(PanelUtils.checkCommandErrorCode(bizResponse.getErrorCode())));
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject netObject, String err) {
                Result result = new Result();
                // A fastjson JSONObject is a Map, so the org.json Map constructor copies its
                // entries into the form Result accepts.
                org.json.JSONObject object = new org.json.JSONObject(netObject);
                result.setData(object);
                callBack.success(result);
            }
        });
    }

    /**
     * Converts a hex string to bytes, then to Base64 text. For example, "0A0B" gives bytes 0x0A
     * 0x0B and the result "Cgs=". Any exception, including bad hex, is reported to the page with
     * its message.
     */
    private void toBase64(String data, CallBackContext context) {
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = JSONObject.parseObject(data);
                String value = jsonObject.getString("value");
                byte[] result = Base64.encodeBase64(HexUtil.hexStringToBytes(value));
                Result alertResult = new Result();
                alertResult.addData("value", new String(result, "utf-8"));
                context.success(alertResult);
            }
        } catch (Exception e) {
            context.error(new Result(e.getMessage()));
        }
    }

    @Override
    public boolean execute(String action, String data, CallBackContext callBack) {
        if ("putDpData".equals(action)) {
            putDpData(data, callBack);
        } else if ("setWebViewTitle".equals(action)) {
            setWebViewTitle(data);
        } else if ("getDevInfo".equals(action)) {
            getDevInfo(callBack);
        } else if ("queryDpData".equals(action)) {
            queryDpData(data, callBack);
        } else if ("alertPickerView".equals(action)) {
            alertPickerView(data, callBack);
        } else if ("setFullScreen".equals(action)) {
            setFullScreen(data);
        } else if ("setRightButton".equals(action)) {
            setRightButton(data);
        } else if ("goToAlarmListActivity".equals(action)) {
            goToAlarmListActivity(data);
        } else if ("setLeftButton".equals(action)) {
            setLeftButton(data);
        } else if ("setDevProperty".equals(action)) {
            setDevProperty(data, callBack);
        } else if ("getDevProperty".equals(action)) {
            getDevProperty(callBack);
        } else if ("setTopBar".equals(action)) {
            setTopBar(data);
        } else if ("apiRequest".equals(action)) {
            apiRequest(data, callBack);
        } else if ("toBase64".equals(action)) {
            toBase64(data, callBack);
        } else if ("handlerUrl".equals(action)) {
            handlerUrl(data);
        } else if ("getMobileInfo".equals(action)) {
            getMobileInfo(callBack);
        } else if ("putLocalDpData".equals(action)) {
            putLocalDpData(data, callBack);
        } else {
            return false;
        }
        return true;

    }

    private void handlerUrl(String data) {
        if (!TextUtils.isEmpty(data)) {
            JSONObject jsonObject = JSONObject.parseObject(data);
            String url = jsonObject.getString("url");
            if (url.startsWith("tuyaSmart://")) {
                UrlRouter.execute(MicroContext.getApplication(), url);
            }
        }
    }

    /**
     * Reports the OS, app version, OS release, location, language, device model, ttid and network
     * region. "ele" is always sent as an empty string.
     */
    private void getMobileInfo(CallBackContext callBack) {
        Result result = new Result();
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        //地址经纬度
        LocationBean mLocationBean = TuyaLocationManager.getInstance(Wgine.appContext).getLocation();
        try {
            jsonObject.put("os", "Android");
            jsonObject.put("appVersion", Wgine.appVersion);
            jsonObject.put("osSystem", Build.VERSION.RELEASE);
            jsonObject.put("lat", mLocationBean.getLat());
            jsonObject.put("lon", mLocationBean.getLon());
            jsonObject.put("lang", TuyaUtil.getLang(TuyaSdk.getApplication()));
            jsonObject.put("ele", "");
            jsonObject.put("platform", Build.MODEL);
            jsonObject.put("ttid", Wgine.appTtid);
            jsonObject.put("service", TuyaSmartNetWork.getRegion());
        } catch (JSONException e) {
            e.printStackTrace();
            callBack.error("JSONException" + e.toString());
        }
        result.setData(jsonObject);
        callBack.success(result);
    }
}
