/*
 * Builds a device command map from a JSON strategy string, copying fixed values and putting the
 * incoming standard value wherever the strategy holds the marker "$".
 */
package com.tuya.sdk.device.standardproduct.strategies;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;

import java.util.HashMap;
import java.util.Map;

public class DefaultStrategy implements IFunctionStrategy {
    private static final String TAG = "Standard-DefaultStrategy";
    /**
     * Volatile so that, with the double check in getInstance, other threads see only a fully built
     * instance.
     */
    private static volatile DefaultStrategy defaultStrategy;

    public static IFunctionStrategy getInstance() {
        if (defaultStrategy == null) {
            synchronized (DefaultStrategy.class) {
                if (defaultStrategy == null) {
                    defaultStrategy = new DefaultStrategy();
                }
            }
        }
        return defaultStrategy;
    }

    /**
     * Converts the standard model value; a strategy entry of "$" is replaced by the value itself.
     */
    @Override
    public Map<String, Object> convert(String standardCode, Object standardModelValue, String functionModelStrategyValue) {
        L.d(TAG, "strategyValue: " + functionModelStrategyValue);
        Map<String, Object> map = new HashMap<>();
        JSONObject field = JSON.parseObject(functionModelStrategyValue);
        // A strategy that parses to null yields an empty, non-null map instead of an error.
        if (field == null) {
            return map;
        }
        // Example: strategy {"switch_led":"$","mode":"white"} with value true gives
        // {switch_led=true, mode=white}; a key whose JSON value is null is left out of the map.
        for (String key : field.keySet()) {
            if ("$".equals(field.get(key))) {
                map.put(key, standardModelValue);
            } else {
                Object value = field.get(key);
                if (value != null) {
                    map.put(key, value);
                }
            }
        }
        return map;
    }

}
