// Stand-in for the BLE scan library's scan request: how long, for what, and who hears the results.
package com.tuya.sdk.blescan;

public class ScanRequest {
    private final int duration;
    private final FilterTypeEnum type;
    private final LeScanResponse response;

    private ScanRequest(Builder builder) {
        duration = builder.duration;
        type = builder.type;
        response = builder.response;
    }

    public int getDuration() {
        return duration;
    }

    public FilterTypeEnum getType() {
        return type;
    }

    public LeScanResponse getResponse() {
        return response;
    }

    public static class Builder {
        private int duration;
        private FilterTypeEnum type = FilterTypeEnum.NORMAL;
        private LeScanResponse response;

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder setType(FilterTypeEnum type) {
            this.type = type;
            return this;
        }

        public Builder setResponse(LeScanResponse response) {
            this.response = response;
            return this;
        }

        public ScanRequest build() {
            return new ScanRequest(this);
        }
    }
}
