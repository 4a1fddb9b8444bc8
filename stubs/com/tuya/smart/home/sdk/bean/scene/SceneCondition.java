// Stand-in for the home SDK's scene condition bean (an automation's trigger).
package com.tuya.smart.home.sdk.bean.scene;

public class SceneCondition {
    private String id;
    private String entityId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }
}
