package com.tuya.smart.deviceconfig.camera.view;

import android.graphics.Bitmap;

/**
 * The page that shows the camera the QR code holding the Wi-Fi and the pairing token.
 */
public interface ICameraView {
    void showQRCode(Bitmap bitmap);
}
