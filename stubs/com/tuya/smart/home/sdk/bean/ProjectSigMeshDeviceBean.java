// Stand-in for the home SDK's bean of a project's sig-mesh devices and their products.
package com.tuya.smart.home.sdk.bean;

import com.tuya.smart.sdk.bean.ProductBean;

import java.util.List;

public class ProjectSigMeshDeviceBean {
    private List<ProjectSigMeshDeviceInfo> devices;
    private List<ProductBean> products;

    public List<ProjectSigMeshDeviceInfo> getDevices() {
        return devices;
    }

    public void setDevices(List<ProjectSigMeshDeviceInfo> devices) {
        this.devices = devices;
    }

    public List<ProductBean> getProducts() {
        return products;
    }

    public void setProducts(List<ProductBean> products) {
        this.products = products;
    }
}
