// Stand-in for the phone's camera as the code scanner reads it (the hardware is not rebuilt): the
// picture in front of the lens, which whoever holds the phone points it at.
package com.tuya.smart.android.camera;

import android.graphics.Bitmap;

public class CameraStandIn {
    private static Bitmap inFront;

    /** The camera is pointed at this picture (null: at nothing readable). */
    public static synchronized void pointAt(Bitmap picture) {
        inFront = picture;
    }

    /** The current frame, or null when nothing is in front of the lens. */
    public static synchronized Bitmap takePicture() {
        return inFront;
    }
}
