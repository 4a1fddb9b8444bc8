// Stand-in for the stencil's temperature helper: the unit (℃ or ℉) the app shows, kept in preferences.
package com.tuyasmart.stencil.utils;

public class TemperatureUtils {
    private static final String TEMP_UNIT = "temp_unit";

    public static void setTempUnit(String unit) {
        PreferencesUtil.set(TEMP_UNIT, unit);
    }
}
