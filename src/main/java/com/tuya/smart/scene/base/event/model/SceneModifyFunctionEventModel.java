package com.tuya.smart.scene.base.event.model;

import com.tuyasmart.stencil.bean.ActionBeanWrapper;

/**
 * Posted when a function's value was chosen on its own page.
 */
public class SceneModifyFunctionEventModel {
    private final ActionBeanWrapper bean;

    public SceneModifyFunctionEventModel(ActionBeanWrapper bean) {
        this.bean = bean;
    }

    public ActionBeanWrapper getBean() {
        return bean;
    }
}
