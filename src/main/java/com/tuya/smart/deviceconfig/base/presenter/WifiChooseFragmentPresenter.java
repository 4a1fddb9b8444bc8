/*
 * Runs the Wi‑Fi selection step of device pairing. confirm reads the SSID and password from the
 * view and walks through checks for Wi‑Fi state, AP mode, an empty password, spaces in the
 * password and 5 GHz, with a dialog at each failed check. It then fetches an activator token for
 * the current home and posts a page‑change event that carries the SSID, password and token. A
 * connectivity broadcast receiver refreshes the shown SSID and fills in a saved, AES‑decrypted
 * password for that network. Subclasses supply the no‑argument checkWifiInfo, which confirm calls
 * once Wi‑Fi is on and the SSID is non‑empty.
 */
package com.tuya.smart.deviceconfig.base.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.utils.WiFiUtil;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.analysis.ConfigBusinessLogUpdate;
import com.tuya.smart.deviceconfig.base.eventbus.sender.TuyaConfigEventSender;
import com.tuya.smart.deviceconfig.base.view.IWifiChooseView;
import com.tuya.smart.deviceconfig.utils.BindDeviceUtils;
import com.tuya.smart.deviceconfig.utils.NetUtil;
import com.tuya.smart.deviceconfig.utils.PermissionUtil;
import com.tuya.smart.deviceconfig.wifi.utils.Wifi;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.AES;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import java.util.HashMap;
import java.util.Map;

public abstract class WifiChooseFragmentPresenter extends BasePresenter {
    /**
     * Every dialog helper and requestBindStep cast this to Activity, so it must be an Activity
     * context.
     */
    public Context mContext;
    public IWifiChooseView mView;
    public BaseFragment mFragment;
    private static final String TAG = "WifiChooseFragmentPresenter";
    public static final int CODE_FOR_LOCATION_PERMISSION = 222;
    /**
     * Request code for the system location settings screen, which is started through mFragment so
     * that the fragment receives the result.
     */
    public static final int PRIVATE_CODE = 1315;

    /**
     * Key that checkWifiNetworkStatus uses to decrypt a password saved in StorageHelper.
     */
    public static final String S_PS_AES_KEY = "REPLACE_WITH_KEY";
    /**
     * When false, gotoBindStep warns before binding on a 5 GHz connection, but only if the view
     * reports location permission.
     */
    public boolean mIsSupoort5gWifi;
    /**
     * When true, losing Wi‑Fi during a connectivity change does not pop the no‑Wi‑Fi dialog.
     */
    private boolean mIsBackend = false;

    /**
     * Set by confirm from the view, so a subclass's checkWifiInfo can pass it on.
     */
    protected String ssid;
    protected String passWord;

    public WifiChooseFragmentPresenter(Context context, IWifiChooseView iWifiChooseView, BaseFragment baseFragment, boolean isSupport5gWifi) {
        super(context);
        mContext = context;
        mView = iWifiChooseView;
        mFragment = baseFragment;
        mIsSupoort5gWifi = isSupport5gWifi;
    }

    public void setIsBackend(boolean isBackend) {
        mIsBackend = isBackend;
    }

    /**
     * Prompts only when no SSID is shown yet and Wi‑Fi is enabled. If system location is off,
     * checkSystemGPSLocation shows its own dialog and the permission check is skipped, so at most
     * one of these dialogs appears per call.
     */
    public void showLocationError() {
        if (!TextUtils.isEmpty(mView.getSSID())) {
            return;
        }

        if (NetUtil.isWifiDisabled(mContext)) {
            return;
        }

        if (!checkSystemGPSLocation()) {
            return;
        }

        checkWifiLocationPermission(Manifest.permission.ACCESS_FINE_LOCATION,
                CODE_FOR_LOCATION_PERMISSION);
    }

