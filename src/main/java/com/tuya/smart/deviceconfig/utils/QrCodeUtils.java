/*
 * Encodes the text with ZXing into a BitMatrix, then copies each module into an ARGB pixel array
 * and builds the Bitmap from it.
 */
package com.tuya.smart.deviceconfig.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Draws text as a square black-on-white QR code.
 */
public class QrCodeUtils {

    public static Bitmap createQRCode(String content, int widthAndHeight) throws WriterException {
        // A WriterException from encoding, for example text too long for a QR code, reaches the
        // caller unchanged.
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // Pixels are stored row by row at index y * width + x. For a request of 300, the array
        // holds 300 × 300 = 90000 entries.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
