/*
 * Base presenter for device configuration screens, with subclasses supplying the status model and
 * how configuration starts. It fills the view's tips and guide image from that model and opens the
 * help, web view and failure screens. It records a result code in the config business log: 1 after
 * success, 2 after failure. The constructor registers on the SDK event bus. A Wi-Fi choose page
 * event hides the tips and calls startConfig, and a page close event exits the view. onDestroy
 * unregisters and, if a log update was started, ends it with success, failure or cancel.
 */
package com.tuya.smart.deviceconfig.base.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.analysis.ConfigBusinessLogUpdate;
import com.tuya.smart.deviceconfig.base.activity.BaseDeviceConfigActivity;
import com.tuya.smart.deviceconfig.base.eventbus.event.DevConfigChangeFragmentEvent;
import com.tuya.smart.deviceconfig.base.eventbus.event.WifiChoosePageEvent;
import com.tuya.smart.deviceconfig.base.eventbus.model.DevConfigSwitchFragmentEventModel;
import com.tuya.smart.deviceconfig.base.eventbus.model.WifiChoosePageEventModel;
import com.tuya.smart.deviceconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.base.model.interfaces.IDeviceStatusModel;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;
import com.tuya.smart.deviceconfig.result.activity.ConfigDeviceWebViewActivity;
import com.tuya.smart.deviceconfig.result.activity.ConfigFailureActivity;
import com.tuya.smart.deviceconfig.result.activity.ConfigHelpActivity;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.base.fragment.BaseFragment;
import com.tuyasmart.stencil.event.PageCloseEvent;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;

import java.util.HashMap;
import java.util.Map;

public abstract class DeviceConfigPresenter extends BasePresenter implements DevConfigChangeFragmentEvent, WifiChoosePageEvent, PageCloseEvent {
    protected static final String TAG = "DeviceConfigPresenter";
    protected final IDeviceConfigView mView;
    protected IDeviceStatusModel mDevStatusModel;

    protected Context mContext;

    protected Dialog mFailuerDialog;

    public abstract IDeviceStatusModel  getDevStatusModel(Context context);
    public abstract void startConfig();


    public static final String EXTRA_CONFIG_TYPE = "config_type";
    public static final String EXTRA_CONFIG_FROM_CHANGE = "extra_config_from_change";    // 是通过切换配网进来的

    public static final String AP_HELP_URL = "AP_HELP_URL";
    public static final String EZ_HELP_URL = "EZ_HELP_URL";

    public DeviceConfigPresenter(Context context, IDeviceConfigView deviceCreatePrestener) {
        mContext = context;
        mView = deviceCreatePrestener;
        // getDevStatusModel is abstract and is called while this constructor runs, before a
        // subclass's own field initializers have run. An override therefore cannot rely on its
        // subclass's instance fields.
        mDevStatusModel =getDevStatusModel(context);
        // This registration is paired with the unregister in onDestroy; the presenter receives the
        // three event types from then until it is destroyed.
        TuyaSdk.getEventBus().register(this);

    }

    @Override
    public void onEventMainThread(DevConfigSwitchFragmentEventModel event) {


    }

