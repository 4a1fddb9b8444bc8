// Stand-in for the home SDK's scene entity bean: a device, group or area a scene action can act on.
package com.tuya.smart.home.sdk.bean.scene;

import java.io.Serializable;

public class EntityBean implements Serializable {
    private String entityId;
    private String entityName;
    private String iconUrl;
    private String productId;

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
