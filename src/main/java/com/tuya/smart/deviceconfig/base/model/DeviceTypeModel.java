/*
 * Fetches the list of device-configuration types and keeps it both in memory and in a cache file
 * named all_device_type_list. getDeviceConfigTypeList first reports the cache state to the handler
 * and then always starts a network fetch. When the fetch succeeds, it replaces the in-memory list
 * and rewrites the cache. getConfigTypeList serves the in-memory list, or the cache file when that
 * list is empty. Two static helpers read and write single DeviceTypeBean cache files by name; the
 * read only happens when the file state is valid.
 */
package com.tuya.smart.deviceconfig.base.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.deviceconfig.base.bean.DeviceTypeBean;
import com.tuya.smart.deviceconfig.base.busniess.ConfigBusiness;
import com.tuya.smart.deviceconfig.base.model.interfaces.IDeviceTypeModel;
import com.tuya.smart.deviceconfig.utils.CacheUtil;
import com.tuya.smart.utils.FileUtil;
import com.tuya.smart.utils.ProgressUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class DeviceTypeModel extends BaseModel implements IDeviceTypeModel {

    private final static String TAG = "DeviceTypeModel";
    public final static String ALL_DEVICE_TYPE_LIST = "all_device_type_list";
    public final static String WIFI_ZIGBEE_GATEWAY_TYPE_DATA = "wifi_zigbee_gateway_type";
    public final static String CABLE_ZIGBEE_GATEWAY_TYPE_DATA = "cable_zigbee_gateway_type";
    public final static String WIFI_433_GATEWAY_TYPE_DATA = "wifi_433_gateway_type";
    /**
     * These mirror the file states returned by CacheUtil.getFileState: 1 readable, 2 not allowed,
     * 3 missing.
     */
    private static final int FILE_STATE_VALID = 0x01;
    private static final int FILE_STATE_INVALID = 0x02;
    private static final int FILE_STATE_UNEXIST = 0x03;
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, which is one day.
     */
    private static final long INVALID_TIME = 24 * 60 * 60 * 1000;
    public static final int WHAT_GET_DEVICE_TYPING = 1;
    public static final int MSG_GET_DEVICE_TYPE_LIST_SUCC = 102;
    public static final int MSG_GET_DEVICE_TYPE_LIST_FAIL = 101;
    /**
     * Holds -1 until getDeviceConfigTypeList has run, then the last cache state it saw.
     */
    private int state = -1;

    private ArrayList<Map> mMapArrayList = new ArrayList<>();
    private ConfigBusiness mBusiness;

    public DeviceTypeModel(Context context, SafeHandler handler) {
        super(context, handler);
        mBusiness = new ConfigBusiness();
    }

    @Override
    public void onDestroy() {
        mBusiness.onDestroy();
    }

    @Override
    public void getDeviceConfigTypeList() {
        state = CacheUtil.getFileState(CacheUtil.getCacheFile(mContext, ALL_DEVICE_TYPE_LIST));
        // A missing cache sends code 1 (loading), a valid cache sends 102 at once so callers can
        // use cached data, and an invalid cache sends nothing; in each case the network fetch
        // follows.
        switch (state) {
            case FILE_STATE_UNEXIST:
                this.resultSuccess(WHAT_GET_DEVICE_TYPING, null);
                break;
            case FILE_STATE_INVALID:
                break;
            case FILE_STATE_VALID:
                this.resultSuccess(MSG_GET_DEVICE_TYPE_LIST_SUCC, null);
                break;
            default:
                break;
        }
        obtainDevicesList();
    }

    @Override
    public ArrayList<Map> getConfigTypeList() {
        // Data already loaded from the network or parsed earlier takes priority over the cache
        // file.
        if (mMapArrayList != null && !mMapArrayList.isEmpty()) {
            return mMapArrayList;
        }
        // The file is read whatever its cache state, so an invalid file can still be parsed here.
        File file = CacheUtil.getCacheFile(mContext, ALL_DEVICE_TYPE_LIST);
        String jsonString = FileUtil.readTxtFile(file);
        try {
            if (mMapArrayList != null) {
                mMapArrayList.clear();
                // OrderedField keeps the JSON key order in each map; a failed read or parse is
                // swallowed and leaves the list empty or partly filled.
                JSONArray jsonArray = (JSONArray) JSON.parse(jsonString, Feature.OrderedField);
                for (int i = 0, size = jsonArray.size(); i < size; i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Map map = JSONObject.toJavaObject(jsonObject, Map.class);
                    mMapArrayList.add(map);
                }
            }
        } catch (Exception e) {

        }
        return mMapArrayList;
    }

    public void obtainDevicesList() {
        mBusiness.obtainDeviceData(new Business.ResultListener<ArrayList<Map>>() {
            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<Map> data, String ss) {
                if (data != null) {
                    mMapArrayList.clear();
                    mMapArrayList.addAll(data);
                }
                // The state is checked before the new file is written. A 102 that
                // getDeviceConfigTypeList already sent for a valid cache is therefore not sent a
                // second time.
                int fileState = CacheUtil.getFileState(CacheUtil.getCacheFile(mContext, ALL_DEVICE_TYPE_LIST));
                if (FILE_STATE_VALID != fileState) {
                    resultSuccess(MSG_GET_DEVICE_TYPE_LIST_SUCC, null);
                }

                // The cache directory must exist before byteToFile can write into it.
                File file0 = new File(CacheUtil.getCachePath());
                if (!file0.exists())
                    file0.mkdirs();

                // If the write fails, the cache directory path is deleted. A null data skips both
                // the write and the in-memory update.
                if (data != null && !FileUtil.byteToFile(JSON.toJSONBytes(data), CacheUtil.getCacheFile(mContext, ALL_DEVICE_TYPE_LIST))) {
                    FileUtil.delete(file0);
                }
                if (ProgressUtil.isShowLoading()) {
                    ProgressUtil.hideLoading();
                }
            }

            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<Map> data, String ss) {
                // Failure only reports code 101 with the response's code and message; the
                // in-memory list and cache stay as they were.
                resultError(MSG_GET_DEVICE_TYPE_LIST_FAIL, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }
        });
    }


    /**
     * Returns null when the named cache file is not in state 1 or its JSON fails to parse as a
     * DeviceTypeBean.
     */
    public static DeviceTypeBean parseDeviceTypeData(Context context, String TYPE_NAME) {
        //1允许读取，2不允许，3文件不存在
        int fileState = CacheUtil.getFileState(CacheUtil.getCacheFile(context, TYPE_NAME));

        String jsonString;
        if (fileState == 1) {
            File file = CacheUtil.getCacheFile(context, TYPE_NAME);
            jsonString = FileUtil.readTxtFile(file);
        } else {
            return null;
        }
        try {
            return JSONObject.parseObject(jsonString, DeviceTypeBean.class);
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Creates the cache directory if needed and writes the bean as JSON bytes; if the write fails,
     * the directory path is deleted.
     */
    public static void cacheGatewayTypeDataBean(Context context, DeviceTypeBean bean, String typename) {
        File file0 = new File(CacheUtil.getCachePath());
        if (!file0.exists())
            file0.mkdirs();

        if (!FileUtil.byteToFile(JSON.toJSONBytes(bean), CacheUtil.getCacheFile(context, typename))) {
            FileUtil.delete(file0);
        }
    }
}
