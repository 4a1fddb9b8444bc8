package com.tuya.smart.panel.firmware.constant;

import com.alibaba.fastjson.JSON;

/**
 * A firmware upgrade log sent to the server: its type and, as JSON, the device and what happened.
 */
public class OtaLog {

    private String type;
    private OtaValue value;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return JSON.toJSONString(value);
    }

    public void setValue(OtaValue value) {
        this.value = value;
    }

    public static class OtaValue {
        private String devId;
        private String status;

        public OtaValue(String devId, String status) {
            this.devId = devId;
            this.status = status;
        }

        public String getDevId() {
            return devId;
        }

        public String getStatus() {
            return status;
        }
    }
}
