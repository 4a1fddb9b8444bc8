/*
 * Drives the mesh device-adding screen. Model messages reaching handleMessage become view updates,
 * configuration events from the event bus become fragment or page changes, and dialog choices send
 * the user back to scanning, on to the connected-devices list, or to a help page. mBlueMeshBean
 * holds the mesh in use. It is set by checkMesh or by the mesh-created message, and local
 * configuration, renaming, Wi-Fi binding and the sig-mesh cache update all read it. The model owns
 * the found and added device lists; the presenter reads them to build rows, progress text and fail
 * counts. A static progress dialog is shared by all instances through showLoading and hideLoading.
 */
package com.tuya.smart.bluemesh.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.IQurryDomainCallback;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.action.MeshDeviceServiceManager;
import com.tuya.smart.bluemesh.bean.MeshUiBean;
import com.tuya.smart.bluemesh.fragment.MeshBindDeviceFragment;
import com.tuya.smart.bluemesh.fragment.MeshNewWifiChooseFragment;
import com.tuya.smart.bluemesh.manager.MeshClientManager;
import com.tuya.smart.bluemesh.manager.SigMeshClientManager;
import com.tuya.smart.bluemesh.model.AddMeshDeviceModel;
import com.tuya.smart.bluemesh.view.IAddMeshDeviceView;
import com.tuya.smart.deviceconfig.ConfigDeviceListManager;
import com.tuya.smart.deviceconfig.base.eventbus.event.DevConfigChangeFragmentEvent;
import com.tuya.smart.deviceconfig.base.eventbus.model.DevConfigSwitchFragmentEventModel;
import com.tuya.smart.deviceconfig.constant.TuyaConfigTypeEnum;
import com.tuya.smart.deviceconfig.lighting.ConnectedDevicesActivity;
import com.tuya.smart.deviceconfig.result.activity.ConfigDeviceWebViewActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.base.fragment.BaseFragment;
import com.tuyasmart.stencil.event.EventSender;
import com.tuyasmart.stencil.event.MessageTipRequestEvent;
import com.tuyasmart.stencil.event.type.MessageTipRequestEventModel;
import com.tuyasmart.stencil.manager.FamilyManager;
import com.tuyasmart.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructor registers the presenter on the event bus so it receives both onEventMainThread
 * overloads. onDestroy unregisters it and releases the model.
 */
public class AddMeshDevicePresenter extends BasePresenter implements DevConfigChangeFragmentEvent, MessageTipRequestEvent {

    protected IAddMeshDeviceView mView;
    protected Context mContext;
    /**
     * Holds the constructor's configType argument. finishToHome takes its short path only when the
     * value is 2.
     */
    protected int mDeviceType;
    /**
     * Always EZ after construction. Incoming message tips are kept only when their source equals
     * this type's value.
     */
    protected TuyaConfigTypeEnum mConfigType;
    protected AddMeshDeviceModel mModel;

    /**
     * Stays null until checkMesh picks the home's first mesh or message 17 carries a created one.
     * doLocalConfig and renameTitle do nothing useful while it is null.
     */
    protected BlueMeshBean mBlueMeshBean;

    /**
     * Static, so one dialog is shared across every presenter instance and outlives any single one
     * until hideLoading or onDestroy clears it.
     */
    protected static Dialog progressDialog;

    /**
     * Id of the first device in the last success bundle, recorded by showSuccessFragment.
     */
    protected String mConfigWifiDeviceId;
    public static final String TAG = "MeshViewPresenter dev";
    /**
     * Created lazily by renameTitle from the mesh id of mBlueMeshBean and reused for later
     * renames.
     */
    protected ITuyaBlueMeshDevice mTuyaBlueMeshDevice;
    public static final String MESH_HELP_URL = "https://help.example/faq/mesh4";

