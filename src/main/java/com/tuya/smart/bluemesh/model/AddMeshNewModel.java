/*
 * Tracks the outcome of a mesh device-pairing run and lets one device be paired again. Inherited
 * lists hold the MAC addresses of added, failed and retry-eligible devices, and the getters map
 * those MACs back to entries of foundDeviceTemp by exact MAC match. retryAddMeshDevice takes one
 * device out of the failure lists and starts a single-device activator. Its callbacks then put the
 * MAC back into addDevice or failDevice and report through resultSuccess or resultError.
 */
package com.tuya.smart.bluemesh.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshActivatorListener;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.builder.TuyaBlueMeshActivatorBuilder;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AddMeshNewModel extends AddMeshDeviceModel {

    /**
     * Holds the MAC of the device being retried. retryAddMeshDevice clears it before adding one
     * MAC, and the activator callbacks remove that MAC on success or error.
     */
    protected Set<String> retryDevice = new HashSet<>();

    public AddMeshNewModel(Context context, SafeHandler safeHandler, ArrayList<SearchDeviceBean> foundDevice) {
        super(context, safeHandler, foundDevice);
    }

    /**
     * Restores earlier results by clearing the three inherited lists and refilling them from the
     * given ones, so nothing set by the base constructor survives in them.
     */
    public AddMeshNewModel(Context context, SafeHandler safeHandler, ArrayList<SearchDeviceBean> foundDevice, ArrayList<DeviceBean> addDevice, ArrayList<String> failDevice, ArrayList<String> failTryDevice) {
        super(context, safeHandler, foundDevice);
        this.addDevice.clear();
        this.failDevice.clear();
        this.failTryDevice.clear();
        this.addDevice.addAll(addDevice);
        this.failDevice.addAll(failDevice);
        this.failTryDevice.addAll(failTryDevice);
    }


    /**
     * Output follows failDevice order, with one entry per matching found device; e.g. failDevice
     * [B, A] over found [A, B, C] yields [B, A]. A MAC listed twice is returned twice, and a MAC
     * absent from foundDeviceTemp is skipped.
     */
    public List<SearchDeviceBean> getAddFailDevice() {
        List<SearchDeviceBean> searchDeviceBeans = new ArrayList<>();
        for (String failMac : failDevice) {
            for (SearchDeviceBean device : foundDeviceTemp) {
                if (device.getMacAdress().equals(failMac)) {
                    searchDeviceBeans.add(device);
                }
            }
        }
        return searchDeviceBeans;
    }

    /**
     * Same MAC-to-bean lookup as getAddFailDevice, driven by retryDevice, so it is empty when no
     * retry is pending.
     */
    public List<SearchDeviceBean> getRetryDevice() {
        List<SearchDeviceBean> searchDeviceBeans = new ArrayList<>();
        for (String failMac : retryDevice) {
            for (SearchDeviceBean device : foundDeviceTemp) {
                if (device.getMacAdress().equals(failMac)) {
                    searchDeviceBeans.add(device);
                }
            }
        }
        return searchDeviceBeans;
    }

    /**
     * Same lookup over failTryDevice, which holds MACs passed to the constructor or flagged by the
     * error callbacks.
     */
    public List<SearchDeviceBean> getAddFailTryDevice() {
        List<SearchDeviceBean> searchDeviceBeans = new ArrayList<>();
        for (String failTryMac : failTryDevice) {
            for (SearchDeviceBean device : foundDeviceTemp) {
                if (device.getMacAdress().equals(failTryMac)) {
                    searchDeviceBeans.add(device);
                }
            }
        }
        return searchDeviceBeans;
    }


    /**
     * TextUtils.equals treats two nulls as equal, so a bean with a null MAC matches a null entry.
     */
    public boolean isTryFailDevice(SearchDeviceBean deviceBean) {
        for (String mac : failTryDevice) {
            if (TextUtils.equals(mac, deviceBean.getMacAdress())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the tail of foundDeviceTemp starting at getConfigProgress() plus the number of
     * pending retries. For example, progress 2, no retry and 5 found devices give indices 2 to 4.
     * A start at or beyond the size yields an empty list.
     */
    public List<SearchDeviceBean> filterNoConfigDevcie() {
        List<SearchDeviceBean> noConfigBeans = new ArrayList<>();
        for (int i = getConfigProgress() + retryDevice.size(); i < foundDeviceTemp.size(); i++) {
            noConfigBeans.add(foundDeviceTemp.get(i));
        }

        return noConfigBeans;
    }

    public void retryAddMeshDevice(SearchDeviceBean deviceBean, final BlueMeshBean blueMeshBean) {
        L.d("AddMeshDeviceModel huohuo", "retryAddMeshDevice :" + blueMeshBean.getCode() + "  pw:" + blueMeshBean.getMeshId());
        ArrayList<SearchDeviceBean> devices = new ArrayList<>();
        devices.add(deviceBean);
        // The MAC leaves both failure lists before the attempt, so only a failure of this attempt
        // puts it back.
        failTryDevice.remove(deviceBean.getMacAdress());
        failDevice.remove(deviceBean.getMacAdress());
        retryDevice.clear();
        retryDevice.add(deviceBean.getMacAdress());
        // One-device activator with timeout 50 and version "1.0". Its callbacks update the same
        // inherited lists the getters above read.
        TuyaBlueMeshActivatorBuilder meshActivatorBuilder = new TuyaBlueMeshActivatorBuilder()
                .setSearchDeviceBeans(devices)
                .setVersion("1.0")
                .setBlueMeshBean(blueMeshBean)
                .setTimeOut(50)
                .setTuyaBlueMeshActivatorListener(new ITuyaBlueMeshActivatorListener() {
                    @Override
                    public void onSuccess(String mac, DeviceBean devBean) {
                        L.d("AddMeshDeviceModel huohuo", "subDevBean onSuccess mac: " + mac + "   "
                                + devBean.getName());
                        // Success puts the device in addDevice and clears any failure or
                        // pending-retry entry; 19 carries devId and MAC joined by '|'.
                        addDevice.add(devBean);
                        failDevice.remove(mac);
                        retryDevice.remove(mac);
                        resultSuccess(19, devBean.getDevId() + "|" + mac);
                    }

                    @Override
                    public void onError(String peripheralName, String errorCode, String errorMsg) {
                        L.d("AddMeshDeviceModel huohuo", "config mesh error" + errorCode + " " + errorMsg);
                        // Removed first, so the MAC stops counting as pending in
                        // filterNoConfigDevcie whatever the error.
                        retryDevice.remove(peripheralName);
                        // Code "103" marks the device failed even with an empty name, halts the
                        // whole activator and reports 23 instead of a per-device result.
                        if (errorCode.equals("103")) {
                            failDevice.add(peripheralName);
                            iTuyaBlueMeshActivator.stopActivator();
                            resultError(23, errorCode, errorMsg);
                        } else {
                            // Without a name there is no MAC to record, so nothing is reported for
                            // that error.
                            if (TextUtils.isEmpty(peripheralName))
                                return;
                            // Only these three codes make the device retry-eligible; every other
                            // code still lands in failDevice below.
                            if (errorCode.equals("20019") || errorCode.equals("20011") || errorCode.equals("20013")) {
                                failTryDevice.add(peripheralName);
                            }
                            failDevice.add(peripheralName);
                            resultSuccess(20, peripheralName);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // configTime held the start stamp set before startActivator; here it
                        // becomes the elapsed milliseconds.
                        configTime = System.currentTimeMillis() - configTime;
                        L.d("AddMeshDeviceModel huohuo", "mesh config cost： " + configTime);
                        resultSuccess(22, null);
                    }
                });
        // Stamped before creation and start so onFinish measures the whole run. The activator is
        // kept in the inherited field so the "103" branch can stop it.
        configTime = System.currentTimeMillis();
        iTuyaBlueMeshActivator = TuyaHomeSdk.getTuyaBlueMeshConfig().newActivator(meshActivatorBuilder);
        iTuyaBlueMeshActivator.startActivator();
    }

    /**
     * Linear scan of foundDeviceTemp that returns the first bean whose MAC equals the name, or
     * null when none does.
     */
    public SearchDeviceBean getFailBeanByMac(String peripheralName) {
        for (SearchDeviceBean device : foundDeviceTemp) {
            if (TextUtils.equals(peripheralName, device.getMacAdress())) {
                return device;
            }
        }
        return null;
    }
}
