/*
 * Callback for SceneModifyFunctionEventModel, posted by SceneEventSender.modifyFunction.
 */
package com.tuya.smart.scene.base.event;

import com.tuya.smart.scene.base.event.model.SceneModifyFunctionEventModel;

public interface SceneModifyFunctionEvent {
    void onEvent(SceneModifyFunctionEventModel model);
}
