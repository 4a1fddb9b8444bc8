/*
 * Area-list widget in choose mode, adding listeners for the chosen result and for item clicks to
 * the generic AreaBean list calls.
 */
package com.tuya.smart.lighting.widget.device.api;

import com.tuya.smart.lighting.sdk.bean.AreaBean;

public interface IAreaListChooseWidget extends IClientListWidget<AreaBean> {

    void setOnChooseModeDevListener(OnChooseModeDevListener listener);

    void setOnItemClickListener(OnItemClickListener onItemClickListener);
}
