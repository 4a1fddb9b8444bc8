/*
 * Holds the strategy code strings that StrategyMapping and StandardStrategyMapping switch on. They
 * must stay compile-time String constants to remain usable as case labels, and changing a value
 * changes which schema codes match a strategy.
 */
package com.tuya.sdk.device.standardproduct;

public class StrategyCode {
    public static final String STRATEGY_DJ_V2_SCENE_ALG = "dj_v2_scene_alg";
    public static final String STRATEGY_DJ_V2_CONTR_ALG = "dj_v2_contr_alg";
    public static final String STRATEGY_DJ_V1_HSV_ALG = "dj_v1_hsv_alg";
    public static final String STRATEGY_DJ_V1_SCENE_ALG = "dj_v1_scene_alg";
    public static final String STRATEGY_CZ_TIMER1_ALG = "cz_timer1_alg";
    public static final String STRATEGY_CZ_TIMER2_ALG = "cz_timer2_alg";
    public static final String STRATEGY_DJ_V2_COLOR_ALG = "dj_v2_color_alg";
    public static final String STRATEGY_ENUM = "enum";
    public static final String STRATEGY_DEFAULT = "default";
    public static final String STRATEGY_DJ_V2_MUSIC_ALG = "dj_v2_music_alg";
}
