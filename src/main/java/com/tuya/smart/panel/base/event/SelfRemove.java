package com.tuya.smart.panel.base.event;

/**
 * Posted when this app removes the device itself, so its open panel shows no "device removed" dialog.
 */
public class SelfRemove {
}
