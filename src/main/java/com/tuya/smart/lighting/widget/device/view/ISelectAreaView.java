/*
 * Single callback asking an implementing view to refresh its area list.
 */
package com.tuya.smart.lighting.widget.device.view;

public interface ISelectAreaView {

    void updateAreaList();
}
