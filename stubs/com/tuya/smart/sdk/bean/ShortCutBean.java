// Stand-in for the device SDK's shortcut bean (a device's shortcut settings, stored as one JSON column).
package com.tuya.smart.sdk.bean;

public class ShortCutBean {
}
