/*
 * Specialises the shared device-config presenter so that it starts no pairing of its own and
 * supplies WNDevStatusModel as the status model the base class asks for.
 */
package com.tuya.smart.deviceconfig.wired.presenter;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.model.interfaces.IDeviceStatusModel;
import com.tuya.smart.deviceconfig.base.presenter.DeviceConfigPresenter;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;
import com.tuya.smart.deviceconfig.wired.model.WNDevStatusModel;

public class DeviceWNConfigPresenter extends DeviceConfigPresenter {

    public DeviceWNConfigPresenter(Context context, IDeviceConfigView iView) {
        super(context, iView);
    }

    /**
     * Left empty, so calling startConfig on this presenter does nothing.
     */
    @Override
    public void startConfig() {
    }

    @Override
    public IDeviceStatusModel getDevStatusModel(Context context) {
        return new WNDevStatusModel(context);
    }
}
