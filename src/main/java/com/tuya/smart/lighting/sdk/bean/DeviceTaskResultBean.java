package com.tuya.smart.lighting.sdk.bean;

import java.util.List;

/**
 * The cloud's answer to putting devices in an area: the devices it took and the ids it refused.
 */
public class DeviceTaskResultBean {
    private List<TaskResultBean> success;
    private List<String> failed;

    public List<TaskResultBean> getSuccess() {
        return success;
    }

    public void setSuccess(List<TaskResultBean> success) {
        this.success = success;
    }

    public List<String> getFailed() {
        return failed;
    }

    public void setFailed(List<String> failed) {
        this.failed = failed;
    }

    public static class TaskResultBean {
        private String devId;

        public String getDevId() {
            return devId;
        }

        public void setDevId(String devId) {
            this.devId = devId;
        }
    }
}
