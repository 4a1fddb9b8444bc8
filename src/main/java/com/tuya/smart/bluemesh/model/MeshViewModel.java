/*
 * Scans for Bluetooth mesh devices and reports the outcome through the base model's handler.
 * checkBluetooth gives the adapter state. scanDevice clears the shared found list and starts a
 * search for the mesh name yp_mesh with a timeout of 8. This object then receives each device in
 * onSearched and the end of the scan in onSearchFinish, which posts either the list or an
 * empty-result message. getAddDevice returns that same live list.
 */
package com.tuya.smart.bluemesh.model;

import android.content.Context;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshSearch;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshSearchListener;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.builder.SearchBuilder;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.bluemesh.util.BluetoothUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.util.ArrayList;

public class MeshViewModel extends BaseModel implements IMeshModel, ITuyaBlueMeshSearchListener {
    public static final int MESH_BLUETOOTH_NULL = -1;
    public static final int MESH_BLUETOOTH_OPEN = 1;
    public static final int MESH_BLUETOOTH_CLOSE = 2;
    public static final int WHAT_MESH_FOUND_DEVICE = 16;
    public static final int WHAT_MESH_CREATE_MESH_SUCC = 17;
    public static final int WHAT_MESH_CREATE_MESH_FAIL = 18;
    public static final int WHAT_MESH_ADD_DEVICE_SUCC = 19;
    public static final int WHAT_MESH_ADD_DEVICE_FAIL = 20;
    public static final int WHAT_MESH_FOUND_DEVICE_NULL = 21;
    public static final String TAG = "MeshViewModel";
    /**
     * This one list instance is returned by getAddDevice and posted on finish, so a new scan that
     * clears it also empties what earlier callers hold.
     */
    private ArrayList<SearchDeviceBean> foundDevice = new ArrayList<>();
    private ITuyaBlueMeshSearch mMeshSearch;

    public MeshViewModel(Context mContext, SafeHandler mHandler) {
        super(mContext, mHandler);
    }

    @Override
    public void onDestroy() {
        if (null != mMeshSearch) {
            L.d(TAG, "onDestroy mMeshSearch.stopSearch");
            mMeshSearch.stopSearch();
        }
    }

    @Override
    public int checkBluetooth() {
        // Without a context this returns 0, a value outside the three MESH_BLUETOOTH constants.
        if (mContext == null) {
            return 0;
        }
        if (!BluetoothUtils.isBleSupported(mContext)) {
            //设备不支持蓝牙
            return MESH_BLUETOOTH_NULL;
        }

        //蓝牙是否开启
        if (BluetoothUtils.isBluetoothEnabled()) {
            return MESH_BLUETOOTH_OPEN;
        } else {
            return MESH_BLUETOOTH_CLOSE;
        }
    }

    @Override
    public void scanDevice() {
        L.d(TAG, "scanDevice");
        // Cleared before the new search starts so that devices from an earlier scan are not mixed
        // into this scan's results.
        foundDevice.clear();
        SearchBuilder builder = new SearchBuilder()
                .setMeshName("yp_mesh")
                .setTimeOut(8)
                .setTuyaBlueMeshSearchListener(this)
                .build();
        // Each scan stops and replaces the previous search, so onDestroy stops the latest one.
        if (null != mMeshSearch) {
            mMeshSearch.stopSearch();
        }
        mMeshSearch = TuyaHomeSdk.getTuyaBlueMeshConfig().
                newTuyaBlueMeshSearch(builder);
        mMeshSearch.startSearch();
    }


    @Override
    public void addMeshDevice() {
        L.e(TAG, "addMeshDevice");
    }

    @Override
    public ArrayList<SearchDeviceBean> getAddDevice() {
        return foundDevice;
    }

    @Override
    public void onSearched(SearchDeviceBean device) {
        L.e(TAG, "onSearched:" + device.getMeshName() + "  " + device.getMeshAddress() + " " + device.getMacAdress() + "  getVendorId:" + device.getVendorId());
        // Devices are not checked for duplicates, so a device reported twice is listed twice.
        foundDevice.add(device);
    }

    @Override
    public void onSearchFinish() {
        L.e(TAG, "onSearchedFinish found:" + foundDevice.size());
        // An empty scan posts WHAT_MESH_FOUND_DEVICE_NULL with null data, so handlers of that
        // message get no list.
        if (!foundDevice.isEmpty()) {
            resultSuccess(WHAT_MESH_FOUND_DEVICE, foundDevice);
        } else {
            resultSuccess(WHAT_MESH_FOUND_DEVICE_NULL, null);
        }
    }
}
