/*
 * Validation and result contract for a power setting view; getDevPower returns a raw Map.
 */
package com.tuya.smart.lighting.widget.device.api;

import java.util.Map;

public interface ISetAreaAndPower {

    String getErrorMsg();

    Map getDevPower();
}
