package com.tuya.smart.scene.base.bean;

/**
 * A scene as a row of the scene list.
 */
public class SceneMenuBean {
    private final SmartSceneBean sceneBean;

    public SceneMenuBean(SmartSceneBean sceneBean) {
        this.sceneBean = sceneBean;
    }

    public SmartSceneBean getSceneBean() {
        return sceneBean;
    }
}
