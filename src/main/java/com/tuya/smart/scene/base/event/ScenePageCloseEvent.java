/*
 * Callback for ScenePageCloseModel, posted by SceneEventSender.closeBeforeActivity.
 */
package com.tuya.smart.scene.base.event;

import com.tuya.smart.scene.base.event.model.ScenePageCloseModel;

public interface ScenePageCloseEvent {
    void onEvent(ScenePageCloseModel model);
}
