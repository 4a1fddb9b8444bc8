/*
 * Results the presenter sends to its screen: areas for the dialog, the outcome of moving devices
 * into an area, and a completed rename.
 */
package com.tuya.smart.deviceconfig.lighting

import com.tuya.smart.home.sdk.bean.SimpleAreaBean

interface IConnectedDevicesView {
    fun onDialogDataSuccess(result: List<SimpleAreaBean>)

    fun onDeviceAreaSuccess(result: List<String>?, areaName: String)

    fun onDeviceAreaError()

    fun onRenameSuccess(newName: String, devId: String)

}