    public AddMeshDevicePresenter(Context context, IAddMeshDeviceView activity, ArrayList<SearchDeviceBean> deviceBeans, int configType) {
        super(context);
        mContext = context;
        mView = activity;
        // initModel runs before registration and before the config fields are set, so a subclass
        // override sees only mContext and mView.
        initModel(deviceBeans);
        TuyaSdk.getEventBus().register(this);
        this.mConfigType = TuyaConfigTypeEnum.EZ;
        this.mDeviceType = configType;
    }

    protected void initModel(ArrayList<SearchDeviceBean> deviceBeans) {
        // The model receives mHandler, so its progress and result messages come back through
        // handleMessage below.
        mModel = new AddMeshDeviceModel(mContext, mHandler, deviceBeans);
    }

    @Override
    public boolean handleMessage(Message msg) {
        L.d(TAG, "msg what:" + msg.what);
        switch (msg.what) {
            // mesh created
            case 17: {
                Result result = (Result) msg.obj;
                // With a null result the mesh is not stored and the view is not told, so the view
                // waits on a later message.
                if (result != null) {
                    mBlueMeshBean = (BlueMeshBean) result.obj;
                    mView.createMeshResult(true);
                }
            }
            break;

            // mesh creation failed
            case 18: {
                Result result = (Result) msg.obj;
                if (result != null) {
                    ToastUtil.shortToast(mContext, result.errorCode + "  " + result.getError());
                }
                // Failure reaches the view even when no Result came with the message; the toast
                // needs the Result.
                mView.createMeshResult(false);
            }
            break;

            // device added, payload is "devId|..."
            case 19: {
                String deviceId = (String) ((Result) msg.obj).obj;
                // The payload is split on a literal "|". For "abc|x" the service manager is told
                // about "abc". A payload with zero or several separators skips that notice, but
                // the UI still refreshes.
                if (deviceId.split("\\|").length == 2) {
                    MeshDeviceServiceManager.onDeviceAdd(deviceId.split("\\|")[0]);
                }
                updateUi();
            }
            break;

            case 20: {
                // Only refreshes the list and progress text, with no other bookkeeping.
                updateUi();
            }
            break;
            // local configuration finished
            case 22: {
                mView.localConfigFinish(mModel.getAddDevice());
            }
            break;

            // network error
            case 23: {
                showNetWorkErrorDialog();
            }
            break;

            default:
                break;
        }
        // The base presenter still sees every message after the cases above run.
        return super.handleMessage(msg);
    }

