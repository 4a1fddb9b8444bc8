// Stand-in for the Mist engine's file helper (com.tuya.android.mist.util.FileUtil): reads streams and assets as UTF-8 text.
package com.tuya.android.mist.util;

import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {
    public static String readInputStream(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    public static String readAssetFile(Resources resources, String fileName) throws IOException {
        return readInputStream(resources.getAssets().open(fileName));
    }
}
