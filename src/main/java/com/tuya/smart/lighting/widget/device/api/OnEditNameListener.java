/*
 * Callback that receives an item id with its newly edited name.
 */
package com.tuya.smart.lighting.widget.device.api;

public interface OnEditNameListener {


    void onEditName(String id, String name);

}
