package com.tuya.smart.lighting.bean;

/**
 * Posted on the SDK event bus when devices were added to or moved between areas.
 */
public class DeviceListChangedEvent {
}