    public void requestViewData() {
        // The whole block runs only when a model exists and has add-button text; otherwise the
        // view is left untouched.
        if (mDevStatusModel != null && mDevStatusModel.getAddBtText() != null) {
            mView.setTvTip(mDevStatusModel.getAddBtTextNext(), mDevStatusModel.getHelpBtText());
            // The scroll-bottom tip is posted through the inherited handler to appear 500 ms after
            // the tips set just above, rather than at the same time.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mView.setScrollBottomTip(mDevStatusModel.getAddBtText());
                }
            }, 500);

            mView.showImageGuide(mDevStatusModel.getTipIconUrl());
        }

    }

    protected void addFragment(BaseFragment fragment, Bundle bundle) {
        fragment.setArguments(bundle);
        mView.addFragmentWithDefaultAnimation(fragment);
    }

    protected void showSuccessFragment(BindDeviceSuccessFragment fragment) {

        // The fragment is added before result 1 is stored, and onDestroy later reports that value
        // as "success".
        mView.addFragmentWithDefaultAnimation(fragment);

        // 1 marks a successful config result
        ConfigBusinessLogUpdate.getInstance().setConfigResult(1);
    }

    public void gotoHelpActivity(BaseDeviceConfigActivity context) {

        // With no model or no help URL, the call silently does nothing.
        if (mDevStatusModel == null || mDevStatusModel.getHelpUrl() == null) {
            return;
        }

        gotoHelpActivity(context, mDevStatusModel.getHelpUrl(), true);
    }

    /**
     * Static, so screens without a presenter can open the help web view with the same extras. The
     * URL goes under "Uri", with the toolbar on and login and refresh off.
     */
    public static void gotoHelpActivity(Activity from, String url, boolean isFromBaseHandleConfig) {


        Intent intent = new Intent(from, ConfigDeviceWebViewActivity.class);
        intent.putExtra("Login", false);
        intent.putExtra("Refresh", false);
        intent.putExtra("Toolbar", true);
        intent.putExtra("Uri", url);
        intent.putExtra("extra_from_base_handle_config", isFromBaseHandleConfig);

        from.startActivity(intent);
    }

    public void cancelConfig() {
        mView.cancelConfigFlow();
    }

    protected void startFailureActivity(int configWay, String failedHelpApUrl, String failedHelpEzUrl) {
        Intent intent = new Intent(mContext, ConfigFailureActivity.class);
        intent.putExtra("CONFIG_WAY", configWay);
        intent.putExtra(AP_HELP_URL, failedHelpApUrl);
        intent.putExtra(EZ_HELP_URL, failedHelpEzUrl);
        mContext.startActivity(intent);
        // Fragments are cleared right after the failure screen is started, and result 2 is then
        // stored so onDestroy reports "failure".
        mView.clearFragments();
        // 2 marks a failed config result
        ConfigBusinessLogUpdate.getInstance().setConfigResult(2);
    }

    public void goForHelp(String apHelperUrl,String ezHelperUrl) {
        Intent intent = new Intent(mContext, ConfigHelpActivity.class);

        intent.putExtra("Login", false);
        intent.putExtra("Refresh", true);
        intent.putExtra("Toolbar", true);
        intent.putExtra(AP_HELP_URL, apHelperUrl);
        intent.putExtra(EZ_HELP_URL, ezHelperUrl);
        intent.putExtra("Title", mContext.getString(R.string.ty_ez_help));

        // The FAQ address saved under "common_config_faq" is added as "Uri" only when non-empty;
        // otherwise the help screen gets no "Uri" extra.
        String faqUrl = PreferencesUtil.getString("common_config_faq");
        if (!TextUtils.isEmpty(faqUrl))
            intent.putExtra("Uri", faqUrl);

        mContext.startActivity(intent);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);

        BindDeviceManager.getInstance().onDestroy();
        ConfigBusinessLogUpdate statusLanLog = ConfigBusinessLogUpdate.getInstance();
        // Ending the log only happens when an update was started. Result 1 becomes "success", 2
        // becomes "failure", and any other value becomes "cancel". For example, leaving before
        // either showSuccessFragment or startFailureActivity has run reports "cancel".
        if (statusLanLog.isUpdateStart()) {
            Map<String, Object> attrs = new HashMap<>();
            if (statusLanLog.getConfigResult() == 1) {
                attrs.put("config_result", "success");
            } else if (statusLanLog.getConfigResult() == 2) {
                attrs.put("config_result", "failure");
            } else {
                attrs.put("config_result", "cancel");
            }
            statusLanLog.endUpdateBusinessLog(attrs);

        }
    }

    @Override
    public void onEvent(WifiChoosePageEventModel event) {
        // Tips are hidden before configuration begins so they are gone by the time startConfig
        // runs.
        mView.hideConfigTipsView();

        startConfig();
    }

    @Override
    public void onEvent(PageCloseEventModel event) {
        // Any page close event on the bus makes this view exit.
        mView.exit();
    }
}
