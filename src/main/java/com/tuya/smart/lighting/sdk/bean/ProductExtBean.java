package com.tuya.smart.lighting.sdk.bean;

import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.ShortCutBean;
import com.tuya.smart.sdk.bean.StandSchema;

/**
 * A product's extension info, merged into its base ProductBean by product id.
 */
public class ProductExtBean {
    public String id;
    public ProductBean.SchemaInfo schemaInfo;
    public ShortCutBean shortcut;
    public StandSchema sSchema;
    public boolean standard;
}
