package com.tuya.smart.lighting.homepage.base.module.event;

/**
 * Posted on the SDK event bus when the areas of the project were synced and pages should reload.
 */
public class AreaSyncModel {
}
