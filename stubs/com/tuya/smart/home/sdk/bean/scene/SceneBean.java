// Stand-in for the home SDK's scene bean (a scene of a home or area).
package com.tuya.smart.home.sdk.bean.scene;

public class SceneBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
