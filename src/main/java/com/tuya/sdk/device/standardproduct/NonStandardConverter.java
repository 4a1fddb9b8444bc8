/*
 * Converts control and status data for products whose standard codes differ from their own
 * data-point codes. For control, each standard code in the input goes to the strategy picked by
 * FunctionStrategySelector, along with the strategy value from the product's function schema. The
 * strategies' outputs, keyed by data-point code, are merged and then turned into data-point ids
 * through the device or product schema. For status, an id-keyed report is matched against the
 * status schema list, and each match runs the strategy that StatusStrategySelector returns. Each
 * direction has a device-id form that reads the device and product caches, and a ProductBean form
 * that reads only the bean.
 */
package com.tuya.sdk.device.standardproduct;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.tuya.sdk.device.presenter.TuyaProductCacheManager;
import com.tuya.sdk.device.presenter.TuyaSmartDevice;
import com.tuya.sdk.device.standardproduct.exception.ErrorCode;
import com.tuya.sdk.device.standardproduct.exception.StandardProductControlException;
import com.tuya.sdk.device.standardproduct.strategies.IFunctionStrategy;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.StandSchema;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NonStandardConverter {


    public static String convertCodeToIdStr(Map<String,Object> dpsByCode, String devId) {
        StandSchema standardSchema = getStandardSchemaByDevId(devId);
        // A schema marked incompatible raises StandardProductControlException before any
        // conversion, whereas a null standard schema counts as compatible and conversion goes
        // ahead.
        if(standardSchema!=null && !standardSchema.isProductCompatibled()){
            throw new StandardProductControlException(ErrorCode.ERROR_CODE_PRODUCT_NOT_COMPATIBLE);
        }
        Map<String,Object> dpsById = convertCodeToIdMap(dpsByCode,devId);
        if (dpsById == null) {
            return "";
        }
        return JSONObject.toJSONString(dpsById);
    }

    /**
     * Returns data-point ids mapped to values. It returns null for an incompatible product and
     * throws StandardProductControlException when no input entry produced any data point.
     */
    public static Map<String,Object> convertCodeToIdMap(Map<String,Object> dpsByCode, String devId){
        Map<String,Object> dps = new HashMap<>();
        //先获取产品的标准化功能schema
        StandSchema standardSchema = getStandardSchemaByDevId(devId);
        //Incompatible products
        if(standardSchema!=null && !standardSchema.isProductCompatibled()){
            L.e("standard","The product is not yet compatible ");
            return null;
        }
        // Entries follow the input map's iteration order, which matters because a null strategy
        // result below stops the loop. Entries before it are kept and entries after it are lost.
        for(Map.Entry<String,Object> entry:dpsByCode.entrySet()){
            String standardCode = entry.getKey();
            //获取到控制协议
            IFunctionStrategy functionStrategy = FunctionStrategySelector.selectFunctionSelector(standardCode,devId);
            // Stays empty when no function schema entry matches the code, and the strategy still
            // runs with the empty value.
            String strategyValue = "";
            //Use strategies to get status value mapping relationship
            if(standardSchema!=null){
                List<StandSchema.FunctionSchemaListBean> functionSchemaListBeans = standardSchema.getFunctionSchemaList();
                if(functionSchemaListBeans!=null && functionSchemaListBeans.size()>0){
                    for(StandSchema.FunctionSchemaListBean functionSchemaListBean:functionSchemaListBeans){
                        // This loop does not stop at the first match. With duplicate standard
                        // codes the last entry's strategy value is used, while
                        // FunctionStrategySelector returns the strategy of the first.
                        if(functionSchemaListBean.getStandardCode().equals(standardCode)){
                            strategyValue = functionSchemaListBean.getStrategyValue();
                        }
                    }
                }else
                if(!standardSchema.isProductCompatibled()){
                    L.e("standard","functionSchemaListBeans is empty!");
                }
            }
            // A code with no strategy is skipped rather than failing. It leads to the exception
            // below only if every entry is skipped.
            if(functionStrategy == null){
                continue;
            }
            Map<String,Object> convertResults = functionStrategy.convert(standardCode,entry.getValue(),strategyValue);
            // A null result ends the whole loop, not just this entry, and data points gathered
            // from earlier entries are still converted and returned.
            if(convertResults == null){
                break;
            }
            // A later result overwrites an earlier one for the same data-point code. When two
            // standard codes feed one data point, the entry processed last decides its value.
            dps.putAll(convertResults);
        }
        // Empty input, all codes skipped, or a null result on the first processed entry each end
        // here with ERROR_CODE_DPCODE_NO_MATCH_STRATEGY.
        if(dps.size() == 0){
            throw new StandardProductControlException(ErrorCode.ERROR_CODE_DPCODE_NO_MATCH_STRATEGY);
        }
        //转换为dpid
        Map<String,Object> dpIdMap = nonStandardDpCodesToDpIds(dps,devId);
        if(dpIdMap == null){
            L.e("standard","Non-standard product dpcode conversion to dpid operation failed");
        }
        return dpIdMap;
    }

    /**
     * Runs the same control pipeline driven only by the given ProductBean, so no registered device
     * is needed, and returns JSON text. An incompatible product returns null here instead of
     * throwing, while an empty result still throws.
     */
    public static String convertCodeToIdStr(Map<String,Object> dpsByCode, ProductBean productBean) {
        //先获取产品的标准化功能schema
        StandSchema standardSchema = productBean.getStandardSchema();
        //Incompatible products
        if(standardSchema!=null && !standardSchema.isProductCompatibled()){
            L.e("standard","The product is not yet compatible ");
            return null;
        }
        Map<String,Object> dps = new HashMap<>();
        for(Map.Entry<String,Object> entry:dpsByCode.entrySet()){
            String standardCode = entry.getKey();
            //获取到控制协议
            IFunctionStrategy functionStrategy = FunctionStrategySelector.selectFunctionSelector(standardCode,standardSchema);
            String strategyValue = "";
            //Use strategies to get status value mapping relationship
            if(standardSchema!=null){
                List<StandSchema.FunctionSchemaListBean> functionSchemaListBeans = standardSchema.getFunctionSchemaList();
                if(functionSchemaListBeans!=null && functionSchemaListBeans.size()>0 ){
                    for(StandSchema.FunctionSchemaListBean functionSchemaListBean:functionSchemaListBeans){
                        if(functionSchemaListBean.getStandardCode().equals(standardCode)){
                            strategyValue = functionSchemaListBean.getStrategyValue();
                        }
                    }
                }else
                if(!standardSchema.isProductCompatibled()){
                    L.e("standard","functionSchemaListBeans is empty!");
                }
            }
            if(functionStrategy == null){
                continue;
            }
            Map<String,Object> convertResults = functionStrategy.convert(standardCode,entry.getValue(),strategyValue);
            if(convertResults == null){
                break;
            }
            dps.putAll(convertResults);
        }
        if(dps.size() == 0){
            throw new StandardProductControlException(ErrorCode.ERROR_CODE_DPCODE_NO_MATCH_STRATEGY);
        }

        //转换为dpid
        Map<String,Object> dpIdMap = nonStandardDpCodesToDpIds(dps,productBean);
        // A null id map is logged and then handed to serialization as is.
        if(dpIdMap == null){
            L.e("standard","Non-standard product dpcode conversion to dpid operation failed");
        }
        return JSONObject.toJSONString(dpIdMap);
    }

    /**
     * Finds the ids by scanning the whole device schema for each data-point code, so the work is
     * the number of data points times the schema size. A code that matches several schema entries
     * writes its value under each of their ids.
     */
    private static Map<String,Object> nonStandardDpCodesToDpIds(Map<String,Object> dps, String devId){
        Map<String,Object> dpIds = new HashMap<>();
        for(Map.Entry<String,Object> entry:dps.entrySet()){
            String dpCode = entry.getKey();
            // The schema map is fetched again on every iteration of the outer loop.
            Map<String,SchemaBean> schema = TuyaSmartDevice.getInstance().getDpCodeSchemaMap(devId);
            for(Map.Entry<String,SchemaBean> schemaEntry:schema.entrySet()){
                if(schemaEntry.getValue().getCode().equals(dpCode)){
                    dpIds.put(schemaEntry.getValue().getId(),entry.getValue());
                }
            }
        }
        return dpIds;
    }

    /**
     * Unlike the device-id version, this one returns null when the product has no dp-code schema
     * map. An empty input still gives an empty map.
     */
    private static Map<String,Object> nonStandardDpCodesToDpIds(Map<String,Object> dps, ProductBean productBean){
        Map<String,SchemaBean> schema = productBean.getSchemaInfo().getDpCodeSchemaMap();
        if(schema == null){
            return null;
        }
        Map<String,Object> dpIds = new HashMap<>();
        for(Map.Entry<String,Object> entry:dps.entrySet()){
            String dpCode = entry.getKey();
            for(Map.Entry<String,SchemaBean> schemaEntry:schema.entrySet()){
                if(schemaEntry.getValue().getCode().equals(dpCode)){
                    dpIds.put(schemaEntry.getValue().getId(),entry.getValue());
                }
            }
        }
        return dpIds;
    }

    /**
     * convert dps keyed by dpids to dpcodes
     */
    public static Map<String,Object> convertIdToCodeMap(Map<String,Object> dpsById, String devId) {
        // Round-trips the map through JSON text so both input forms share the string-based
        // conversion, which means the values are re-parsed by fastjson rather than passed through
        // unchanged.
        return convertIdToCodeMap(JSONObject.toJSONString(dpsById),devId);
    }

    /**
     * convert string contained dpids to dpcodes
     */
    public static Map<String,Object> convertIdToCodeMap(String dpsById, String devId) {
        Map<String,Object> dpsWithCodeMap = new HashMap<>();
        HashMap<String, Object> dpsWithIdMap = JSON.parseObject(dpsById, new TypeReference<HashMap<String, Object>>() {
        });
        Map<String, SchemaBean> dpCodeSchemaMap = TuyaSmartDevice.getInstance().getDpCodeSchemaMap(devId);
        // The device response, product bean and standard schema are used without null checks, so
        // the device and its product must already be in both caches.
        DeviceRespBean devRespBean = TuyaSmartDevice.getInstance().getDevRespBean(devId);
        String productId = devRespBean.getProductId();
        StandSchema standardSchema = TuyaProductCacheManager.getInstance().getProductBean(productId).getStandardSchema();
        List<StandSchema.StatusSchemaListBean> statusSchemaList = standardSchema.getStatusSchemaList();
        for (Map.Entry<String, SchemaBean> entry : dpCodeSchemaMap.entrySet()) {
            // Entries with a null schema bean are skipped, and the input is looked up by the
            // bean's id rather than by the map key.
            if (entry.getValue() != null && dpsWithIdMap.containsKey(entry.getValue().getId())) {
                String dpCode = entry.getValue().getCode();
                //根据遍历找到策略执行dpCode和value的转换
                Object value = dpsWithIdMap.get(entry.getValue().getId());
                if(statusSchemaList!=null && statusSchemaList.size()>0 ){
                    int count = 0;
                    for(StandSchema.StatusSchemaListBean statusSchemaListBean:statusSchemaList){
                        String standardCode = statusSchemaListBean.getDpCode();
                        String strategyCode = statusSchemaListBean.getStrategyCode();
                        String strategyValue = statusSchemaListBean.getStrategyValue();
                        // The status entry's dp code is compared with the device's data-point
                        // code. Every matching entry runs its own strategy, so several status
                        // entries for one data point all contribute, and later keys overwrite
                        // earlier ones.
                        if(standardCode.equals(dpCode)) {
                            IFunctionStrategy statusStrategy = StatusStrategySelector.selectStatusStrategy(strategyCode);
                            Map<String,Object> convertResults = statusStrategy.convert(standardCode,value,strategyValue);
                            // A null or empty strategy result is only logged, and that data point
                            // is then missing from the output.
                            if (convertResults != null && convertResults.size()>0) {
                                dpsWithCodeMap.putAll(convertResults);
                            } else {
                                L.e("standard","statusStrategy.convert result is Empty");
                            }
                        }
                        count++;
                        // The check fires on the last status entry, for example at count 3 with
                        // three entries. It logs only while nothing has been converted across all
                        // data points so far, so once any data point has converted, later
                        // unmatched ones go unlogged.
                        if(count==statusSchemaList.size() && dpsWithCodeMap.size()==0){
                            L.e("standard","dpCode : " + dpCode +" do not match StandardCode");
                        }
                    }
                }else{
                    L.e("standard","statusSchemaListBeanList is Empty");
                }
            }
        }

        return dpsWithCodeMap;
    }

    /**
     * convert string contained dpids to dpcodes
     */
    public static String convertIdToCodeMap(String dpsById, ProductBean productBean) {
        Map<String,Object> dpsWithCodeMap = new HashMap<>();
        HashMap<String, Object> dpsWithIdMap = JSON.parseObject(dpsById, new TypeReference<HashMap<String, Object>>() {
        });
        Map<String, SchemaBean> dpCodeSchemaMap = productBean.getSchemaInfo().getDpCodeSchemaMap();
        StandSchema standardSchema = productBean.getStandardSchema();
        List<StandSchema.StatusSchemaListBean> statusSchemaList = standardSchema.getStatusSchemaList();
        for (Map.Entry<String, SchemaBean> entry : dpCodeSchemaMap.entrySet()) {
            if (entry.getValue() != null && dpsWithIdMap.containsKey(entry.getValue().getId())) {
                String dpCode = entry.getValue().getCode();
                //根据遍历找到策略执行dpCode和value的转换
                Object value = dpsWithIdMap.get(entry.getValue().getId());
                if(statusSchemaList!=null && statusSchemaList.size()>0 ){
                    int count = 0;
                    for(StandSchema.StatusSchemaListBean statusSchemaListBean:statusSchemaList){
                        String standardCode = statusSchemaListBean.getDpCode();
                        String strategyCode = statusSchemaListBean.getStrategyCode();
                        String strategyValue = statusSchemaListBean.getStrategyValue();
                        if(standardCode.equals(dpCode)) {
                            IFunctionStrategy statusStrategy = StatusStrategySelector.selectStatusStrategy(strategyCode);
                            Map<String,Object> convertResults = statusStrategy.convert(standardCode,value,strategyValue);
                            if (convertResults != null && convertResults.size()>0) {
                                dpsWithCodeMap.putAll(convertResults);
                            } else {
                                L.e("standard","statusStrategy.convert result is Empty");
                            }
                        }
                        count++;
                        if(count==statusSchemaList.size() && dpsWithCodeMap.size()==0){
                            L.e("standard","dpCode : " + dpCode +" do not match StandardCode");
                        }
                    }
                }else{
                    L.e("standard","statusSchemaListBeanList is Empty");
                }
            }
        }

        return JSONObject.toJSONString(dpsWithCodeMap);
    }

    /**
     * Goes from device to product id through the device cache, then to that product's standard
     * schema. It returns null only when the product has no standard schema, and both the device
     * and the product must already be cached.
     */
    private static StandSchema getStandardSchemaByDevId(String devId){
        DeviceRespBean devRespBean = TuyaSmartDevice.getInstance().getDevRespBean(devId);
        String productId = devRespBean.getProductId();
        StandSchema standardSchema = TuyaProductCacheManager.getInstance().getProductBean(productId).getStandardSchema();
        return standardSchema;
    }
}
