/*
 * Drives the dialog that adds Bluetooth mesh devices found by a scan to the current home's mesh,
 * and reports the outcome. checkMesh takes the home's first mesh, or asks AddMeshNewModel to
 * create one. The model posts its results to mHandler, and handleMessage turns each success or
 * failure into a row of mCompleteData keyed by MAC, then refreshes the view. doLocalConfig and
 * retryConfig start adding only once mBlueMeshBean is set, either by checkMesh or by message 17.
 * finish merges the rows with devices that were never configured and returns them in an Intent;
 * mConfigStatus tracks the phase for callers.
 */
package com.tuya.smart.bluemesh.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.bean.SigMeshSearchDeviceBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.IQurryDomainCallback;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.action.MeshDeviceServiceManager;
import com.tuya.smart.bluemesh.adapter.MeshNewAddDeviceAdapter;
import com.tuya.smart.bluemesh.bean.MeshAddDeviceBean;
import com.tuya.smart.bluemesh.manager.MeshClientManager;
import com.tuya.smart.bluemesh.manager.SigMeshClientManager;
import com.tuya.smart.bluemesh.model.AddMeshNewModel;
import com.tuya.smart.bluemesh.util.ByteUtils;
import com.tuya.smart.bluemesh.view.IAddMeshDeviceDialogView;
import com.tuya.smart.deviceconfig.result.activity.ConfigDeviceWebViewActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.StringUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.manager.FamilyManager;

import java.util.ArrayList;
import java.util.List;

public class AddMeshDeviceDialogPresenter extends BasePresenter {
    private static final String TAG = "AddMeshDeviceDialogPresenter";
    /**
     * The three values mConfigStatus can take: configuring, finished, or not started, which is the
     * initial value.
     */
    public static int CONFIGING_STAUTS = 1;
    public static int CONFIG_FINISH_STAUTS = 2;
    public static int NOT_CONFIG_STATUS = 0;

    /**
     * One row per device shown in the list, matched by MAC through getCompleteBeanById. Rows are
     * updated in place by the success and failure messages, so one device never gets two rows once
     * its id is set.
     */
    protected ArrayList<MeshAddDeviceBean> mCompleteData = new ArrayList<>();
    protected int mConfigStatus = NOT_CONFIG_STATUS;


    protected Activity mContext;
    protected AddMeshNewModel mModel;
    protected IAddMeshDeviceDialogView mView;

    /**
     * The mesh that devices are added to. Set by checkMesh or by message 17; doLocalConfig and
     * retryConfig do nothing while it is null.
     */
    protected BlueMeshBean mBlueMeshBean;

    public AddMeshDeviceDialogPresenter(Activity activity, IAddMeshDeviceDialogView view, ArrayList<SearchDeviceBean> foundDevices) {
        mView = view;
        mContext = activity;
        initMode(foundDevices);
    }

    /**
     * Reopens the dialog with earlier results already known, so the status starts as finished
     * rather than not configured.
     */
    public AddMeshDeviceDialogPresenter(Activity activity, IAddMeshDeviceDialogView view, ArrayList<SearchDeviceBean> foundDevices, ArrayList<DeviceBean> successDevice, ArrayList<String> failDevice, ArrayList<String> tryDevice) {
        mView = view;
        mContext = activity;
        initMode(foundDevices, successDevice, failDevice, tryDevice);
        mConfigStatus = CONFIG_FINISH_STAUTS;
    }


    /**
     * mHandler comes from BasePresenter. The model posts its results there, and they arrive in
     * handleMessage on that handler.
     */
    protected void initMode(ArrayList<SearchDeviceBean> foundDevices) {
        mModel = new AddMeshNewModel(mContext, mHandler, foundDevices);
    }

    protected void initMode(ArrayList<SearchDeviceBean> foundDevices, ArrayList<DeviceBean> successDevice, ArrayList<String> failDevice, ArrayList<String> tryDevice) {
        mModel = new AddMeshNewModel(mContext, mHandler, foundDevices, successDevice, failDevice, tryDevice);
    }

