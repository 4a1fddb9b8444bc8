// Stand-in for the stencil's image helper (com.tuyasmart.stencil.utils.ImageUtil).
package com.tuyasmart.stencil.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageUtil {
    /** The bitmap as JPEG, its quality lowered step by step until it fits maxKb (or quality 10). */
    public static byte[] compressImageOnByteArray(Bitmap bitmap, int maxKb) {
        int quality = 100;
        byte[] bytes;
        do {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            bytes = out.toByteArray();
            quality -= 10;
        } while (bytes.length / 1024 > maxKb && quality >= 10);
        return bytes;
    }
}
