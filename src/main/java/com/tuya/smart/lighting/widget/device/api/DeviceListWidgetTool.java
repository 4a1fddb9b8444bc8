/*
 * Builds the list widgets and starts the area and power setting screen. The device-list factories
 * create ClientListViewWidget with a Mode and return it through narrower interfaces, while the
 * area factory creates AreaListViewWidget. Both launchers start AreaPowerSettingActivity for a
 * result, passing the selected ids under "chooseIds".
 */
package com.tuya.smart.lighting.widget.device.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.lighting.widget.device.AreaPowerSettingActivity;
import com.tuya.smart.lighting.widget.device.bean.Mode;
import com.tuya.smart.lighting.widget.device.view.AreaListViewWidget;
import com.tuya.smart.lighting.widget.device.view.ClientListViewWidget;
import com.tuyasmart.stencil.utils.ActivityUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * desc: 设备列表工具类
 */
public final class DeviceListWidgetTool {

    /**
     * Not instantiable; all members are static.
     */
    private DeviceListWidgetTool() {
    }

    public static IClientListDeleteWidget generateDeviceListDeleteView(Context context) {
        return new ClientListViewWidget(context, Mode.NORMAL_DELETE);
    }

    public static IClientListChooseWidget generateDeviceListChooseView(Context context) {
        return new ClientListViewWidget(context, Mode.CHOOSE);
    }

    public static IClientListShownWidget generateDeviceListNormalView(Context context) {
        return new ClientListViewWidget(context, Mode.NORMAL_SHOWN);
    }

    /**
     * Differs from generateDeviceListNormalView only by the extra true argument.
     */
    public static IClientListShownWidget generateDeviceListNormalHideNumberView(Context context) {
        return new ClientListViewWidget(context, Mode.NORMAL_SHOWN, true);
    }

    public static IAreaListChooseWidget generateAreaListChooseView(Context context) {
        return new AreaListViewWidget(context, Mode.CHOOSE);
    }

    public static void setAreaAndPower(Activity activity, List<String> selectedDeviceIds, int requestCode) {
        Intent intent = new Intent(activity, AreaPowerSettingActivity.class);
        // The cast succeeds only if the runtime list implements Serializable; otherwise it throws
        // ClassCastException.
        intent.putExtra("chooseIds", (Serializable) selectedDeviceIds);
        ActivityUtils.startActivityForResult(activity, intent, requestCode, 0, false);
    }

    /**
     * Wraps the single id in a list. It also sends the current area id and sets "only_area" to
     * true, which setAreaAndPower does not send.
     */
    public static void setArea(Activity activity, String deviceId, int requestCode, long areaId) {
        List<String> selectedDeviceIds = new ArrayList<>();
        selectedDeviceIds.add(deviceId);
        Intent intent = new Intent(activity, AreaPowerSettingActivity.class);
        intent.putExtra("origin_area_id", areaId);
        intent.putExtra("chooseIds", (Serializable) selectedDeviceIds);
        intent.putExtra("only_area", true);
        ActivityUtils.startActivityForResult(activity, intent, requestCode, 0, false);
    }
}
