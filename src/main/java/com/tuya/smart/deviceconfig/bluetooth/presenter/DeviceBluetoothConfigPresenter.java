/*
 * Presenter for the Bluetooth branch of device configuration. startConfig does not pair anything
 * itself: it logs the chosen config type when full-link logging is running, launches the route
 * named bleScan, and closes the current view. getDevStatusModel gives the base presenter the
 * Bluetooth status model, so it reads the Bt-specific texts and links.
 */
package com.tuya.smart.deviceconfig.bluetooth.presenter;

import android.content.Context;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.deviceconfig.analysis.ConfigBusinessLogUpdate;
import com.tuya.smart.deviceconfig.base.model.interfaces.IDeviceStatusModel;
import com.tuya.smart.deviceconfig.base.presenter.DeviceConfigPresenter;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;
import com.tuya.smart.deviceconfig.bluetooth.model.BluetoothDevStatusModel;
import com.tuyasmart.stencil.event.PageCloseEvent;

import java.util.HashMap;
import java.util.Map;

public class DeviceBluetoothConfigPresenter extends DeviceConfigPresenter implements PageCloseEvent {

    public DeviceBluetoothConfigPresenter(Context context, IDeviceConfigView view) {
        super(context, view);
    }

    @Override
    public void startConfig() {
        ConfigBusinessLogUpdate configBusinessLogUpdate = ConfigBusinessLogUpdate.getInstanceUiFullLink();
        // The property map is built and tracked only when the logger reports that an update has
        // started; otherwise the route is launched with nothing logged.
        if (configBusinessLogUpdate.isUpdateStart()) {
            Map<String, Object> properties = new HashMap<>();
            properties.put("config_type", "bluetooth");
            configBusinessLogUpdate.trackUpdateBusinessLog(properties);
        }
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "bleScan"));
        // exit() runs after the route is dispatched, so the launch still uses mContext while this
        // page is alive.
        mView.exit();
    }

    @Override
    public IDeviceStatusModel getDevStatusModel(Context context) {
        return new BluetoothDevStatusModel(context);
    }

}
