// Stand-in for the device SDK's standard-schema bean (a product's standard dp codes, stored as one JSON column):
// whether the product takes standard codes, and for each standard code the strategy that turns it into the
// product's own dps (functions) and back (status).
package com.tuya.smart.sdk.bean;

import java.util.List;

public class StandSchema {
    private boolean productCompatibled;
    private List<FunctionSchemaListBean> functionSchemaList;
    private List<StatusSchemaListBean> statusSchemaList;

    public boolean isProductCompatibled() {
        return productCompatibled;
    }

    public void setProductCompatibled(boolean productCompatibled) {
        this.productCompatibled = productCompatibled;
    }

    public List<FunctionSchemaListBean> getFunctionSchemaList() {
        return functionSchemaList;
    }

    public void setFunctionSchemaList(List<FunctionSchemaListBean> functionSchemaList) {
        this.functionSchemaList = functionSchemaList;
    }

    public List<StatusSchemaListBean> getStatusSchemaList() {
        return statusSchemaList;
    }

    public void setStatusSchemaList(List<StatusSchemaListBean> statusSchemaList) {
        this.statusSchemaList = statusSchemaList;
    }

    /** A standard code sent to the product: the strategy and its value. */
    public static class FunctionSchemaListBean {
        private String standardCode;
        private String strategyCode;
        private String strategyValue;

        public String getStandardCode() {
            return standardCode;
        }

        public void setStandardCode(String standardCode) {
            this.standardCode = standardCode;
        }

        public String getStrategyCode() {
            return strategyCode;
        }

        public void setStrategyCode(String strategyCode) {
            this.strategyCode = strategyCode;
        }

        public String getStrategyValue() {
            return strategyValue;
        }

        public void setStrategyValue(String strategyValue) {
            this.strategyValue = strategyValue;
        }
    }

    /** A dp code the product reports: the strategy that turns it into standard codes. */
    public static class StatusSchemaListBean {
        private String dpCode;
        private String strategyCode;
        private String strategyValue;

        public String getDpCode() {
            return dpCode;
        }

        public void setDpCode(String dpCode) {
            this.dpCode = dpCode;
        }

        public String getStrategyCode() {
            return strategyCode;
        }

        public void setStrategyCode(String strategyCode) {
            this.strategyCode = strategyCode;
        }

        public String getStrategyValue() {
            return strategyValue;
        }

        public void setStrategyValue(String strategyValue) {
            this.strategyValue = strategyValue;
        }
    }
}
