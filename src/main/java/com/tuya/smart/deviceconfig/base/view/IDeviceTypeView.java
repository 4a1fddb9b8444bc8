package com.tuya.smart.deviceconfig.base.view;

import android.util.SparseArray;

import com.tuya.smart.deviceconfig.base.bean.GrideData;

import java.util.List;

/**
 * The catalogue page: gets category names with a SparseArray of grid cell lists keyed by int, plus
 * error text.
 */
public interface IDeviceTypeView {
    void getDevicesList(List<String> category, SparseArray<List<GrideData>> sparseArray);

    void getErrMsg(String error);

    void finishActivity();
}
