// Stand-in for the mesh SDK's SIG-mesh activator builder: the devices to add, the mesh, the timeout (s), the listener.
package com.tuya.smart.android.blemesh.builder;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshActivatorListener;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.sdk.bean.SigMeshBean;

import java.util.ArrayList;
import java.util.List;

public class TuyaSigMeshActivatorBuilder {
    private List<SearchDeviceBean> searchDeviceBeans = new ArrayList<>();
    private SigMeshBean sigMeshBean;
    private long timeOut;
    private ITuyaBlueMeshActivatorListener listener;

    public TuyaSigMeshActivatorBuilder setSearchDeviceBeans(List<SearchDeviceBean> searchDeviceBeans) {
        this.searchDeviceBeans = searchDeviceBeans;
        return this;
    }

    public TuyaSigMeshActivatorBuilder setSigMeshBean(SigMeshBean sigMeshBean) {
        this.sigMeshBean = sigMeshBean;
        return this;
    }

    public TuyaSigMeshActivatorBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public TuyaSigMeshActivatorBuilder setTuyaBlueMeshActivatorListener(ITuyaBlueMeshActivatorListener listener) {
        this.listener = listener;
        return this;
    }

    public List<SearchDeviceBean> getSearchDeviceBeans() {
        return searchDeviceBeans;
    }

    public SigMeshBean getSigMeshBean() {
        return sigMeshBean;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public ITuyaBlueMeshActivatorListener getListener() {
        return listener;
    }
}
