/*
 * Picks the strategy for status conversion by delegating to StrategyMapping, so status and control
 * conversion share one code-to-strategy table and return the same null for unknown codes.
 */
package com.tuya.sdk.device.standardproduct;

import com.tuya.sdk.device.standardproduct.strategies.IFunctionStrategy;

public class StatusStrategySelector {
    private static final String TAG = "Standard-StatusStrategySelector";

    public static IFunctionStrategy selectStatusStrategy(String strategyCode) {
        return StrategyMapping.strategyCodeToStrategy(strategyCode);
    }
}