    @Override
    public boolean handleMessage(Message msg) {
        L.d(TAG, "msg what:" + msg.what);
        switch (msg.what) {
            //创建Mesh设备网络成功
            case 17:
                // The mesh is stored and the view is told of success only when a Result is
                // attached; a null obj leaves the view without an answer.
                Result result = (Result) msg.obj;
                if (result != null) {
                    mBlueMeshBean = (BlueMeshBean) result.obj;
                    mView.createMeshResult(true);
                }
                break;
            //创建Mesh设备网络失败
            case 18:
                // The error code and text are toasted when present, but the view is told of
                // failure in every case.
                result = (Result) msg.obj;
                if (result != null) {
                    ToastUtil.shortToast(mContext, result.errorCode + "  " + result.getError());
                }
                mView.createMeshResult(false);
                break;
            case 19:
                result = (Result) msg.obj;
                // The payload is split on the pipe inside the delayed task.
                final String objString = (String) result.obj;
                // obj is "devId|mac"
                Runnable mRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // The row is added only when the split gives exactly two parts:
                        // "abc|AA:BB" gives devId "abc" and MAC "AA:BB", while a string without a
                        // pipe has length 1 and is dropped.
                        if (objString.split("\\|").length == 2) {
                            addSuccessDevice(objString.split("\\|")[0], objString.split("\\|")[1]);
                            updateUi();
                        }
                    }
                };
                // The update runs 500 ms later on the same handler, not inside this call.
                mHandler.postDelayed(mRunnable, 500);
                break;
            //添加Mesh设备失败
            case 20:
                result = (Result) msg.obj;
                // For a failure the payload is only the device MAC.
                String macAdress = (String) result.obj;
                addFailDevice(macAdress);
                updateUi();
                break;
            case 22:
                // Ends configuration: the status becomes finished, the animation stops, and the
                // list is redrawn once more.
                mConfigStatus = CONFIG_FINISH_STAUTS;
                mView.openAnimationView(false);
                updateUi();
                break;
            case 23:
                showNetWorkErrorDialog();
                break;
        }

        // Every message is still passed to the base class after the switch.
        return super.handleMessage(msg);
    }


    /**
     * Linear search over mCompleteData comparing each row id with the MAC. It returns null when no
     * row matches, and TextUtils.equals also treats two nulls as equal.
     */
    private MeshAddDeviceBean getCompleteBeanById(String macAdress) {
        for (MeshAddDeviceBean bean : mCompleteData) {
            if (TextUtils.equals(bean.getId(), macAdress)) {
                return bean;
            }
        }

        return null;
    }

    private void addFailDevice(String macAdress) {
        MeshAddDeviceBean bean = getCompleteBeanById(macAdress);
        if (bean == null) {
            bean = new MeshAddDeviceBean();
            mCompleteData.add(bean);
        }

        SearchDeviceBean deviceBean = mModel.getFailBeanByMac(macAdress);
        if (deviceBean == null) {
            return;
        }

        // Whether the model still counts this device as retryable decides which of the two failure
        // states the row shows.
        if (mModel.isTryFailDevice(deviceBean)) {
            bean.setStatus(MeshNewAddDeviceAdapter.ADD_DEVICE_FAIL_TRY);
        } else {
            bean.setStatus(MeshNewAddDeviceAdapter.ADD_DEVICE_FAIL_TIP);
        }
        bean.setProductId(ByteUtils.byteToAsciiString(deviceBean.getProductId()));
        // For SIG mesh beans the scan record, element, capabilities, node and beacon fields are
        // nulled on the model's own bean before it is serialized below. The row also drops its
        // product id and shows a fixed name instead.
        if (deviceBean instanceof SigMeshSearchDeviceBean) {
            SigMeshSearchDeviceBean searchDeviceBean = (SigMeshSearchDeviceBean) deviceBean;
            searchDeviceBean.setScanRecordBean(null);
            searchDeviceBean.setElement(null);
            searchDeviceBean.setCapabilities(null);
            searchDeviceBean.setProvisionedMeshNode(null);
            searchDeviceBean.setUnprovisionedMeshNode(null);
            searchDeviceBean.setMeshBeacon(null);
            bean.setProductId(null);
            bean.setName("SIG Mesh");
        }
        // The serialized search bean is what retryConfig later parses back into a
        // SearchDeviceBean.
        bean.setData(JSON.toJSONString(deviceBean));
        bean.setId(macAdress);
    }

    /**
     * Looks the device up in the SDK data cache by devId and reports it to
     * MeshDeviceServiceManager whether or not the cache has it. The row is reused by MAC, so an
     * earlier failure row for the same device turns into a success row.
     */
    private void addSuccessDevice(String devId, String macAdress) {
        MeshAddDeviceBean bean = getCompleteBeanById(macAdress);
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        MeshDeviceServiceManager.onDeviceAdd(devId);
        if (bean == null) {
            bean = new MeshAddDeviceBean();
            mCompleteData.add(bean);
        }
        // Status, name, icon, data and id are filled only when the cache knows the device;
        // otherwise the row keeps its earlier or default values.
        if (deviceBean != null) {
            bean.setStatus(MeshNewAddDeviceAdapter.ADD_DEVICE_SUCC);
            bean.setName(deviceBean.getName());
            bean.setIconUrl(deviceBean.getIconUrl());
            bean.setData(devId);
            bean.setId(macAdress);
        }
    }

    public void doLocalConfig() {
        // Shows an empty list with the count of found devices and zero added before any adding
        // starts.
        String configText = StringUtils.format(mContext,R.string.ty_mesh_ble_add_complete, String.valueOf(mModel.getFoundDevice().size()), String.valueOf(0));
        mView.updateView(new ArrayList<MeshAddDeviceBean>(), configText);
        // Without a known mesh nothing is added and the status stays as it was.
        if (mBlueMeshBean != null) {
            mView.openAnimationView(true);
            mConfigStatus = CONFIGING_STAUTS;
            mModel.addMeshDevice(mBlueMeshBean);
        }
    }

    protected void updateUi() {
        // The text counts found against added devices from the model; with 3 found and 2 added it
        // is formatted with "3" and "2".
        String configText = StringUtils.format(mContext,R.string.ty_mesh_ble_add_complete, String.valueOf(mModel.getFoundDevice().size()), String.valueOf(mModel.getAddDevice().size()));
        mView.updateView(mCompleteData, configText);
    }


    /**
     * Builds rows straight from the model's lists in a fixed order: successes from the SDK cache,
     * then failures, then devices being retried. None of these rows has an id set.
     */
    private ArrayList<MeshAddDeviceBean> getCompleteData() {
        ArrayList<MeshAddDeviceBean> result = new ArrayList<>();

        for (DeviceBean deviceBean : mModel.getAddDevice()) {
            MeshAddDeviceBean bean = new MeshAddDeviceBean();
            DeviceBean reDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceBean.devId);
            bean.setStatus(MeshNewAddDeviceAdapter.ADD_DEVICE_SUCC);
            bean.setName(reDeviceBean.getName());
            bean.setIconUrl(reDeviceBean.getIconUrl());
            bean.setData(deviceBean.getDevId());
            result.add(bean);
        }

        for (SearchDeviceBean bean : mModel.getAddFailDevice()) {
            MeshAddDeviceBean addDeviceBean = new MeshAddDeviceBean();
            if (mModel.isTryFailDevice(bean)) {
                addDeviceBean.setStatus(MeshNewAddDeviceAdapter.ADD_DEVICE_FAIL_TRY);
            } else {
                addDeviceBean.setStatus(MeshNewAddDeviceAdapter.ADD_DEVICE_FAIL_TIP);
            }
            addDeviceBean.setData(JSON.toJSONString(bean));
            addDeviceBean.setProductId(ByteUtils.byteToAsciiString(bean.getProductId()));
            result.add(addDeviceBean);
        }
        for (SearchDeviceBean bean : mModel.getRetryDevice()) {
            MeshAddDeviceBean addDeviceBean = new MeshAddDeviceBean();
            addDeviceBean.setStatus(MeshNewAddDeviceAdapter.ADD_DEVICE_TRYING);
            addDeviceBean.setData(JSON.toJSONString(bean));
            addDeviceBean.setProductId(ByteUtils.byteToAsciiString(bean.getProductId()));
            result.add(addDeviceBean);

        }


        return result;
    }

    /**
     * Returns the code of the current home's first mesh and stores that mesh in mBlueMeshBean. It
     * returns an empty string when the home is missing or has no mesh. In the second case it asks
     * the model to create a mesh, and the result comes back as message 17 or 18.
     */
    public String checkMesh() {
        ITuyaHome iTuyaHome = TuyaHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHomeId());

        if (iTuyaHome.getHomeBean() == null) {
            ToastUtil.showToast(mContext, "home is not exist");
            return "";
        }

        List<BlueMeshBean> blueMeshBeans = iTuyaHome.getHomeBean().getMeshList();
        if (blueMeshBeans == null || blueMeshBeans.isEmpty()) {
            //创建Mesh网络
            mModel.queryAndCreateMeshList(getMeshName());
            return "";
        } else {
            mBlueMeshBean = blueMeshBeans.get(0);
            return mBlueMeshBean.getCode();
        }

    }

    protected String getMeshName() {
        // The name uses whole seconds since the epoch, so 1700000000123 ms gives
        // "tymesh1700000000".
        return "tymesh" + System.currentTimeMillis() / 1000;
    }

    private void showNetWorkErrorDialog() {
        // Confirming the network error closes the flow through finish; cancelling does nothing
        // further.
        FamilyDialogUtils.simpleTipDialog(mContext, mContext.getString(R.string.network_error), new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
                finish();
            }

            @Override
            public void onCancelClick() {

            }
        });

    }

    /**
     * Builds the result Intent: the current rows, plus rows for devices never configured, plus the
     * ids of added devices. It passes these to the view together with a flag telling whether every
     * found device was added.
     */
    public void finish() {
        Intent intent = new Intent();
        int addSuccess = 0;
        List<DeviceBean> addSuccessDevices = mModel.getAddDevice();
        ArrayList<MeshAddDeviceBean> resultData = new ArrayList<>();
        resultData.addAll(mCompleteData);

        //配网取消，添加没有配上的设备
        List<SearchDeviceBean> failDevices = mModel.filterNoConfigDevcie();
        for (SearchDeviceBean deviceBean : failDevices) {
            MeshAddDeviceBean addDeviceBean = new MeshAddDeviceBean();
            if (deviceBean instanceof SigMeshSearchDeviceBean) {
                SigMeshSearchDeviceBean searchDeviceBean = (SigMeshSearchDeviceBean) deviceBean;
                searchDeviceBean.setScanRecordBean(null);
                searchDeviceBean.setElement(null);
                searchDeviceBean.setCapabilities(null);
                searchDeviceBean.setProvisionedMeshNode(null);
                searchDeviceBean.setUnprovisionedMeshNode(null);
                searchDeviceBean.setMeshBeacon(null);
                addDeviceBean.setName("SIG Mesh");
            }

            addDeviceBean.setStatus(MeshNewAddDeviceAdapter.ADD_DEVICE_FAIL_TRY);
            addDeviceBean.setData(JSON.toJSONString(deviceBean));
            addDeviceBean.setProductId(ByteUtils.byteToAsciiString(deviceBean.getProductId()));
            addDeviceBean.setId(deviceBean.getMacAdress());
            resultData.add(addDeviceBean);
        }

        // Rows still marked as trying are reported as retryable failures, because configuration is
        // ending.
        for (MeshAddDeviceBean bean : resultData) {
            if (bean.getStatus() == MeshNewAddDeviceAdapter.ADD_DEVICE_TRYING) {
                bean.setStatus(MeshNewAddDeviceAdapter.ADD_DEVICE_FAIL_TRY);
            }
        }

        // Full success only when the counts match, for example 4 found and 4 added; 4 found and 3
        // added returns false.
        if (addSuccessDevices.size() == mModel.getFoundDevice().size()) {
            addSuccess = 1;
        }

        if (!addSuccessDevices.isEmpty()) {
            // mBlueMeshBean is read here only when at least one device was added.
            mModel.updateSigMeshCache(addSuccessDevices, mBlueMeshBean.getMeshId());
        }

        if (!addSuccessDevices.isEmpty()) {
            startMeshClient();
        }

        String succeedDevicesJson = JSON.toJSONString(toDeviceIdList(addSuccessDevices));
        String resultDataJson = JSON.toJSONString(resultData);

        intent.putExtra("config_data", resultDataJson);
        intent.putExtra("success_data", succeedDevicesJson);
        // The "config_id" extra is copied unchanged from the Intent that started the activity.
        intent.putExtra("config_id", mContext.getIntent().getStringExtra("config_id"));

        mView.finishActivity(intent, addSuccess == 1);
    }

    /**
     * Starts both the mesh client and the SIG mesh client.
     */
    private void startMeshClient() {
        MeshClientManager.getInstance().startClient();
        SigMeshClientManager.getInstance().startClient();
    }

    private List<String> toDeviceIdList(List<DeviceBean> deviceBeans) {
        List<String> result = new ArrayList<>();
        for (DeviceBean deviceBean : deviceBeans) {
            result.add(deviceBean.getDevId());
        }

        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The model is destroyed after the base presenter.
        mModel.onDestroy();
    }


    /**
     * Shows a full-page loader while the help address is queried. The loader is hidden on both
     * success and error, and on success the returned address opens in a web view.
     */
    public void goForHelp() {
        ProgressUtils.showLoadingViewFullPage(mContext);
        TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKey("faq", "mesh4", new IQurryDomainCallback() {
            @Override
            public void onSuccess(String result) {
                ProgressUtils.hideLoadingViewFullPage();
                Intent intent = new Intent(mContext, ConfigDeviceWebViewActivity.class);
                intent.putExtra("Login", false);
                intent.putExtra("Refresh", true);
                intent.putExtra("Toolbar", true);
                intent.putExtra("Title", mContext.getString(R.string.ty_mesh_ble_user_help_title));
                intent.putExtra("Uri", result);

                mContext.startActivity(intent);
            }

            @Override
            public void onError(String errorCode, String error) {
                ProgressUtils.hideLoadingViewFullPage();
                ToastUtil.shortToast(mContext, error);
            }
        });

    }

    public void retryConfig(MeshAddDeviceBean deviceBean) {
        mConfigStatus = CONFIGING_STAUTS;
        // The row's data is parsed back into a SearchDeviceBean, the form addFailDevice and finish
        // stored it in.
        SearchDeviceBean blueMeshBean = JSONObject.parseObject(deviceBean.getData(), SearchDeviceBean.class);
        // checkMesh is called to make sure mBlueMeshBean is set; if no mesh exists yet it starts
        // creating one and the retry is skipped.
        checkMesh();
        if (mBlueMeshBean != null) {
            mConfigStatus = CONFIGING_STAUTS;
            mView.openAnimationView(true);
            mModel.retryAddMeshDevice(blueMeshBean, mBlueMeshBean);
            // The row passed in is changed in place, and updateUi shows the change only if that
            // row is an element of mCompleteData.
            deviceBean.setStatus(MeshNewAddDeviceAdapter.ADD_DEVICE_TRYING);
            updateUi();
        }
    }

    public int getConfigStatus() {
        return mConfigStatus;
    }

    /**
     * Replaces the contents but keeps the same list instance, so references already handed to the
     * view stay valid.
     */
    public void setCompleteData(List<MeshAddDeviceBean> devices) {
        mCompleteData.clear();
        mCompleteData.addAll(devices);
    }
}
