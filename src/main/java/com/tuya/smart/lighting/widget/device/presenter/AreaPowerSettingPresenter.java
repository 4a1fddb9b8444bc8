/*
 * Drives a screen that assigns chosen devices to an area and, unless only an area is wanted, shows
 * power settings for them. The device list comes from a JSON extra in the launching intent, or
 * else from an id list looked up in the cached home data, and the same pass sets a device type
 * string that the view receives. Saving hands the area and chosen ids to the model, which reports
 * back through the shared handler. handleMessage then closes the loading dialog and either
 * finishes the activity with the ids and saved area name or shows an error.
 */
package com.tuya.smart.lighting.widget.device.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.lighting.sdk.util.StandardCategoryHelper;
import com.tuya.smart.lighting.widget.device.model.AreaPowerModel;
import com.tuya.smart.lighting.widget.device.view.IAreaPowerView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;
import com.tuya.smart.widget.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AreaPowerSettingPresenter extends BasePresenter {

    private AreaPowerModel mModel;
    private IAreaPowerView mView;
    private Activity mAc;
    public static final int WHAT_SET_AREA_SAVE_SUCCESS = 1377;
    public static final int WHAT_SET_AREA_SAVE_ERROR = 1376;
    public static final int WHAT_SHOW_LOADING  = 1377;
    public static final int WHAT_SET_POWER_SUC = 1383;
    public static final int WHAT_SET_POWER_ERROR = 1384;
    public static final int WHAT_SET_GET_GROUP_ERROR = 1385;

    /**
     * Type of the devices on screen: kg, the lighting category type, or empty. It is set per
     * device while loading, so the last device processed decides it.
     */
    private String mType;
    public static final String KG = "kg";
    private List<String> mChooseBean;
    public AlertDialog mDialog;
    /**
     * When true, initData skips the power-setting view and the screen only picks an area.
     */
    private boolean mOnlyArea=false;
    private long mOriginAreaId=0L;
    List<DeviceBean> mDeviceBeans=new ArrayList<>();
    private String saveAreaName;

    public AreaPowerSettingPresenter(Activity activity, IAreaPowerView view) {
        this.mAc = activity;
        this.mView = view;
        mModel = new AreaPowerModel(activity, mHandler);

    }

    public void initData() {
        // Intent extras read here are chooseIds (device ids, used for the id fallback and sent on
        // save), only_area, origin_area_id and devs (a JSON array of devices).
        mChooseBean = (List<String>) mAc.getIntent().getSerializableExtra("chooseIds");
        mOnlyArea=mAc.getIntent().getBooleanExtra("only_area",false);
        mOriginAreaId=mAc.getIntent().getLongExtra("origin_area_id",0L);
        String devs=mAc.getIntent().getStringExtra("devs");
        if(!TextUtils.isEmpty(devs)){
            try{
                List<DeviceBean> devicesAll = com.alibaba.fastjson.JSON.parseArray(devs, DeviceBean.class);
                // A null or empty parse result falls back to looking devices up from the chooseIds
                // list.
                if (devicesAll==null||devicesAll.isEmpty()){
                    choosIdsParse();
                }else{
                    mDeviceBeans.addAll(devicesAll);
                    // Each device overwrites mType, so with devices [kg, light] the final type is
                    // the lighting one. Every lighting device calls showTips again.
                    for (DeviceBean deviceBean : devicesAll) {
                        if (TextUtils.equals(deviceBean.getProductBean().getCategory(), KG)) {
                            mType = KG;
                        } else if (TextUtils.equals(deviceBean.getParentCategory(), StandardCategoryHelper.Category.LIGHTING.getType())) {
                            mType = StandardCategoryHelper.Category.LIGHTING.getType();
                            mView.showTips();
                        } else {
                            mType = "";
                        }
                    }
                }
            }catch (Exception exception){
                exception.printStackTrace();
                // A devs string that fails to parse drops anything added so far and rebuilds the
                // list from chooseIds instead.
                mDeviceBeans.clear();
                choosIdsParse();
            }
        }else{
            choosIdsParse();
        }

        // In area-only mode the power view is never shown, though the device list and type are
        // still loaded.
        if (!mOnlyArea){
            mView.showSetPowerView(mDeviceBeans,mType);
        }
    }

    /**
     * Builds mDeviceBeans from the chosen ids. Ids with no cached device are skipped and a
     * repeated id is added once, so [a, b, a] yields two beans. Type detection follows the same
     * rules as in initData.
     */
    private void choosIdsParse() {
        List<String> devices = new ArrayList<>();
        if (mChooseBean != null && !mChooseBean.isEmpty() ) {
            for (String s : mChooseBean) {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(s);
                if (deviceBean != null && !devices.contains(s)) {
                    devices.add(s);
                    mDeviceBeans.add(deviceBean);
                    if (TextUtils.equals(deviceBean.getProductBean().getCategory(), KG)) {
                        mType = KG;
                    } else if (TextUtils.equals(deviceBean.getParentCategory(), StandardCategoryHelper.Category.LIGHTING.getType())) {
                        mType = StandardCategoryHelper.Category.LIGHTING.getType();
                        mView.showTips();
                    } else {
                        mType = "";
                    }
                }
            }
        }
    }

    public long getOriginAreaId() {
        return mOriginAreaId;
    }

    //保存区域 选择中设备id
    public void saveArea(long areaId, String areaName) {
        // Remembers the name for the result intent built in handleMessage. An area id of zero or
        // less only shows a prompt and saves nothing.
        saveAreaName = areaName;
        if(areaId <= 0L) {
            ToastUtil.shortToast(mAc, R.string.lighting_please_select_area);
            return;
        }
        showLoadingDialog();
        // Sends the chosen ids from the intent, not mDeviceBeans. The loading dialog stays up
        // until a result message arrives.
        mModel.saveAreaExist(areaId, areaName,mChooseBean);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Save failure shows the Result's error text and leaves the screen open.
            case WHAT_SET_AREA_SAVE_ERROR:
                Result result = (Result) msg.obj;
                ToastUtil.shortToast(mAc, result.getError());
                hideLoadingDialog();
                break;
            // Returns the id list carried in the Result, together with the remembered area name,
            // to the caller and closes the screen.
            case WHAT_SHOW_LOADING:
                hideLoadingDialog();
                Intent intent = new Intent();
                List<String> list = (List<String>) ((Result) msg.obj).getObj();
                intent.putExtra("chooseIds", (Serializable) list);
                intent.putExtra("area_name_save", saveAreaName);
                mAc.setResult(Activity.RESULT_OK, intent);
                mAc.finish();
                break;
            // Area or power success: an empty id list still finishes with RESULT_OK, but shows the
            // transfer error toast instead of the success one.
            case SelectAreaPresenter.WHAT_SET_AREA_SUC:
            case WHAT_SET_POWER_SUC: {
                hideLoadingDialog();
                intent = new Intent();
                list = (List<String>) ((Result) msg.obj).getObj();
                intent.putExtra("chooseIds", (Serializable) list);
                intent.putExtra("area_name_save", saveAreaName);
                if (!list.isEmpty()) {
                    ToastUtil.shortToast(mAc.getApplicationContext(), R.string.lighting_set_suc);
                } else {
                    ToastUtil.shortToast(mAc.getApplicationContext(), R.string.cl_transfer_devices_error);
                }

                mAc.setResult(Activity.RESULT_OK, intent);
                mAc.finish();
                break;
            }

            // Allocation failure keeps the screen open so the user can try again.
            case WHAT_SET_GET_GROUP_ERROR:
                ToastUtil.shortToast(mAc, R.string.ty_bl_area_allocation_failed);
                hideLoadingDialog();
                break;

            // Power failure shows the error and closes the screen without setting a result.
            case WHAT_SET_POWER_ERROR:
                hideLoadingDialog();
                Result result1 = (Result) msg.obj;
                ToastUtil.shortToast(mAc, result1.getError());
                mAc.finish();
                break;
        }


        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the model after the base presenter is torn down.
        mModel.onDestroy();
    }

    /**
     * Creates the full-page loading dialog once and reuses it. Back and outside touches cannot
     * dismiss it, so only hideLoadingDialog closes it.
     */
    public void showLoadingDialog() {
        if (mDialog == null) {
            mDialog = new AlertDialog.Builder(mAc, R.style.loadingDialog_Loading_NoDimAmount).create();
            mDialog.setView(LayoutInflater.from(mAc).inflate(R.layout.uispces_dialog_loading_full_page, null));
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
        }
        mDialog.show();
    }

    /**
     * Does nothing if the dialog was never created.
     */
    public void hideLoadingDialog() {
        if (mDialog != null)
            mDialog.dismiss();
    }
}
