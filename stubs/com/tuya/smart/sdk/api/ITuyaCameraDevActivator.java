// Stand-in for the device SDK's camera pairing: makes the QR code the camera reads, then waits for the camera.
package com.tuya.smart.sdk.api;

public interface ITuyaCameraDevActivator {
    void createQRCode();

    void start();

    void stop();

    void onDestroy();
}
