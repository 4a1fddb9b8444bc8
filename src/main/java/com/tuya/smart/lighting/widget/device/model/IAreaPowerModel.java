/*
 * Marker interface with no methods, implemented by AreaPowerModel.
 */
package com.tuya.smart.lighting.widget.device.model;

public interface IAreaPowerModel {

}
