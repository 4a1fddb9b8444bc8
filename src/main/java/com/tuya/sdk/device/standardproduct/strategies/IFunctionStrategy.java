/*
 * Contract for turning one standard-model value into device function values keyed by name.
 */
package com.tuya.sdk.device.standardproduct.strategies;

import java.util.Map;

public interface IFunctionStrategy {
    Map<String, Object> convert(String standardCode, Object standardModelValue, String functionModelStrategyValue);
}
