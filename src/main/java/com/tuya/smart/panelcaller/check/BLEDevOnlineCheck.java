/*
 * Gates opening a Bluetooth device panel on three conditions: BLE support in the app config,
 * Bluetooth switched on, and coarse location permission. At the first gate that fails it shows a
 * toast and returns DEAL_OPEN_ERROR. When all three pass, it queues a scan-link task for a device
 * that is not locally online, then returns DEAL_WAITING_NEXT in every case, so the chain goes on
 * without waiting for the link.
 */
package com.tuya.smart.panelcaller.check;

import android.Manifest;
import android.app.Activity;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.panelcaller.R;
import com.tuya.smart.panelcaller.action.BLEBusiness;
import com.tuya.smart.panelcaller.utils.ConfigUtil;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.BLEUtil;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

import java.util.ArrayList;
import java.util.List;

public class BLEDevOnlineCheck extends BaseClickDeal<DeviceBean> {

    private Activity mActivity;
    private BLEBusiness mBLEBusiness;
    private CheckPermissionUtils mCheckPermission;
    private static final int REQUEST_CODE_FOR_PERMISSION = 222;

    public BLEDevOnlineCheck(Activity activity) {
        this.mActivity = activity;
        this.mBLEBusiness = new BLEBusiness();
        mCheckPermission = new CheckPermissionUtils(mActivity);
    }

    @Override
    int onDeal(DeviceBean source) {
        if (!ConfigUtil.hasSupportBLE(mActivity)) {
            ToastUtil.shortToast(mActivity, "app not support BLE device.");
            return DEAL_OPEN_ERROR;
        } else if (!BLEUtil.checkBLEEnabled(mActivity)) {
            ToastUtil.shortToast(mActivity, R.string.bluetooth_off_ex);
            return DEAL_OPEN_ERROR;
        }
        // The request code 222 goes with the permission check, and a false result stops the chain
        // here.
        if(!mCheckPermission.checkSinglePermission(Manifest.permission.ACCESS_COARSE_LOCATION,REQUEST_CODE_FOR_PERMISSION)){
            ToastUtil.shortToast(mActivity, R.string.ty_add_device_nopositioning);
            return DEAL_OPEN_ERROR;
        }
        // queryBLEDevOnlineStatus only yields ONLINE or OFFLINE, so the scan task is queued
        // whenever the device is not locally online.
        int lanStatus = mBLEBusiness.queryBLEDevOnlineStatus(source.getDevId());
        if (lanStatus == BLEBusiness.LINK_STATUS_OFFLINE) {
            List<String> devIds = new ArrayList<>();
            devIds.add(source.getDevId());
            // The id is wrapped in a one-element list because addScanLinkTaskIds takes a JSON
            // array string; id abc becomes ["abc"].
            String scanDevStr = JSONArray.toJSONString(devIds);
            mBLEBusiness.addLinkIds(scanDevStr);
        }
        return DEAL_WAITING_NEXT;
    }

    @Override
    void onCancel() {
    }
}
