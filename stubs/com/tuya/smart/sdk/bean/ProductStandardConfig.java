// Stand-in for the device SDK's standard configuration of a product: for each standard code, its strategy.
package com.tuya.smart.sdk.bean;

import java.util.List;

public class ProductStandardConfig {
    public List<FunctionSchemaBean> functionSchemaList;

    public static class FunctionSchemaBean {
        public String standardCode;
        public String strategyCode;
    }
}
