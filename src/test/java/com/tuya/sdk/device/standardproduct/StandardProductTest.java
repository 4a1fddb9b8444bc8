/*
 * Tests the conversion of standard codes to a device's dp ids and back, looked up either by device
 * id or by the product bean, plus the choice of strategy for a code. Setup builds a compatible
 * standard schema for P1: two function strategies ("switch_led" by default, "work_mode" by enum)
 * and one status strategy that maps dp code "switch" back to "switch_led". It also gives dp
 * schemas 1 = switch and 2 = mode to both the product and device D1, then adds both to the data
 * cache. The tests expect StandardProductControlException errors for an incompatible product and
 * for a code that has no strategy.
 */
package com.tuya.sdk.device.standardproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSON;
import com.fensanor.lighting.control.TestApp;
import com.tuya.sdk.device.standardproduct.exception.ErrorCode;
import com.tuya.sdk.device.standardproduct.exception.StandardProductControlException;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.StandSchema;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Standard codes become a device's dp ids through its product's strategies and back, by
 * device and by product; an incompatible product and an unmatched code throw their errors.
 */
@RunWith(RobolectricTestRunner.class)
public class StandardProductTest {
    /**
     * Kept in a field so a test can change its schema, as the incompatible-product test does.
     */
    private ProductBean product;

    @Before
    public void aLightOfAStandardProduct() {
        StandSchema standard = new StandSchema();
        standard.setProductCompatibled(true);
        // In the strategy values, "$" stands for the incoming value, and the enum strategy's table
        // maps input 1 to "white" and 2 to "colour" for dp code "mode".
        standard.setFunctionSchemaList(Arrays.asList(
                function("switch_led", "default", "{\"switch\":\"$\"}"),
                function("work_mode", "enum", "{\"mode\":\"{\\\"1\\\":\\\"white\\\",\\\"2\\\":\\\"colour\\\"}\"}")));
        // The only status strategy is for "switch", so converting ids back to codes can only ever
        // yield "switch_led".
        StandSchema.StatusSchemaListBean status = new StandSchema.StatusSchemaListBean();
        status.setDpCode("switch");
        status.setStrategyCode("default");
        status.setStrategyValue("{\"switch_led\":\"$\"}");
        standard.setStatusSchemaList(Collections.singletonList(status));
        product = new ProductBean();
        product.setId("P1");
        product.setStandardSchema(standard);
        ProductBean.SchemaInfo info = new ProductBean.SchemaInfo();
        // The product's own schema, stored as a JSON list, is what conversions keyed by the
        // product bean use.
        info.setSchema(JSON.toJSONString(Arrays.asList(schema("1", "switch"), schema("2", "mode"))));
        product.setSchemaInfo(info);
        TuyaHomeSdk.getDataInstance().addProduct(product);
        DeviceBean device = new DeviceBean();
        device.setDevId("D1");
        device.setProductId("P1");
        // D1 gets the same id-to-code map, which conversions keyed by device id use.
        Map<String, SchemaBean> schemaMap = new LinkedHashMap<>();
        schemaMap.put("1", schema("1", "switch"));
        schemaMap.put("2", schema("2", "mode"));
        device.setSchemaMap(schemaMap);
        TuyaHomeSdk.getDataInstance().addDevice(1, device);
    }

    @After
    public void resetRiskCheck() throws Exception {
        TestApp.resetRiskCheck();
        // Only D1 is removed; the product is not removed from the data cache.
        TuyaHomeSdk.getDataInstance().removeDevice("D1");
    }

    private static StandSchema.FunctionSchemaListBean function(String code, String strategy, String value) {
        StandSchema.FunctionSchemaListBean bean = new StandSchema.FunctionSchemaListBean();
        bean.setStandardCode(code);
        bean.setStrategyCode(strategy);
        bean.setStrategyValue(value);
        return bean;
    }

    private static SchemaBean schema(String id, String code) {
        SchemaBean bean = new SchemaBean();
        bean.setId(id);
        bean.setCode(code);
        return bean;
    }

