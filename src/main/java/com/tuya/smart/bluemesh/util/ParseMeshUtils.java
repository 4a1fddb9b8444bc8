/*
 * Groups static mesh helpers: picking the first vendor ID from a list, handing dp and command
 * parsing to the mesh instance of TuyaHomeSdk, and copying a scanned SearchDeviceBean into a
 * SigMeshSearchDeviceBean.
 */
package com.tuya.smart.bluemesh.util;

import android.text.TextUtils;

import com.tuya.smart.android.blemesh.bean.DpsParseBean;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.bean.SigMeshSearchDeviceBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.util.Set;

/**
 * Describe:蓝牙mesh解析
 */
public final class ParseMeshUtils {

    public static final String TAG = "ParseMeshUtils";

    /**
     * Private so this holder of static helpers cannot be instantiated.
     */
    private ParseMeshUtils() {
    }

    public static String getDeviceMainVenderId(String vid) {
        L.d(TAG, "getDeviceMainVenderId " + vid);
        // Returns the text before the first comma, or the whole string if there is none, e.g.
        // "1001,1002" gives "1001"; null or empty input gives "" rather than null.
        return !TextUtils.isEmpty(vid) ? vid.split(",")[0] : "";
    }

    /**
     * return vid from dps, devId
     *
     * @param dps   device dps
     * @param devId device id
     * @return String vid
     */
    public static String getVenderIdFromDp(Set dps, String devId) {
        return TuyaHomeSdk.getMeshInstance().parseVenderIdFromDp(dps, devId);
    }

    public static DpsParseBean getTuyaMeshParse(String cmd, String dpsStr) {
        return TuyaHomeSdk.getMeshInstance().getTuyaMeshParseBean(cmd, dpsStr);
    }


    /**
     * Copies field by field, so a field added to SearchDeviceBean is lost here unless a matching
     * line is added; a null device throws NullPointerException.
     */
    public static SigMeshSearchDeviceBean toSigMesh(SearchDeviceBean device) {
        SigMeshSearchDeviceBean sigMesh = new SigMeshSearchDeviceBean();
        sigMesh.setScanRecord(device.getScanRecord());
        sigMesh.setDevice(device.getDevice());
        sigMesh.setMacAdress(device.getMacAdress());
        sigMesh.setMeshAddress(device.getMeshAddress());
        sigMesh.setMeshName(device.getMeshName());
        sigMesh.setType(device.getType());
        sigMesh.setProductId(device.getProductId());
        sigMesh.setRssi(device.getRssi());
        sigMesh.setVersion(device.getVersion());
        sigMesh.setSessionKey(device.getSessionKey());
        sigMesh.setStatus(device.getStatus());
        sigMesh.setVendorId(device.getVendorId());
        return sigMesh;
    }
}
