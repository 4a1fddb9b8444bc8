// Stand-in for the Bluetooth mesh SDK's search callback: each device found, then the end of the search.
package com.tuya.smart.android.blemesh.api;

import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;

public interface ITuyaBlueMeshSearchListener {
    void onSearched(SearchDeviceBean device);

    void onSearchFinish();
}
