// Stand-in for the device SDK's product bean (what kind of device it is).
package com.tuya.smart.sdk.bean;

public class ProductBean {
    private String id;
    private int capability;
    private String category;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getCapability() {
        return capability;
    }

    public void setCapability(int capability) {
        this.capability = capability;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    private UiInfo uiInfo;

    public UiInfo getUiInfo() {
        return uiInfo;
    }

    public void setUiInfo(UiInfo uiInfo) {
        this.uiInfo = uiInfo;
    }

    private String panelConfig;

    public String getPanelConfig() {
        return panelConfig;
    }

    public void setPanelConfig(String panelConfig) {
        this.panelConfig = panelConfig;
    }

    /** A product's schema info, stored as one JSON column: its dps as a JSON array of schema entries. */
    public static class SchemaInfo {
        private String schema;

        public String getSchema() {
            return schema;
        }

        public void setSchema(String schema) {
            this.schema = schema;
        }

        /** The product's dps keyed by their code; null when the product has no schema. */
        @com.alibaba.fastjson.annotation.JSONField(serialize = false)
        public java.util.Map<String, com.tuya.smart.android.device.bean.SchemaBean> getDpCodeSchemaMap() {
            if (schema == null || schema.isEmpty()) {
                return null;
            }
            java.util.Map<String, com.tuya.smart.android.device.bean.SchemaBean> map = new java.util.LinkedHashMap<>();
            for (com.tuya.smart.android.device.bean.SchemaBean bean : com.alibaba.fastjson.JSON.parseArray(schema, com.tuya.smart.android.device.bean.SchemaBean.class)) {
                map.put(bean.getCode(), bean);
            }
            return map;
        }
    }

    private SchemaInfo schemaInfo;
    private ShortCutBean shortcut;
    private StandSchema standardSchema;
    private boolean standard;
    private long resptime;

    public SchemaInfo getSchemaInfo() {
        return schemaInfo;
    }

    public void setSchemaInfo(SchemaInfo schemaInfo) {
        this.schemaInfo = schemaInfo;
    }

    public ShortCutBean getShortcut() {
        return shortcut;
    }

    public void setShortcut(ShortCutBean shortcut) {
        this.shortcut = shortcut;
    }

    public StandSchema getStandardSchema() {
        return standardSchema;
    }

    public void setStandardSchema(StandSchema standardSchema) {
        this.standardSchema = standardSchema;
    }

    public boolean isStandard() {
        return standard;
    }

    public void setStandard(boolean standard) {
        this.standard = standard;
    }

    public long getResptime() {
        return resptime;
    }

    public void setResptime(long resptime) {
        this.resptime = resptime;
    }
}
