package com.tuya.smart.scene.base.event;

import com.tuya.smart.scene.base.event.model.SceneModifyFunctionEventModel;
import com.tuya.smart.scene.base.event.model.ScenePageCloseModel;
import com.tuya.smart.scene.base.event.model.SceneTaskUpdateModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.bean.ActionBeanWrapper;

/**
 * Posts the scene module's events on the SDK's event bus.
 */
public class SceneEventSender {

    public static void updateSceneTask(int position) {
        TuyaSdk.getEventBus().post(new SceneTaskUpdateModel(position));
    }

    /**
     * Closes the pages opened before the current one in the scene flow.
     */
    public static void closeBeforeActivity() {
        TuyaSdk.getEventBus().post(new ScenePageCloseModel());
    }

    public static void modifyFunction(ActionBeanWrapper bean) {
        TuyaSdk.getEventBus().post(new SceneModifyFunctionEventModel(bean));
    }
}
