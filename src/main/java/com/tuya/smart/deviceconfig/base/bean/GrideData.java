package com.tuya.smart.deviceconfig.base.bean;

/**
 * One cell of the catalogue grid: a header row (view type 0, a title) or a device type (view type 1).
 */
public class GrideData {
    private String title;
    private int spanCount;
    private int viewType;
    private DeviceTypeBean deviceTypeBean;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public DeviceTypeBean getDeviceTypeBean() {
        return deviceTypeBean;
    }

    public void setDeviceTypeBean(DeviceTypeBean deviceTypeBean) {
        this.deviceTypeBean = deviceTypeBean;
    }
}