    private void showNetWorkErrorDialog() {
        // Only a confirm listener is given; confirming stops the model and returns to scanning.
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext, "", mContext.getString(R.string.network_error), new FamilyDialogUtils.ConfirmListener() {
            @Override
            public void onConfirmClick() {
                finishToScan();
            }
        });
    }

    private void updateUi() {
        String content;
        // Once progress is non-zero, the text shows processed over found. For example, 2 processed
        // of 5 found puts "2/5" into the template. At zero, the scanning text is shown instead.
        if (mModel.getConfigProgress() != 0) {
            content = String.format(mContext.getString(R.string.bluemesh_deal_with), String.valueOf(mModel.getConfigProgress()) + "/" + String.valueOf(mModel.getFoundDevice().size()));
        } else {
            content = String.format(mContext.getString(R.string.ty_mesh_ble_scan_device));
        }
        // Renaming is enabled on every refresh, and the rows are rebuilt from the model's added
        // devices.
        mView.setRename(true);
        mView.updateView(changeMeshUiBeans(mModel.getAddDevice()), content);
    }


    public ArrayList<MeshUiBean> changeMeshUiBeans(ArrayList<DeviceBean> deviceBeans) {
        ArrayList<MeshUiBean> meshUiBeans = new ArrayList<>();
        for (int i = 0; i < deviceBeans.size(); i++) {
            DeviceBean info = deviceBeans.get(i);
            // The device id fills both id slots of the row. Rows keep the input order, and an
            // empty input gives an empty list.
            MeshUiBean meshUiBean = new MeshUiBean(info.getName(), info.getDevId(),
                    info.getIconUrl(), info.getDevId());
            meshUiBeans.add(meshUiBean);
        }
        return meshUiBeans;
    }

    @Override
    public void onDestroy() {
        // The model is stopped and the shared dialog is dismissed and nulled, so the next
        // showLoading builds a fresh one.
        super.onDestroy();
        mModel.onDestroy();
        TuyaSmartSdk.getEventBus().unregister(this);
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void showRenameDialog(final MeshUiBean bean) {
        FamilyDialogUtils.simpleInputDialog((Activity) mContext, mContext.getString(R.string.rename), "", bean.getDeviceName(),
                mContext.getString(R.string.ty_cancel), mContext.getString(R.string.ty_confirm), new FamilyDialogUtils.InputDialogListener() {
            @Override
            public boolean onConfirm(String name) {
                // The limit comes from an integer resource. A longer name shows a toast and
                // returns false without attempting the rename.
                int deviceNameLength = com.tuyasmart.stencil.R.integer.change_device_name_limit;
                int DEVICE_NAME_LIMIT = mContext.getResources().getInteger(deviceNameLength);
                if (name.length() > DEVICE_NAME_LIMIT) {
                    ToastUtil.shortToast(mContext, mContext.getString(com.tuyasmart.stencil.R.string.ty_modify_device_name_length_limit));
                    return false;
                }
                renameTitle(bean, name);
                return true;
            }

            @Override
            public void onCancel() {

            }
        });
    }


    protected void renameTitle(final MeshUiBean bean, final String s) {

        // If no device exists yet and a mesh is known, the device is created. If the mesh is
        // missing, the rename is logged and dropped. Otherwise the existing device is reused.
        if (mTuyaBlueMeshDevice == null && mBlueMeshBean != null) {
            mTuyaBlueMeshDevice = TuyaHomeSdk.newBlueMeshDeviceInstance(mBlueMeshBean.getMeshId());
        } else if (mBlueMeshBean == null) {
            L.e(TAG, "renameTitle fail mBlueMeshBean is null");
            return;
        }

        mTuyaBlueMeshDevice.renameMeshSubDev(bean.getDeviceId(), s, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.shortToast(mContext, mContext.getString(com.tuyasmart.stencil.R.string.fail) + " " + error);
            }

            @Override
            public void onSuccess() {
                ToastUtil.shortToast(mContext, mContext.getString(com.tuyasmart.stencil.R.string.success));
                // The name is set on the row object in place, and updateView is then called with
                // no new list and empty text to redraw.
                bean.setDeviceName(s);
                mView.updateView(null, "");
            }
        });
    }

    public void finishToScan() {
        // The model is stopped before the activity finishes with an empty Intent and the false
        // flag.
        mModel.finish();
        Intent intent = new Intent();
        mView.finishActivity(intent, false);

    }

    public void finishToHome() {
        final Intent data = new Intent();
        // Type 2 finishes at once. Every other type shows loading, caches the added devices under
        // the mesh id, starts both clients and waits 5000 ms before the same navigation. That path
        // needs mBlueMeshBean set whenever devices were added.
        if (mDeviceType == 2) {
            EventSender.closeBeforeActivity();
            mModel.finish();
            List<DeviceBean> deviceBeans = mModel.getAddDevice();
            if (deviceBeans != null && deviceBeans.size() > 0) {
                ConfigDeviceListManager.setDeviceList(deviceBeans);
                Intent intent = new Intent(mContext, ConnectedDevicesActivity.class);
                // The connected-devices page opens only when at least one device was added. The
                // activity finishes with the true flag either way.
                ActivityUtils.startActivityForResult((Activity) mContext, intent, 911, 0, true);
            }
            mView.finishActivity(data, true);
        } else {
            showLoading(mContext.getString(R.string.ty_loading));
            EventSender.closeBeforeActivity();
            // The list reference is taken before mModel.finish() and reused inside the delayed
            // task.
            final List<DeviceBean> beans = mModel.getAddDevice();
            if (beans != null && beans.size() > 0) {
                mModel.updateSigMeshCache(mModel.getAddDevice(), mBlueMeshBean.getMeshId());
            }
            mModel.finish();
            startMeshClient();
            // give the mesh clients time to connect before leaving
            mHandler.postDelayed(() -> {
                // The delayed hideLoading also nulls the shared static dialog.
                hideLoading();
                if (beans != null && beans.size() > 0) {
                    ConfigDeviceListManager.setDeviceList(beans);
                    Intent intent = new Intent(mContext, ConnectedDevicesActivity.class);
                    ActivityUtils.startActivityForResult((Activity) mContext, intent, 911, 0, true);
                }
                mView.finishActivity(data, true);
            }, 5000);
        }
    }

    private void startMeshClient() {
        // Both the mesh client and the sig-mesh client are started.
        MeshClientManager.getInstance().startClient();
        SigMeshClientManager.getInstance().startClient();
    }


    public void showWifiChooseFragment(int from) {
        MeshNewWifiChooseFragment fragment = new MeshNewWifiChooseFragment();
        Bundle bundle = new Bundle();
        // The caller's value goes to the Wi-Fi choose fragment under "extra_config_type", and the
        // background is shown without animation.
        bundle.putInt("extra_config_type", from);
        fragment.setArguments(bundle);
        mView.addFragmentWithDefaultAnimation(fragment);
        mView.showBgViewWithoutAnimation();
    }

    @Override
    public void onEventMainThread(DevConfigSwitchFragmentEventModel model) {
        L.e(TAG, "DevConfigSwitchFragmentEventModel:" + model.getSwitchStatus());
        // SWITCH_TO_EZ_DEV_ADD_SUCCESS shows success and SWITCH_TO_EZ_DEV_FAILURE shows failure.
        // SWITCH_TO_EZ_CONFIG_PAGE and SWITCH_TO_AP_CONFIG_PAGE cancel with results 1 and 3.
        // EZ_WIFI_INFO_NEXT opens the bind step with the Wi-Fi details. Other values are ignored.
        switch (model.getSwitchStatus()) {
            case DevConfigSwitchFragmentEventModel.SWITCH_TO_EZ_DEV_ADD_SUCCESS:
                L.d(TAG, "SWITCH_TO_EZ_DEV_ADD_SUCCESS");
                showSuccessFragment(model);
                break;
            case DevConfigSwitchFragmentEventModel.SWITCH_TO_EZ_CONFIG_PAGE:
                cancelConfig(1);
                break;
            case DevConfigSwitchFragmentEventModel.SWITCH_TO_EZ_DEV_FAILURE:
                L.d(TAG, "SWITCH_TO_EZ_DEV_FAILURE");
                showFailureFrament();
                break;
            case DevConfigSwitchFragmentEventModel.SWITCH_TO_AP_CONFIG_PAGE:
                cancelConfig(3);
                break;
            case DevConfigSwitchFragmentEventModel.EZ_WIFI_INFO_NEXT:
                showConfig(ActivatorModelEnum.TY_EZ, model.getBundle());
                // The switch has no default, so unlisted statuses only produce the log line above.
                break;

        }

    }

    @Override
    public void onEventMainThread(MessageTipRequestEventModel event) {
        // Tips whose source differs from the EZ type's value are dropped without any response.
        if (event.getFrom() == mConfigType.getType()) {
            mView.showMessageTip(event);
        }
    }

    public void cancelConfig(int result) {
        // The code goes straight to the view's finishBackMode. This code passes 1 for the EZ page
        // and for the fail dialog when nothing was added, and 3 for the AP page.
        mView.finishBackMode(result);
    }

    protected void showConfig(ActivatorModelEnum type, Bundle bundle) {
        Bundle innerBundle = new Bundle();
        // The Wi-Fi step's ssid, password and token keys are copied under the bind step's key
        // names. The mesh name and the found-device list are added.
        innerBundle.putString("INTENT_CONFIG_DEV_SSID", bundle.getString("extra_key_ssid"));
        innerBundle.putString("INTENT_CONFIG_DEV_PASSWORD", bundle.getString("extra_key_pwd"));
        innerBundle.putString("INTENT_CONFIG_DEV_TOKEN", bundle.getString("extra_key_token"));
        innerBundle.putString("INTENT_CONFIG_MESH_NAME", mModel.getMeshName(mBlueMeshBean));
        innerBundle.putParcelableArrayList("INTENT_CONFIG_FOUND_DEVICE", mModel.getFoundDevice());
        // Only TY_EZ adds a fragment; any other type builds the bundle and stops.
        switch (type) {
            case TY_EZ:
                addMeshFragment(innerBundle);
                break;
        }
    }

    private void addMeshFragment(Bundle bundle) {
        BaseFragment fragment = new MeshBindDeviceFragment();
        // The fragment gets its bundle as arguments before it is added, and the background view is
        // then shown.
        addFragment(fragment, bundle);
        mView.showBgViewWithoutAnimation();
    }

    private void addFragment(BaseFragment fragment, Bundle bundle) {
        fragment.setArguments(bundle);
        mView.addFragmentWithDefaultAnimation(fragment);
    }


    public void tipConfirmed(MessageTipRequestEventModel event, boolean confirm) {
        // The tip is hidden first. The response repeats the request's id and source, so the
        // requester can match it to its request.
        mView.hideMessageTip();
        EventSender.sendMessageTipResponse(event.getId(), event.getFrom(), confirm);
    }

    protected void showSuccessFragment(DevConfigSwitchFragmentEventModel model) {
        Bundle bundle = model.getBundle();
        ArrayList<MeshUiBean> cloudList = bundle.getParcelableArrayList("INTENT_CONFIG_ADD_DEVICE");
        // Only the first listed device is recorded. It joins the model's added list only if the
        // home data cache already knows its id.
        if (cloudList != null && !cloudList.isEmpty()) {
            mConfigWifiDeviceId = cloudList.get(0).getDeviceId();
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mConfigWifiDeviceId);
            if (deviceBean != null) {
                mModel.getAddDevice().add(deviceBean);
            }
            L.d(TAG, "mConfigWifiDeviceId:" + mConfigWifiDeviceId);
        }
        // The view receives the whole list, even when it is null or empty.
        mView.showSuccess(cloudList);
    }

    private void showFailureFrament() {
        showMeshFailureFrament();
    }

    public void showMeshFailureFrament() {
        // Every failure route ends in the add-fail dialog with the failed-status text.
        showAddFailDialog(mContext.getString(R.string.ty_ez_status_failed_android));
    }

    public void doLocalConfig() {
        // The list is cleared first. Without a mesh nothing is configured and the list stays
        // empty.
        mView.updateView(new ArrayList<MeshUiBean>(), mContext.getString(R.string.ty_mesh_ble_add_device));
        if (mBlueMeshBean != null) {
            mModel.addMeshDevice(mBlueMeshBean);
        }

    }

    public String checkMesh() {
        // Returns the first mesh's code. An empty string means either the home is missing or mesh
        // creation was requested, so callers must treat "" as not ready yet.
        ITuyaHome home = TuyaHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHomeId());
        if (home.getHomeBean() == null) {
            ToastUtil.showToast(mContext, "home is not exist");
            return "";
        }
        List<BlueMeshBean> meshList = home.getHomeBean().getMeshList();
        if (meshList == null || meshList.isEmpty()) {
            // 没有，创建
            mModel.queryAndCreateMeshList(getMeshName());
            return "";
        } else {
            // 默认取第一个
            mBlueMeshBean = meshList.get(0);
            return mBlueMeshBean.getCode();
        }
    }

    protected String getMeshName() {
        // Current time in whole seconds is appended. For example, 1700000000123 ms gives
        // "tymesh1700000000", so two calls in the same second return the same name.
        return "tymesh" + System.currentTimeMillis() / 1000;
    }


    public int getProgress() {
        return mModel.getConfigProgress();
    }

    public int getFailCount() {
        // Found minus added, clamped at zero. For example, 5 found and 3 added gives 2. The clamp
        // matters because showSuccessFragment can append to the added list beyond what was found.
        int count = mModel.getFoundDevice().size() - mModel.getAddDevice().size();
        L.d(TAG, "getFailCount:" + count);
        return count <= 0 ? 0 : count;
    }

    public void showAddFailDialog(String content) {
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext, mContext.getString(R.string.ty_simple_confirm_title),
                content, mContext.getString(R.string.ty_ez_status_failed_know),
                mContext.getString(R.string.ty_ez_help), false, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        // Confirm goes home if anything was added, otherwise cancels with code 1,
                        // and returns true. The help button returns false after starting the help
                        // lookup.
                        if (mModel.getAddDevice().size() > 0) {
                            finishToHome();
                        } else {
                            cancelConfig(1);
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        goForHelp();
                        return false;
                    }
                });
    }

    public void goForHelp() {
        ProgressUtils.showLoadingViewFullPage(mContext);
        // The help address is looked up at runtime by business code and key. The full-page loader
        // is hidden in both callbacks before the page opens or the error toast shows.
        TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKey("faq", "mesh4", new IQurryDomainCallback() {
            @Override
            public void onSuccess(String url) {
                ProgressUtils.hideLoadingViewFullPage();
                Intent intent = new Intent(mContext, ConfigDeviceWebViewActivity.class);
                intent.putExtra("Login", false);
                intent.putExtra("Refresh", true);
                intent.putExtra("Toolbar", true);
                intent.putExtra("Title", mContext.getString(R.string.ty_mesh_ble_user_help_title));
                intent.putExtra("Uri", url);
                mContext.startActivity(intent);
            }

            @Override
            public void onError(String errorCode, String error) {
                ProgressUtils.hideLoadingViewFullPage();
                ToastUtil.shortToast(mContext, error);
            }
        });
    }

    public void showLoading(String content) {
        // An existing dialog is reused. A new one starts with an empty message and a no-op cancel
        // listener.
        if (progressDialog == null) {
            progressDialog = getSimpleProgressDialog(mContext, "", new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
        }

        // Empty content leaves the previous message in place rather than clearing it.
        if (!TextUtils.isEmpty(content)) {
            TextView progressDialogMessageTv = progressDialog.findViewById(com.tuya.smart.base.R.id.progress_dialog_message);
            progressDialogMessageTv.setText(content);
        }
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public static Dialog getSimpleProgressDialog(Context context, String message, DialogInterface.OnCancelListener listener) {
        Dialog dialog = new Dialog(context, com.tuya.smart.base.R.style.TY_Progress_Dialog);
        dialog.setContentView(com.tuya.smart.base.R.layout.ty_progress_dialog_h);
        if (!TextUtils.isEmpty(message)) {
            TextView progressDialogMessageTv = dialog.findViewById(com.tuya.smart.base.R.id.progress_dialog_message);
            progressDialogMessageTv.setText(message);
        }
        // With cancelable false, back and outside touches do not dismiss the dialog, so the
        // listener runs only if something cancels it directly.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (listener != null) {
            dialog.setOnCancelListener(listener);
        }
        return dialog;
    }

    public void hideLoading() {
        // The dialog is hidden, then dismissed with any exception printed. The static reference is
        // nulled whether or not a dialog existed.
        if (progressDialog != null && null != progressDialog.getContext()) {
            progressDialog.hide();
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        progressDialog = null;
    }

    /**
     * Unlike checkMesh, this assumes the current home and at least one mesh exist, and returns the
     * first one without changing mBlueMeshBean.
     */
    public BlueMeshBean getFirstMesh() {
        ITuyaHome home = TuyaHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHomeId());
        List<BlueMeshBean> meshList = home.getHomeBean().getMeshList();
        return meshList.get(0);
    }
}
