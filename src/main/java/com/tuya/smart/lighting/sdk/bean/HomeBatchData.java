/*
 * Plain holder that one home-page load fills in: the project's HomeBean, its area lists, its two
 * kinds of mesh and its sig-mesh device answer. Every field stays null until its setter runs, and
 * the setters keep the object they are passed rather than a copy, so later changes to a list show
 * through the getter.
 */
package com.tuya.smart.lighting.sdk.bean;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.ProjectSigMeshDeviceBean;
import com.tuya.smart.home.sdk.bean.SimpleAreaBean;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.SigMeshBean;

import java.util.List;

/**
 * What the home page loads in one batch: the project, its top areas, its area tree, the meshes and
 * the project's sig-mesh devices.
 */
public class HomeBatchData {
    /**
     * AreaBean records of the top areas, the same type AreaCacheManager stores by id.
     */
    private List<AreaBean> areaBeans;
    private List<SimpleAreaBean> areaLevels;
    /**
     * Blue mesh and sig mesh networks are kept in separate lists, each of its own bean type.
     */
    private List<BlueMeshBean> meshBeans;
    private List<SigMeshBean> sigMeshBeans;
    private HomeBean homeBean;
    /**
     * The same type that LightingBusiness.getSigMeshDeviceList answers with.
     */
    private ProjectSigMeshDeviceBean sigMeshDeviceBean;

    public List<AreaBean> getAreaBeans() {
        return areaBeans;
    }

    public void setAreaBeans(List<AreaBean> areaBeans) {
        this.areaBeans = areaBeans;
    }

    public List<SimpleAreaBean> getAreaLevels() {
        return areaLevels;
    }

    public void setAreaLevels(List<SimpleAreaBean> areaLevels) {
        this.areaLevels = areaLevels;
    }

    public List<BlueMeshBean> getMeshBeans() {
        return meshBeans;
    }

    public void setMeshBeans(List<BlueMeshBean> meshBeans) {
        this.meshBeans = meshBeans;
    }

    public List<SigMeshBean> getSigMeshBeans() {
        return sigMeshBeans;
    }

    public void setSigMeshBeans(List<SigMeshBean> sigMeshBeans) {
        this.sigMeshBeans = sigMeshBeans;
    }

    public HomeBean getHomeBean() {
        return homeBean;
    }

    public void setHomeBean(HomeBean homeBean) {
        this.homeBean = homeBean;
    }

    public ProjectSigMeshDeviceBean getSigMeshDeviceBean() {
        return sigMeshDeviceBean;
    }

    public void setSigMeshDeviceBean(ProjectSigMeshDeviceBean sigMeshDeviceBean) {
        this.sigMeshDeviceBean = sigMeshDeviceBean;
    }
}
