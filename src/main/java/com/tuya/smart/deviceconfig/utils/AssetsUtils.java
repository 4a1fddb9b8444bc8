/*
 * Copies the whole asset into memory, decodes the bytes as UTF-8 and maps the JSON text onto
 * StringAssets with fastjson.
 */
package com.tuya.smart.deviceconfig.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a JSON asset into StringAssets; a missing or broken file gives an empty one.
 */
public class AssetsUtils {
    public static StringAssets getDataFromAssets(Context context, String fileName) {
        // try-with-resources closes the stream on every path, including the exception path.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at the end of the stream, which ends the loop. Data is copied in
            // chunks of up to 4096 bytes.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            StringAssets assets = JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8), StringAssets.class);
            // fastjson returns null for empty text. A zero-length asset therefore also yields an
            // empty StringAssets.
            return assets != null ? assets : new StringAssets();
        } catch (Exception e) {
            // Any exception, such as a missing asset or malformed JSON, yields an empty
            // StringAssets instead of an error.
            return new StringAssets();
        }
    }
}
