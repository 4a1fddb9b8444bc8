package com.tuya.smart.panel.newota.view;

public interface IOTAView {
    /** What an OTA model reports back to the presenter that controls it. */
    interface IOTAControlModel {
        void otaFailed(int otaError, String requestId, Object data);

        void otaStart(int otaError, String requestId, Object data);

        void otaProgress(int otaError, String requestId, Object data);

        void otaSuccess(int otaError, String requestId, Object data);

        /** Status 0 started, 1 progress (data: the percent), 2 failed (data: the Result, if any), 3 succeeded. */
        void onStatusChanged(int status, int otaType, String devId, Object data);
    }
}
