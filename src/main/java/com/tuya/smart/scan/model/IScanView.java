package com.tuya.smart.scan.model;

/**
 * The scanner screen.
 */
public interface IScanView {
    void finishActivity();

    /** The scanned content led nowhere: stop reading frames (the screen stays open). */
    void releaseCamera();
}
