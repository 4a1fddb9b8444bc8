/*
 * An immutable pair set once in the constructor. type is not checked, so values other than 0 and 1
 * pass through.
 */
package com.tuya.smart.panel.base.event;

/**
 * An automation was created (type 0) or deleted (type 1).
 */
public class SceneAutoEventModel {
    private final String sceneId;
    private final int type;

    public SceneAutoEventModel(String sceneId, int type) {
        this.sceneId = sceneId;
        this.type = type;
    }

    public String getSceneId() {
        return sceneId;
    }

    public int getType() {
        return type;
    }
}