    /**
     * Builds an ordered map from alternating key and value arguments; keys must be Strings, and an
     * odd argument count throws at pairs[i + 1].
     */
    private static Map<String, Object> codes(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void standardCodesBecomeDpIdsAndBack() {
        // Trace: switch_led true goes through the default strategy to "switch", which is id 1,
        // giving true; work_mode 1 goes through the enum table to "white" on "mode", which is id
        // 2. The result is compared as parsed JSON, so key order does not matter.
        assertEquals(JSON.parseObject("{\"1\":true,\"2\":\"white\"}"),
                JSON.parseObject(NonStandardConverter.convertCodeToIdStr(codes("switch_led", true, "work_mode", 1), "D1")));
        // The same conversion keyed by the product; value 2 maps to "colour".
        assertEquals(JSON.parseObject("{\"1\":true,\"2\":\"colour\"}"),
                JSON.parseObject(NonStandardConverter.convertCodeToIdStr(codes("switch_led", true, "work_mode", 2), product)));
        // Id 1 becomes dp code "switch", and the status strategy turns it into switch_led with the
        // value false.
        assertEquals(codes("switch_led", false), NonStandardConverter.convertIdToCodeMap("{\"1\":false}", "D1"));
        // Keyed by the product, the result is a JSON string, and id 2 is dropped because "mode"
        // has no status strategy.
        assertEquals("{\"switch_led\":true}", NonStandardConverter.convertIdToCodeMap("{\"1\":true,\"2\":\"white\"}", product));
        // This converter maps raw dp codes with no strategy: "switch" becomes id 1, and "other",
        // which is in no schema, is left out.
        assertEquals(codes("1", true), DpCodesAndIdConverter.convertCodeToIdMap(codes("switch", true, "other", 3), "D1"));
        // Id 2 goes back to its dp code "mode" with the value unchanged.
        assertEquals(codes("mode", "white"), DpCodesAndIdConverter.convertIdToCodeMap("{\"2\":\"white\"}", "D1"));
    }

    @Test
    public void aStandardConfigPicksTheStrategyOfItsCode() {
        // The config is built through its public fields; only work_mode has a function schema,
        // with strategy code "enum".
        com.tuya.smart.sdk.bean.ProductStandardConfig config = new com.tuya.smart.sdk.bean.ProductStandardConfig();
        com.tuya.smart.sdk.bean.ProductStandardConfig.FunctionSchemaBean bean = new com.tuya.smart.sdk.bean.ProductStandardConfig.FunctionSchemaBean();
        bean.standardCode = "work_mode";
        bean.strategyCode = "enum";
        config.functionSchemaList = Collections.singletonList(bean);
        // A listed code with strategy "enum" selects the EnumStrategy singleton, while a code
        // absent from the list selects null.
        assertEquals(com.tuya.sdk.device.standardproduct.strategies.EnumStrategy.getInstance(),
                StandardFunctionStrategySelector.selectFunctionSelector(config, "work_mode"));
        assertEquals(null, StandardFunctionStrategySelector.selectFunctionSelector(config, "switch_led"));
    }

    @Test
    public void anIncompatibleProductIsRefused() {
        // The compatible flag is turned off on the product that setup placed in the data cache.
        product.getStandardSchema().setProductCompatibled(false);
        try {
            // Keyed by device id, the incompatible product throws
            // ERROR_CODE_PRODUCT_NOT_COMPATIBLE.
            NonStandardConverter.convertCodeToIdStr(codes("switch_led", true), "D1");
            fail();
        } catch (StandardProductControlException e) {
            assertEquals(ErrorCode.ERROR_CODE_PRODUCT_NOT_COMPATIBLE.getErrorCode(), e.getErrorCode());
        }
        // Keyed by the product bean, the same conversion returns null instead of throwing.
        assertEquals(null, NonStandardConverter.convertCodeToIdStr(codes("switch_led", true), product));
    }

    @Test
    public void aCodeWithoutAStrategyIsAnError() {
        try {
            // colour_data has no function strategy, so the conversion throws
            // ERROR_CODE_DPCODE_NO_MATCH_STRATEGY.
            NonStandardConverter.convertCodeToIdMap(codes("colour_data", "x"), "D1");
            fail();
        } catch (StandardProductControlException e) {
            assertEquals(ErrorCode.ERROR_CODE_DPCODE_NO_MATCH_STRATEGY.getErrorCode(), e.getErrorCode());
        }
    }
}
