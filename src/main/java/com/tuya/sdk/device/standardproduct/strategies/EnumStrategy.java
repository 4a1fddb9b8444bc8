/*
 * Maps one standard value onto device values through per-key lookup tables held in a JSON strategy
 * string, returning only the keys whose table contains the value.
 */
package com.tuya.sdk.device.standardproduct.strategies;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;

import java.util.HashMap;
import java.util.Map;

public class EnumStrategy implements IFunctionStrategy {

    private static volatile EnumStrategy enumStrategy;

    public static IFunctionStrategy getInstance() {
        if (enumStrategy == null) {
            synchronized (EnumStrategy.class) {
                if (enumStrategy == null) {
                    enumStrategy = new EnumStrategy();
                }
            }
        }
        return enumStrategy;
    }

    @Override
    public Map<String, Object> convert(String standardCode, Object standardModelValue, String functionModelStrategyValue) {
        Map<String, Object> map = new HashMap<>();
        JSONObject field = JSON.parseObject(functionModelStrategyValue);
        if (field != null) {
            for (String key : field.keySet()) {
                // Each strategy entry must be a string that itself holds a JSON object, since the
                // entry is cast to String before parsing. Example: key mode with table
                // {"1":"white","2":"colour"} and value 2 yields {mode=colour}.
                JSONObject enumMapping = JSON.parseObject((String) field.get(key));
                if (enumMapping != null) {
                    for (String enumValue : enumMapping.keySet()) {
                        // Matching uses the string form, so the Integer 2 and the String "2" hit
                        // the same table key, and a null value matches only a key spelled null.
                        if (enumValue.equals(String.valueOf(standardModelValue))) {
                            Object value = enumMapping.get(enumValue);
                            if (value != null) {
                                map.put(key, value);
                            }
                        }
                    }
                } else {
                    L.e("EnumStrategy", "enumMapping value is empty");
                }
            }
        } else {
            // Missing strategies and tables are only logged; the caller always gets a map,
            // possibly empty.
            L.e("EnumStrategy", "strategyValue is empty");
        }
        return map;
    }
}
