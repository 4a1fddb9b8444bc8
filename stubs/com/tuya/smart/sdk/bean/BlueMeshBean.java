// Stand-in for the device SDK's Bluetooth mesh network bean (com.tuya.smart.sdk.bean.BlueMeshBean).
package com.tuya.smart.sdk.bean;

public class BlueMeshBean {
    private String meshId;
    private String name;

    public String getMeshId() {
        return meshId;
    }

    public void setMeshId(String meshId) {
        this.meshId = meshId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** When the cloud answered the mesh list this mesh came in. */
    private long resptime;

    public long getResptime() {
        return resptime;
    }

    public void setResptime(long resptime) {
        this.resptime = resptime;
    }

    /** The mesh's network code (its name on the air). */
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
