package com.tuya.smart.lighting.homepage.ui.bean;

/**
 * State of the home page's app bar: expanded, collapsed, or the empty view showing.
 */
public enum SwipeStatus {
    EXPAND,
    COLLAPSE,
    EMPTY
}
