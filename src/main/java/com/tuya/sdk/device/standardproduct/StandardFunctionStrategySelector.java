/*
 * Returns the strategy for a standard code from a ProductStandardConfig's function schema list. It
 * takes the first entry with an equal standard code and resolves that entry's strategy code
 * through StandardStrategyMapping. When nothing matches, it logs an error and returns null.
 */
package com.tuya.sdk.device.standardproduct;

import com.tuya.sdk.device.standardproduct.strategies.IFunctionStrategy;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.sdk.bean.ProductStandardConfig;

public class StandardFunctionStrategySelector {
    private static final String TAG = "Standard-StrategySelector";

    /**
     * select FunctionStrategy by standardCode and productStandardConfig
     */
    public static IFunctionStrategy selectFunctionSelector(ProductStandardConfig productStandardConfig, String standardCode) {
        // The config and its function list are read without null checks, so both must be set.
        for(ProductStandardConfig.FunctionSchemaBean functionSchemaListBean:productStandardConfig.functionSchemaList){
            if(functionSchemaListBean.standardCode.equals(standardCode)){
                return StandardStrategyMapping.strategyCodeToStrategy(functionSchemaListBean.strategyCode);
            }
        }
        L.e(TAG,"No strategy found!");
        return null;
    }
}
