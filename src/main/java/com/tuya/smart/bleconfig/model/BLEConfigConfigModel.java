/*
 * Model for the scan-and-configure screen. The constructor registers a listener on the shared
 * BLEConfigScanner singleton. Each newly found device is appended to mData and reported as message
 * 1013, and a scan that ends with no devices reports 1018. Both startConfig methods stop scanning,
 * hand off to BLEConfigActionBusiness, and post message 1015 to the handler after 500 ms.
 * onDestroy stops the scanner and detaches the listener.
 */
package com.tuya.smart.bleconfig.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.ble.api.BleConfigType;
import com.tuya.smart.android.ble.api.ScanDeviceBean;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.ble.api.OnScanListener;
import com.tuya.smart.bleconfig.business.BLEConfigActionBusiness;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BLEConfigConfigModel extends BaseModel implements IBLEConfigModel {

    private static final String TAG = "BLEConfigConfigModel";
    public static final int BACK_SCAN_MODE = 1;
    public static final int BACK_HOME_MODE = 2;
    // Scan results are added on the scanner's thread while the screen reads the list.
    private List<ScanDeviceBean> mData = new CopyOnWriteArrayList<>();

    private BLEConfigActionBusiness mBusiness;

    private BLEConfigScanner mBLEConfigScanner;

    private String helpUrl = "";

    public BLEConfigConfigModel(Context context, String helpUrl, SafeHandler handler) {
        super(context, handler);
        mBusiness = new BLEConfigActionBusiness();
        mBLEConfigScanner = BLEConfigScanner.instance();
        // The scanner is a singleton holding a single listener, so this replaces the listener of
        // any earlier model.
        mBLEConfigScanner.setOnScanListener(new OnScanListener() {
            @Override
            public void onNewDevice(ScanDeviceBean bean) {
                mData.add(bean);
                resultSuccess(1013, bean);
            }

            @Override
            public void onScanStart() {

            }

            @Override
            public void onScanOver() {
                // 1018 is only sent when nothing was found since the last clearData.
                if (mData.isEmpty()) {
                    resultSuccess(1018, null);
                }
            }

            @Override
            public void onScanStop() {

            }
        });
        this.helpUrl = helpUrl;
    }

    @Override
    public void startConfig(ScanDeviceBean bean) {
        // Scanning stops before routing, so no further devices are added while the config screen
        // opens.
        mBLEConfigScanner.stop();
        String data = bean.getData();
        mBusiness.requestConfigByAction(bean, data, mContext, helpUrl, BACK_SCAN_MODE);
        // Message 1015 is delivered to whoever owns mHandler, half a second after the route is
        // launched.
        mHandler.sendEmptyMessageDelayed(1015, 500);
    }

    @Override
    public void startConfig(List<ScanDeviceBean> list, String configType, int mode) {

        String configGroupData = "";
        // For SINGLE only the first bean's data is sent, or "" for an empty list. Any other type
        // sends a JSON array of every bean's data; for example, beans with data "a" and "b" give
        // ["a","b"].
        if (BleConfigType.CONFIG_TYPE_SINGLE.getType().equals(configType)) {
            configGroupData = !list.isEmpty()?list.get(0).getData() : "";
        } else {
            List<String> tempList = new ArrayList<>();
            for (ScanDeviceBean bean : list) {
                tempList.add(bean.getData());
            }
            configGroupData = JSON.toJSONString(tempList);
        }
        // clearData also empties the scanner's dedupe list, so devices seen before are reported
        // again on the next scan.
        mData.removeAll(list);
        if (!list.isEmpty()) {
            // The first bean decides the provider and route for the whole group. An empty list
            // skips routing but still stops, clears and posts 1015.
            mBusiness.requestConfigByAction(list.get(0), configGroupData, mContext, helpUrl, mode);
        }
        mBLEConfigScanner.stop();
        clearData();
        mHandler.sendEmptyMessageDelayed(1015, 500);

    }


    @Override
    public void jumpToSuccessFragment(String uuid, String errorDevId, String msg, String iconUrl, String name, String code) {
        // Scanning stops and both lists are cleared before the result screen opens.
        mBLEConfigScanner.stop();
        clearData();
        mBusiness.jumpToSuccessFragment(mContext, code, errorDevId, msg, iconUrl, name);
    }

    @Override
    public void clearData() {
        this.mData.clear();
        mBLEConfigScanner.clearScanDeviceBean();
    }


    @Override
    public void requestScan(boolean mScanForAdd) {
        mBLEConfigScanner.start();
    }

    @Override
    public List<ScanDeviceBean> getBLEDevList() {
        // The live CopyOnWriteArrayList is returned. A caller iterating it sees a snapshot, while
        // its writes change the model's data.
        return mData;
    }


    @Override
    public void onDestroy() {
        mBLEConfigScanner.stop();
        mBLEConfigScanner.setOnScanListener(null);
    }

    @Override
    public void setBindData(String deviceId) {
        //刷新绑定状态
        for (ScanDeviceBean bean : mData) {
            // Every bean whose id matches is marked, not just the first. getId() must be non-null
            // here.
            if (bean.getId().equals(deviceId)) {
                bean.setIsbind(true);
            }
        }
    }
}
