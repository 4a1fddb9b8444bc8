/*
 * Device-list widget in choose mode, adding select-all, a choose-result listener, loading-view
 * control and a setter for the confirm button text.
 */
package com.tuya.smart.lighting.widget.device.api;

import android.view.View;

import com.tuya.smart.sdk.bean.DeviceBean;

public interface IClientListChooseWidget extends IClientListWidget<DeviceBean> {

    void chooseAllItem();

    void setOnChooseModeDevListener(OnChooseModeDevListener listener);

    void isShowLoadingView(boolean isShow);

    void stopLoadingListener(View.OnClickListener clickListener);

    void setVerifyButtonText(String content);
}
