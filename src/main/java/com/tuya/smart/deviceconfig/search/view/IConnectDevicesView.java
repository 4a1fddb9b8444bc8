/*
 * View callback receiving the saved device ids and area name.
 */
package com.tuya.smart.deviceconfig.search.view;

import java.util.List;

public interface IConnectDevicesView {

    void onSubareaSuccess(List<String> ids,String areaName);
}
