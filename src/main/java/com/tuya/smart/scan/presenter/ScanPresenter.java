/*
 * Turns a decoded scan string into the next screen and reacts to the results that ScanModel
 * reports back. The constructor reads extra_source_from from the hosting Activity's intent, and
 * dealDecodeMsg branches on that value. Three source values hand the content to an event or the
 * panel service and close the view. The default path either resolves a tuyaSmart-- link through
 * the model or passes the raw text to the model for parsing. The model's later results arrive in
 * handleMessage, which routes each result code to a router page, a dialog, an event or a toast.
 */
package com.tuya.smart.scan.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.panelapi.AbsPanelService;
import com.tuya.smart.scan.R;
import com.tuya.smart.scan.bean.DeviceTypeBean;
import com.tuya.smart.scan.model.IScanView;
import com.tuya.smart.scan.model.ScanModel;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.event.EventSender;
import com.tuyasmart.stencil.event.type.ScanEventModel;
import com.tuyasmart.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ScanPresenter extends BasePresenter {

    final static private String TAG = "ScanPresenter ggg";

    /**
     * Must be an Activity, because it is cast to Activity for the launch intent, the dialogs,
     * startActivity and finish().
     */
    private Context mContext;
    private final IScanView mView;
    private final ScanModel mModel;
    /**
     * Read once at construction; it selects the branch in dealDecodeMsg and is forwarded to the NB
     * config page. A missing extra leaves it null, which falls to the default branch.
     */
    private String mSourceFrom;
    public final static String URL_TUYA_SMART = "tuyaSmart://";

    public ScanPresenter(Context context, IScanView view) {
        this.mContext = context;
        this.mView = view;
        // The model is given the inherited mHandler; handleMessage below reads the result codes
        // that ScanModel defines.
        this.mModel = new ScanModel(context, mHandler);
        initIntent();
    }

    private void initIntent() {
        // Throws ClassCastException if the Context is not an Activity.
        Intent intent = ((Activity) mContext).getIntent();
        mSourceFrom = intent.getStringExtra("extra_source_from");
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every handled case casts msg.obj to Result. The payload type depends on the code: a bean
        // for WHAT_GET_DEVICE_INFO_SUCCESS and strings for WHAT_DEVICE_BIND_SUCCESS,
        // WHAT_DEV_CONTROL_PANEL_OPENED, WHAT_SCAN_PARSE_ERROR, WHAT_SCAN_PARSE_GET_UUID_SUCCESS and
        // WHAT_SCAN_PARSE_GET_NB_TOKEN_SUCCESS, while WHAT_SCAN_PARSE_FAILURE and 10000 only use the
        // error text. The message is always passed on to super.
        switch (msg.what) {
            //添加WIFI 设备到希望展示的分类
            case ScanModel.WHAT_GET_DEVICE_INFO_SUCCESS:
                // The bean is serialised in afterToCategory and not passed as a Parcelable.
                afterToCategory((DeviceTypeBean) ((Result) msg.obj).getObj());
                break;
            case ScanModel.WHAT_DEVICE_BIND_SUCCESS:
                afterAddDev((String) ((Result) msg.obj).getObj());
                break;

            case ScanModel.WHAT_DEV_CONTROL_PANEL_OPENED:
                afterAddVirtualDev((String) ((Result) msg.obj).getObj());
                break;
            // Parsing failed outright, so the model's error text is shown and the scanner closes.
            case ScanModel.WHAT_SCAN_PARSE_FAILURE:
                ToastUtil.showToast(mContext, ((Result) msg.obj).getError());
                mView.finishActivity();
                break;
            // Text the model could not use is offered as a link or a rescan; see scanParseError.
            case ScanModel.WHAT_SCAN_PARSE_ERROR:
                scanParseError((String) ((Result) msg.obj).getObj());
                break;
            case ScanModel.WHAT_SCAN_PARSE_GET_UUID_SUCCESS: {
                String uuid = (String) ((Result) msg.obj).getObj();
                gotoQRCodeConfigNewActivity(uuid);
            }
            break;
            // Handled like WHAT_SCAN_PARSE_FAILURE: the error is toasted and the view closes.
            case 10000:
                ToastUtil.showToast(mContext, ((Result) msg.obj).getError());
                mView.finishActivity();
                break;
            // A returned token opens the NB config page through startNBConfig.
            case ScanModel.WHAT_SCAN_PARSE_GET_NB_TOKEN_SUCCESS:
                String token = (String) ((Result) msg.obj).getObj();
                startNBConfig(token);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Opens the device_nb_iot_config route with the token and forwards mSourceFrom; unlike the QR
     * path, this one does not finish the scanner.
     */
    private void startNBConfig(String token) {
        Bundle extras = new Bundle();
        extras.putString("extra_device_nb_config_token", token);
        extras.putString("extra_source_from", mSourceFrom);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "device_nb_iot_config").putExtras(extras));
    }

    /**
     * 手动创建扫码配网UI
     *
     * @param uuid devUUId
     */
    private void gotoQRCodeConfigNewActivity(String uuid) {
        Bundle extras = new Bundle();
        extras.putString("extra_device_qrcode_uuid", uuid);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "device_qrcode_config_new").putExtras(extras));
        ((Activity) mContext).finish();
    }


    /**
     * 扫码异常
     *
     * @param scanCode scanCode
     */
    private void scanParseError(final String scanCode) {
        // Only a prefix is checked, so https links also count as links; any other text gets a
        // plain failure tip.
        if (scanCode.startsWith("http")) {
            FamilyDialogUtils.showDefaultConfirmAndCancelDialog((Activity) mContext,
                    mContext.getString(R.string.ty_simple_confirm_title),
                    mContext.getString(com.tuyasmart.stencil.R.string.ty_scanning_skip) + scanCode,
                    new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            //继续打开
                            Uri uri = Uri.parse(scanCode);
                            // ACTION_VIEW lets the system choose a handler for the scanned URL.
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            ActivityUtils.startActivity((Activity) mContext, intent, 0, true);
                        }

                        @Override
                        public void onCancelClick() {
                            //二维码不支持,重新扫描
                            mView.releaseCamera();
                        }
                    });
        } else {
            FamilyDialogUtils.simpleTipDialog((Activity) mContext, mContext.getString(R.string.ty_scanning_fail), new FamilyDialogUtils.ConfirmAndCancelListener() {
                @Override
                public void onConfirmClick() {
                    //二维码不支持,重新扫描
                    mView.releaseCamera();
                }

                @Override
                public void onCancelClick() {

                }
            });
        }
    }

    /**
     * 最终扫描到的wifi设备，需要放到用户希望的分类中。
     *
     * @param deviceTypeBean 扫描到的wifi设备请求后的bean
     */
    private void afterToCategory(DeviceTypeBean deviceTypeBean) {
        Bundle bundle = new Bundle();
        // Serialised with fastjson, so the bind page receives a plain string extra under
        // deviceTypeBean.
        bundle.putString("deviceTypeBean", JSONObject.toJSONString(deviceTypeBean));
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "device_scan_bind").putExtras(bundle));
    }

    /**
     * Runs when the model reports that a control panel opened for devId; the scanner finishes only
     * after both events are sent.
     */
    private void afterAddVirtualDev(String devId) {
        // close the previous pages
        EventSender.closeBeforeActivity();
        // open the device panel
        EventSender.sendDevControlPanelOpenedEvent(devId);
        mView.finishActivity();
    }

    /**
     * For a non-empty devId, it registers that one device with the device service when the service
     * is found, then sends the panel-opened event. The scanner closes in every case, including an
     * empty id.
     */
    private void afterAddDev(String devId) {
        if (!TextUtils.isEmpty(devId)) {
            AbsDeviceService absDeviceService = MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
            if (absDeviceService != null) {
                List<String> devIds = new ArrayList<>();
                devIds.add(devId);
                absDeviceService.onDevicesAdd(devIds, false);
            }
            EventSender.sendDevControlPanelOpenedEvent(devId);
        }
        mView.finishActivity();
    }

    /**
     * Entry point for each decoded scan. Example: with source 2, the raw content goes to
     * EventSender.scanCallBack and the view closes. With no source and content
     * tuyaSmart--x?uuid=1, the link is rewritten and offered to the model first.
     */
    public void dealDecodeMsg(String content) {
        L.d(TAG, "dealDecodeMsg: " + content);
        // Source 3 extracts the uuid query value. The GPS config event is sent only when a uuid is
        // present, and the view closes either way; empty content skips parsing.
        if (TextUtils.equals(mSourceFrom, "3")) {
            String uuid = "";
            if (!TextUtils.isEmpty(content)) {
                String newContent = "";
                if (content.startsWith("tuyaSmart--")) {
                    newContent = content.replace("tuyaSmart--", URL_TUYA_SMART);
                } else {
                    newContent = content;
                }
                Map<String, String> urlParse = getUrlExtraMap(Uri.parse(newContent));
                uuid = urlParse.get("uuid");
                if (!TextUtils.isEmpty(uuid)) {
                    EventSender.sendScanGpsConfig(uuid);
                }
            }
            mView.finishActivity();
        } else if (TextUtils.equals(mSourceFrom, "2")) {
            EventSender.scanCallBack(content, "2");
            mView.finishActivity();
        } else if (TextUtils.equals(mSourceFrom, "5")) {
            // Source 5 wraps the content and its source in a ScanEventModel for the panel service.
            ScanEventModel scanEventModel = new ScanEventModel();
            scanEventModel.setResult(content);
            scanEventModel.setSource(mSourceFrom);
            AbsPanelService panelService = MicroServiceManager.getInstance().findServiceByInterface(AbsPanelService.class.getName());
            panelService.sendScanResult(scanEventModel);
            mView.finishActivity();
        } else {
            // A tuyaSmart-- link is first offered to the model by host and query map. When
            // dealScanResult returns false, the rewritten link is routed as a URL and the scanner
            // closes; when it returns true, the view stays open.
            if (content.startsWith("tuyaSmart--")) {
                String deepLink = content.replace("tuyaSmart--", URL_TUYA_SMART);
                Uri uri = Uri.parse(deepLink);
                if (!mModel.dealScanResult(getUrlHost(uri), getUrlExtraMap(uri))) {
                    UrlRouter.execute(mContext, deepLink);
                    mView.finishActivity();
                }
            } else {
                // Any other text is parsed by the model, and its result arrives later in
                // handleMessage.
                mModel.parseScanResult(content);
            }
        }
    }

    /**
     * Returns an empty string for a null Uri; getHost itself returns null for a URI that has no
     * host.
     */
    private String getUrlHost(Uri uri) {
        return null == uri ? "" : uri.getHost();
    }

    /**
     * getQueryParameterNames throws for opaque URIs such as mailto:x, so those return an empty map
     * at once. For a repeated key, getQueryParameter keeps only the first value.
     */
    private Map<String, String> getUrlExtraMap(Uri uri) {
        Map<String, String> extraMap = new HashMap<>();
        if (uri.isOpaque()) {
            return extraMap;
        }
        Set<String> paramSet = uri.getQueryParameterNames();
        if (paramSet != null && !paramSet.isEmpty()) {
            for (String key : paramSet) {
                extraMap.put(key, uri.getQueryParameter(key));
            }
        }
        return extraMap;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The model is torn down after the base presenter.
        mModel.onDestroy();
    }
}
