/*
 * Applies app-specific resource IDs to shared config singletons. initResource registers the theme
 * and push icon with TuyaResConfig. It then builds the notification shown for the "service"
 * channel and hands it to ServiceNotification. initTabConfig registers the four tab titles, picks
 * the selected-tab colour and sets both the title and drawable colours for the tab bar.
 */
package com.tuya.smart.initializer;

import android.app.Notification;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.NotificationHelper;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.constant.ServiceNotification;
import com.tuya.smart.tab.TuyaTabConfig;
import com.tuyasmart.stencil.app.TuyaResConfig;

import java.util.HashMap;
import java.util.Map;

public class ResourceInitializer {

    /**
     * largetIconRes, titleRes and textRes are used only for the notification, not stored in
     * TuyaResConfig.
     */
    public static void initResource(Context context, int themeId, int pushiconRes, int largetIconRes, int titleRes, int textRes) {
        Map map = new HashMap(2);
        map.put(TuyaResConfig.THEME_ID, themeId);
        map.put(TuyaResConfig.PUSH_ICON_RES_ID, pushiconRes);
        TuyaResConfig.init(map);

        //service通知中心配置
        Notification notification = new NotificationHelper.Builder(TuyaSdk.getApplication())
                .setChannelId("service")
                .setSmallIconRes(pushiconRes)
                .setLargeIconRes(largetIconRes)
                .setAutoCancel(false)
                .setTitle(TuyaUtil.getApplicationName(TuyaSmartSdk.getApplication()) + " " + context.getString(titleRes))
                .setText(context.getString(textRes))
                .build();

        ServiceNotification.getInstance().setNotification(notification);
    }

    /**
     * The four title resources are keyed "home", "scene", "mall" and "profile". hasShopIndex is
     * passed unchanged to both colour setters.
     */
    public static void initTabConfig(Context context, int homeRes, int sceneRes, int mallRes, int profileRes, int hasShopIndex, int tabDrawableColorRes) {
        Map map = new HashMap(4);
        map.put("home", homeRes);
        map.put("scene", sceneRes);
        map.put("mall", mallRes);
        map.put("profile", profileRes);
        TuyaTabConfig.getInstance().initTitle(map);

        Integer tabSelectedColor = null;
        // The selected colour may be overridden by a tab_selected_color string resource such as
        // "#FF5A28", which Color.parseColor turns into an ARGB int. A badly formed value throws,
        // the exception is logged, and tabSelectedColor stays null.
        try {
            String packageName = context.getPackageName();
            String colorName = packageName + ":string/tab_selected_color";
            int colorId = context.getResources().getIdentifier(colorName, null, null);
            String colorStrHex = colorId > 0 ? context.getResources().getString(colorId) : null;
            if (!TextUtils.isEmpty(colorStrHex)) {
                tabSelectedColor = Color.parseColor(colorStrHex);
                LogUtil.d("TabResourceConfig", "tab selected color: " + colorStrHex);
            }
        } catch (Exception e) {
            LogUtil.e("TabResourceConfig", "get tab selectedColor error", e);
        }

        // With no usable override, the value given as tabDrawableColorRes is used as the selected
        // title colour.
        if (null == tabSelectedColor) {
            tabSelectedColor = tabDrawableColorRes;
        }

        TuyaTabConfig.getInstance().initTitleColor(hasShopIndex, tabSelectedColor);
        TuyaTabConfig.getInstance().initDrawableColor(hasShopIndex, tabDrawableColorRes);
    }

}