    /**
     * The dialog appears only when all three checks hold: permission not granted, no rationale to
     * show, and the view marks this check as user‑initiated.
     */
    public void checkWifiLocationPermission(String permission, int permissionCode) {
        if (!PermissionUtil.checkSinglePermission(permission, permissionCode, mContext)
                && !PermissionUtil.shouldShowRequestPermissionRationale(permission, mContext)
                && mView.getIsInitativeCheck()) {
                    FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext, mContext.getString(R.string.ty_simple_confirm_title), mContext.getString(R.string.wifi_to_reopen_permission_location)
                    , mContext.getString(R.string.setup), mContext.getString(R.string.ty_cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            // Opens this app's details page in system settings so the user can
                            // grant location there; no result is awaited.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", mContext.getApplicationContext().getPackageName(), null);
                            intent.setData(uri);
                            mContext.startActivity(intent);
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
        }
    }


    public boolean checkSystemGPSLocation() {
        boolean isOpenSystemLocation = PermissionUtil.checkSystemGPSLocation(mContext);
        if (!isOpenSystemLocation) {
            FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext, mContext.getString(R.string.ty_simple_confirm_title), (mContext.getString(R.string.ty_notify_location_setup))
                    , mContext.getString(R.string.setup), mContext.getString(R.string.ty_cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            mFragment.startActivityForResult(locationIntent, PRIVATE_CODE);
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
        }
        // Reflects the state at call time; the dialog shown above does not change the returned
        // value.
        return isOpenSystemLocation;
    }

    public void cancel() {
        mFragment.getActivity().finish();
    }


    /**
     * Disabled Wi‑Fi is tested before an empty SSID, so in that case the user is sent to connect
     * to Wi‑Fi rather than told the SSID is empty.
     */
    public void confirm() {
        ssid = mView.getSSID();
        passWord = mView.getPwd();
        L.d(TAG, "ssid:" + ssid);
        if (NetUtil.isWifiDisabled(mContext)) {
            requestToLinkWifi();
            return;
        }

        if (TextUtils.isEmpty(ssid)) {
            requestConfirmSsidEmpty();
            return;
        }

        checkWifiInfo();
    }

    protected abstract void checkWifiInfo();

    /**
     * Checks run in order: AP mode, then empty password, then a password containing a space. Each
     * dialog's confirm jumps straight to gotoBindStep, so the later checks are skipped; for
     * example, accepting the AP warning with an empty password still proceeds. The confirm
     * callbacks re‑read the SSID and password from the view instead of using these arguments.
     */
    protected void checkWifiInfo(int status, String ssid,final String pwd) {
        if (BindDeviceUtils.isAPMode(mContext)) {
            requestConfirmAPWifiRight(status,ssid);
            return;
        }

        if (TextUtils.isEmpty(pwd)) {
            requestConfirmPwdEmpty(status);
            return;
        }

        if (pwd.contains(" ")) {
            requestConfirmPwdContainSpace(status);
            return;

        }

        gotoBindStep(status,ssid,pwd);
    }



    public void requestConfirmSsidEmpty() {
        FamilyDialogUtils.showDefaultConfirmDialog((Activity) mContext, mContext.getString(R.string.ty_simple_confirm_title),
                mContext.getString(R.string.wifi_ssid_empty), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {

                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    /**
     * The 5 GHz test runs only when location permission is granted and the device lacks 5 GHz
     * support; otherwise binding goes on directly.
     */
    protected void gotoBindStep(final int status,final String ssid,final String pwd) {
        if (mView.getLocationPermission()) {
            if (mIsSupoort5gWifi) {
                requestBindStep(status,ssid,pwd);
            } else {
                if (NetUtil.is5GHz(mContext)) {
                    request5GConfirm(status);
                } else {
                    requestBindStep(status,ssid,pwd);
                }
            }
        } else {
            requestBindStep(status,ssid,pwd);
        }
    }


    /**
     * The product id comes from the launching activity's "intent_data_pid" extra. The home id is
     * the family service's current home, and the button spinner stays on until either token
     * callback clears it.
     */
    protected void requestBindStep(final int status, final String ssid, final String pwd) {
        String pid = ((Activity) mContext).getIntent().getStringExtra("intent_data_pid");
        L.d(TAG, "pid: " + pid);

        mView.showButtonLoading(true);
        long homeId = ((AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName())).getCurrentHomeId();

        TuyaHomeSdk.getActivatorInstance().getActivatorToken(homeId,pid, new ITuyaActivatorGetToken() {
            @Override
            public void onSuccess(final String token) {
                mView.showButtonLoading(false);
                // Calls the four‑argument overload, which sends the page‑change event; it is not
                // the permission and 5 GHz check.
                gotoBindStep(status, ssid, pwd, token);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                mView.showButtonLoading(false);
                // On failure only the server message is shown, and the user can tap confirm again
                // to retry.
                ToastUtil.showToast(mContext, errorMsg);
            }
        });

    }

    /**
     * 绑定流程-----------------------
     */

    private void request5GConfirm(final int configType) {
        // Confirm keeps the 5 GHz network and binds anyway; cancel asks the view to pick another
        // network.
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext, mContext.getString(R.string.ty_simple_confirm_title),
                mContext.getString(R.string.ez_notSupport_5G_tip), mContext.getString(R.string.ez_notSupport_5G_continue),
                mContext.getString(R.string.ez_notSupport_5G_change), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // Goes straight to requestBindStep, so no validation is repeated after the
                        // user accepts 5 GHz.
                        requestBindStep(configType, mView.getSSID(), mView.getPwd());
                        ConfigBusinessLogUpdate.getInstance().eventUpdateBusinessLog("8b2b755c1371405c2be398b8c155d70e");
                    }

                    @Override
                    public void onCancelClick() {
                        mView.useOtherWifi();
                    }
                });
        // Logged each time the dialog is shown, whatever the user later chooses.
        ConfigBusinessLogUpdate.getInstance().eventUpdateBusinessLog("ed91aca05b712658626d59e3dc67d94e");

    }


    private void requestConfirmPwdEmpty(final int configType) {
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext, mContext.getString(R.string.ty_simple_confirm_title), (mContext.getString(R.string.ty_add_network_nocode))
                , mContext.getString(R.string.ty_add_network_nocode_goon), mContext.getString(R.string.action_back), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // Skips the space check but still goes through the 5 GHz check in
                        // gotoBindStep.
                        gotoBindStep(configType, mView.getSSID(), mView.getPwd());
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }


    private void requestConfirmPwdContainSpace(final int configType) {
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext, mContext.getString(R.string.ty_simple_confirm_title), (mContext.getString(R.string.ty_add_network_blank))
                , mContext.getString(R.string.ty_add_network_nocode_goon), mContext.getString(R.string.action_back), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // Accepting a password with spaces goes through the same 5 GHz check as
                        // any other password.
                        gotoBindStep(configType, mView.getSSID(), mView.getPwd());
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    public void requestToLinkWifi() {
        FamilyDialogUtils.showConfirmDialog((Activity) mContext, mContext.getString(R.string.ty_simple_confirm_title), mContext.getString(R.string.ty_ez_current_no_wifi), mContext.getString(R.string.ty_ap_connect_go), new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
                // Only the confirm button acts; dismissing leaves the screen as it is.
                mView.useOtherWifi();
            }

            @Override
            public void onCancelClick() {

            }
        });
    }


    private void requestConfirmAPWifiRight(final int configType,String ssid) {
        // The SSID is formatted into the AP warning text and the explanation string is appended
        // after it.
        FamilyDialogUtils.showConfirmAndCancelDialog(((Activity) mContext), mContext.getString(R.string.ty_simple_confirm_title),
                String.format(mContext.getString(R.string.ty_add_wifi_ap), ssid) + mContext.getString(R.string.ty_network_add_explanation),
                mContext.getString(R.string.ty_add_network_isap_confirm),
                mContext.getString(R.string.ty_add_network_isap_cancel),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // Accepting here skips the empty‑password and space checks for this
                        // attempt.
                        gotoBindStep(configType,mView.getSSID(),mView.getPwd());
                    }

                    @Override
                    public void onCancelClick() {
                        mView.useOtherWifi();
                    }
                });
    }

    /**
     * Switches to the bind page with the wifi credentials and token, and logs the wifi type.
     */
    private void gotoBindStep(int status, String ssid, String pwd, String token) {
        // These bundle keys are what the receiver of the page‑change event reads the credentials
        // from.
        Bundle bundle = new Bundle();
        bundle.putString("extra_key_ssid", ssid);
        bundle.putString("extra_key_pwd", pwd);
        bundle.putString("extra_key_token", token);
        // Navigation is sent before logging, so whether tracking is active never affects the page
        // change.
        TuyaConfigEventSender.sendDevConfigChangePage(status, bundle);
        ConfigBusinessLogUpdate instanceUiFullLink = ConfigBusinessLogUpdate.getInstanceUiFullLink();
        if (instanceUiFullLink.isUpdateStart()) {
            Map<String, Object> business = new HashMap<>();
            // The SSID is tested for 2.4 GHz first, then 5 GHz, then mixed; if none match, the
            // current connection's frequency decides. For example, an SSID matching none of the
            // three while connected on 5 GHz is logged as "5G_wifi".
            boolean is24G = Wifi.INSTANCE.is24G(ssid);



            String wifiType;

            if (is24G) {
                wifiType = "2.4G_wifi";
            } else {

                boolean is5g = Wifi.INSTANCE.is5G(ssid);
                if (is5g) {
                    wifiType = "5G_wifi";
                } else {

                    boolean is245G = Wifi.INSTANCE.is245G(ssid);

                    if (is245G) {
                        wifiType = "mixing_wifi";
                    } else {
                        boolean is5g1 = NetUtil.is5GHz(mContext);
                        if (is5g1) {
                            wifiType = "5G_wifi";
                        } else {
                            wifiType = "2.4G_wifi";
                        }
                    }
                }
            }

            business.put("wifi_ssid", ssid);
            // The tracking record includes the activation token along with the SSID.
            business.put("token", token);
            business.put("wifi_type", wifiType);
            instanceUiFullLink.trackUpdateBusinessLog(business);
        }

    }


    /**
     * 绑定流程完毕-------
     */

    public void requestViewData() {
        // Fills in only the SSID; unlike checkWifiNetworkStatus it neither loads a saved password
        // nor prompts when Wi‑Fi is missing.
        L.d(TAG, "requestViewData ");
        if (NetUtil.isWifiConnected(mContext)) {
            String ssid = WiFiUtil.getCurrentSSID(mContext);
            if (!TextUtils.isEmpty(ssid)) {
                L.d(TAG, "requestViewData show ssid " + ssid);
                mView.showSSID(ssid);
            }
        }

    }

    /**
     * Reached from the connectivity receiver; the view updates are posted to the UI thread of the
     * Activity context.
     */
    protected void checkWifiNetworkStatus() {
        L.d(TAG, "checkWifiNetworkStatus");
        NetUtil.getNetWorkState(mContext);
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The view may already be detached when the posted runnable runs, so a null view
                // skips all updates.
                if (mView != null) {
                    if (NetUtil.isWifiConnected(mContext) && !NetUtil.isWifiDisabled(mContext)) {
                        L.d(TAG, "isWifiConnected");
                        String ssid = WiFiUtil.getCurrentSSID(mContext);
                        L.d(TAG, "currentSSID");
                        if (!TextUtils.isEmpty(ssid)) {
                            // Saved passwords are stored per network under "TY_WIFI_PASSWD" plus
                            // the SSID, and the field is filled only when an entry exists.
                            String saveEncyPwd = StorageHelper.getStringValue("TY_WIFI_PASSWD" + ssid, null);
                            if (!TextUtils.isEmpty(saveEncyPwd)) {
                                mView.setWifiPass(AES.decryptString(saveEncyPwd, S_PS_AES_KEY));
                            }
                        }

                        L.d(TAG, "show ssid " + ssid);
                        // Runs even when the SSID came back empty, so the view is told about an
                        // empty SSID in that case.
                        mView.showSSID(ssid);
                    } else {
                        if (!mIsBackend) {
                            showNoWifiMessage();
                        }
                    }
                }

            }
        });
    }


    /**
     * Shows the connect‑Wi‑Fi dialog and also switches the view to its no‑Wi‑Fi state.
     */
    private void showNoWifiMessage() {
        requestToLinkWifi();
        mView.showNoWifi();
    }

    /**
     * Only connectivity changes are handled; any other action falls through the switch without
     * effect.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            switch (action) {
                // wifi network changed
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    checkWifiNetworkStatus();
                    break;
            }
        }
    };


    /**
     * Each call must be paired with unRegisterWifiReceiver. A registration failure is printed and
     * otherwise ignored.
     */
    public void registerWifiReceiver() {
        try {
            mContext.registerReceiver(mBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, which is
     * caught and printed here.
     */
    public void unRegisterWifiReceiver() {
        try {
            if (mBroadcastReceiver != null) {
                mContext.unregisterReceiver(mBroadcastReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Fetches the common config and opens its judge URL in the "tuyaweb" route with a
     * bottom‑to‑top transition. A null config, an empty URL or an error does nothing.
     */
    public void goto5GExplainHelp() {
        TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
            @Override
            public void onSuccess(CommonConfigBean commonConfigBean) {
                if (commonConfigBean == null) {
                    return;
                }
                String judgeUrl = commonConfigBean.getJudge_url();
                if (!TextUtils.isEmpty(judgeUrl)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("Uri", judgeUrl);
                    bundle.putString("transition_type", "bottom_to_top");
                    // Passed as a string resource id, not as text.
                    bundle.putInt("leftMenuId", R.string.complete_submit);
                    bundle.putBoolean("enableLeftArea", false);
                    UrlRouter.execute(UrlRouter.makeBuilder(mContext, "tuyaweb", bundle));
                }
            }

            @Override
            public void onError(String code, String error) {

            }
        });
    }
}
