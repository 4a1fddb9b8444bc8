/*
 * Blocks a panel only when the device's runtime environment is "prod" while the app is not on the
 * ONLINE environment; it then shows a toast and returns DEAL_OPEN_ERROR. A gateway type of "v"
 * skips the check. Every other case continues the chain.
 */
package com.tuya.smart.panelcaller.check;

import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.panelcaller.R;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.app.ApiConfig;
import com.tuyasmart.stencil.app.Wgine;

public class EnvCheck extends BaseClickDeal<DeviceBean> {


    @Override
    int onDeal(DeviceBean source) {
        ApiConfig.EnvConfig envConfig = Wgine.getEnv();
        if (TextUtils.equals("v", source.getGwType()) || ApiConfig.EnvConfig.ONLINE.equals(envConfig)) {
            return DEAL_WAITING_NEXT;
        }
        if ("prod".equals(source.getRuntimeEnv())) {
            ToastUtil.showToast(MicroContext.getApplication(), R.string.env_wrong_tip);
            return DEAL_OPEN_ERROR;
        }
        return DEAL_WAITING_NEXT;
    }

    @Override
    void onCancel() {

    }
}
