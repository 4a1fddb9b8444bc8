/*
 * Callback that hands over the chosen items and a virtual-device flag.
 */
package com.tuya.smart.lighting.widget.device.api;

import java.util.List;

public interface OnChooseModeDevListener {
    void onNextClickListener(List<Object> chooseList,boolean isVirtualDevice);
}
