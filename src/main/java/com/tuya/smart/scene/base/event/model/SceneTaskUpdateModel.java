package com.tuya.smart.scene.base.event.model;

/**
 * Posted when the tasks of the scene being edited changed; position is the changed task, or -1
 * for the list as a whole.
 */
public class SceneTaskUpdateModel {
    private final int position;

    public SceneTaskUpdateModel(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
