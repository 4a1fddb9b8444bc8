/*
 * Device-list widget in display mode, adding item, area-confirm and error-icon listeners, plus
 * paging, label and cache controls.
 */
package com.tuya.smart.lighting.widget.device.api;

import android.view.View;

import com.tuya.smart.lighting.widget.device.bean.Label;
import com.tuya.smart.lighting.widget.device.view.ClientListPage;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public interface IClientListShownWidget extends IClientListWidget<DeviceBean> {

    /**
     * Overload of the generic update that also takes the Label the list belongs to.
     */
    void updateDevData(List<DeviceBean> list, Label label);

    void setOnItemClickListener(OnItemClickListener listener);

    void setOnVerifyAreaListener(OnVerifyAreaListener listener);

    void setOnDevErrorIconClick(OnErrorDevListener listener);


    void setPagePosition(int position);

    void chooseLabel(Label label);

    void setNeedReload(boolean isReLoad);

    void clearCacheDevices();

    void setCategoryControlView(View categoryView);

    void clearDevListInPage(ClientListPage page);
}
