// Stand-in for the device SDK's answer to saving devices into a group: the ids saved and failed.
package com.tuya.smart.sdk.bean;

import java.util.List;

public class SaveDeviceToGroupResp {
    private List<String> success;
    private List<String> failed;

    public List<String> getSuccess() {
        return success;
    }

    public void setSuccess(List<String> success) {
        this.success = success;
    }

    public List<String> getFailed() {
        return failed;
    }

    public void setFailed(List<String> failed) {
        this.failed = failed;
    }
}
