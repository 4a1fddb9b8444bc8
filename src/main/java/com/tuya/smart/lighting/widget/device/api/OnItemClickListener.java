/*
 * Callback for a list item click, giving the item id and name.
 */
package com.tuya.smart.lighting.widget.device.api;

public interface OnItemClickListener {

    void onItemClick(String itemId, String name);
}
