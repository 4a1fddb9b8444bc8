/*
 * Row events from a device list: switch tap, item selection and rename request, each given with
 * the row's bean and position.
 */
package com.tuya.smart.deviceconfig.lighting

interface IConnectedDeviceClickListener {

    fun onSwitchClickListener(devBean: ConnectedDevicesBean,position:Int)


    fun onItemClickListener(devBean: ConnectedDevicesBean,position:Int,isChoose:Boolean)

    fun onItemNameChangeListener(devBean: ConnectedDevicesBean,position:Int)
}
