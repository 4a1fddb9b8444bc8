/*
 * Lazily created singleton strategy that converts exactly as DefaultStrategy does, by passing
 * every convert call unchanged to the superclass.
 */
package com.tuya.sdk.device.standardproduct.strategies;

import java.util.Map;

public class DJStrategy extends DefaultStrategy {
    private static volatile DJStrategy djStrategy;

    public static IFunctionStrategy getInstance() {
        if (djStrategy == null) {
            // Locks on DefaultStrategy.class, the same monitor DefaultStrategy.getInstance uses;
            // the volatile field keeps the double check valid.
            synchronized (DefaultStrategy.class) {
                if (djStrategy == null) {
                    djStrategy = new DJStrategy();
                }
            }
        }
        return djStrategy;
    }

    @Override
    public Map<String, Object> convert(String standardCode, Object standardModelValue, String functionModelStrategyValue) {
        return super.convert(standardCode,standardModelValue,functionModelStrategyValue);
    }

}
