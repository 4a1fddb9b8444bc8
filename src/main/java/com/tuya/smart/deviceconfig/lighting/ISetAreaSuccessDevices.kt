/*
 * Callbacks for devices placed in an area, for ending loading, and for an empty-state click.
 */
package com.tuya.smart.deviceconfig.lighting

interface ISetAreaSuccessDevices {
    fun successDevice(devId: List<String>, areaName: String)

    fun stopLoading()
    
    fun onEmptyClick()
}
