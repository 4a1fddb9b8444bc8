/*
 * Scene list entry that adds a device count, which SceneModel fills from an area's client count.
 */
package com.tuya.smart.lighting.widget.device.bean;

public class ClientSceneUiBean extends IClientUiBean {

    private int devNum;

    public int getDevNum() {
        return devNum;
    }

    public void setDevNum(int devNum) {
        this.devNum = devNum;
    }
}
