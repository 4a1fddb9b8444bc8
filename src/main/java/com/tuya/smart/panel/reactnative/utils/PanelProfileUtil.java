package com.tuya.smart.panel.reactnative.utils;

import android.app.Activity;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;
import com.tuya.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

/**
 * Records how long a panel took to load, as a statistics event of the panel's UI.
 */
public final class PanelProfileUtil {

    private PanelProfileUtil() {
    }

    /**
     * mode is "0" for an integrated bundle, "1" for a split one; the duration runs from startTime to now.
     */
    public static void panelProfileLog(Activity activity, long startTime, String mode, String eventId) {
        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService == null) {
            return;
        }
        Map<String, String> info = new HashMap<>();
        info.put("uiId", PanelActivityParameterUtil.getUIID(activity));
        info.put("uiVersion", PanelActivityParameterUtil.getUIVersion(activity));
        info.put("dId", PanelActivityParameterUtil.getPanelDeviceID(activity));
        info.put("mode", mode);
        info.put("duration", String.valueOf(System.currentTimeMillis() - startTime));
        statService.event(eventId, info);
    }
}
