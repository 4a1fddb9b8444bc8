/*
 * Callbacks a wall view fires when it is selected or its delete icon is tapped.
 */
package com.tuya.smart.panel.reactnative.view.virtualwall;

public interface OnVirtualActionListener {
    void onEdit(VirtualWallView virtualWallView);
    void onDelete();
}
