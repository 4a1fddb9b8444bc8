package com.tuya.smart.scene.base.event.model;

/**
 * Posted when the pages of a scene flow are to close.
 */
public class ScenePageCloseModel {
}
