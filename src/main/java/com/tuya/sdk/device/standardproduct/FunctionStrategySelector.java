/*
 * Finds the conversion strategy for one standard code by scanning a product's standard schema
 * function list for the first entry with an equal standard code. That entry's strategy code is
 * then resolved through StrategyMapping. One overload reaches the schema from a device id through
 * the device and product caches, and the other takes the schema directly. Both return null when
 * there is no schema, no function list or no matching entry, logging an error in each of those
 * cases.
 */
package com.tuya.sdk.device.standardproduct;

import com.tuya.sdk.device.presenter.TuyaProductCacheManager;
import com.tuya.sdk.device.presenter.TuyaSmartDevice;
import com.tuya.sdk.device.standardproduct.strategies.IFunctionStrategy;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.sdk.bean.StandSchema;

import java.util.List;

public class FunctionStrategySelector {
    private static final String TAG = "Standard-StrategySelector";

    /**
     * select FunctionStrategy by standardCode and deviceId
     */
    public static IFunctionStrategy selectFunctionSelector(String standardCode, String devId) {
        DeviceRespBean devRespBean = TuyaSmartDevice.getInstance().getDevRespBean(devId);
        // An unknown device returns null with no log line, unlike the no-match path below.
        if(devRespBean == null){
            return null;
        }
        String productId = devRespBean.getProductId();
        StandSchema standardSchema = TuyaProductCacheManager.getInstance().getProductBean(productId).getStandardSchema();
        if(standardSchema!=null){
            List<StandSchema.FunctionSchemaListBean> functionSchemaListBeans = standardSchema.getFunctionSchemaList();
            if(functionSchemaListBeans!=null && functionSchemaListBeans.size()>0){
                for(StandSchema.FunctionSchemaListBean functionSchemaListBean:functionSchemaListBeans){
                     // The first match wins, so later entries with the same standard code never
                     // affect the chosen strategy.
                     if(functionSchemaListBean.getStandardCode().equals(standardCode)){
                         return StrategyMapping.strategyCodeToStrategy(functionSchemaListBean.getStrategyCode());
                     }
                }
            }else{
                L.e(TAG,"FunctionSchemaListBean is empty");
            }
        }
        L.e(TAG,"No strategy found!");
        return null;
    }

    /**
     * select FunctionStrategy by standardCode and standardSchema
     */
    public static IFunctionStrategy selectFunctionSelector(String standardCode, StandSchema standardSchema) {
        // Runs the same scan as the device-id overload without any cache lookups, so it needs no
        // device or product cache entry.
        if(standardSchema!=null){
            List<StandSchema.FunctionSchemaListBean> functionSchemaListBeans = standardSchema.getFunctionSchemaList();
            if(functionSchemaListBeans!=null && functionSchemaListBeans.size()>0){
                for(StandSchema.FunctionSchemaListBean functionSchemaListBean:functionSchemaListBeans){
                     if(functionSchemaListBean.getStandardCode().equals(standardCode)){
                         return StrategyMapping.strategyCodeToStrategy(functionSchemaListBean.getStrategyCode());
                     }
                }
            }else{
                L.e(TAG,"FunctionSchemaListBean is empty");
            }
        }
        L.e(TAG,"No strategy found!");
        return null;
    }
}
