// Stand-in for the tab configuration: title resources and colours per tab.
package com.tuya.smart.tab;

import java.util.HashMap;
import java.util.Map;

public class TuyaTabConfig {
    private static final TuyaTabConfig INSTANCE = new TuyaTabConfig();
    private final Map<String, Integer> titles = new HashMap<>();
    private int titleColorIndex;
    private int titleColor;
    private int drawableColorIndex;
    private int drawableColor;

    public static TuyaTabConfig getInstance() {
        return INSTANCE;
    }

    public void initTitle(Map map) {
        titles.putAll(map);
    }

    public void initTitleColor(int hasShopIndex, int color) {
        titleColorIndex = hasShopIndex;
        titleColor = color;
    }

    public void initDrawableColor(int hasShopIndex, int color) {
        drawableColorIndex = hasShopIndex;
        drawableColor = color;
    }

    public Integer getTitle(String tab) {
        return titles.get(tab);
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getDrawableColor() {
        return drawableColor;
    }
}
