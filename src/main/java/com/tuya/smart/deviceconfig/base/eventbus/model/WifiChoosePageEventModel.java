/*
 * An event object that holds the TuyaConfigTypeEnum of the configuration page that receivers
 * should switch to; the type can be replaced after construction.
 */
package com.tuya.smart.deviceconfig.base.eventbus.model;

import com.tuya.smart.deviceconfig.constant.TuyaConfigTypeEnum;

/**
 * 切换到配网界面
 *
 */
public class WifiChoosePageEventModel {
    private TuyaConfigTypeEnum type;

    public WifiChoosePageEventModel(TuyaConfigTypeEnum type){
        this.type = type;
    }
    public TuyaConfigTypeEnum getType() {
        return type;
    }

    public void setType(TuyaConfigTypeEnum type) {
        this.type = type;
    }
}
