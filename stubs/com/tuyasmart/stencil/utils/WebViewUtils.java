// Stand-in for the stencil's web view helpers (com.tuyasmart.stencil.utils.WebViewUtils): H5 UI packages on disk.
package com.tuyasmart.stencil.utils;

import java.io.File;

public class WebViewUtils {
    public static String h5RootPath() {
        return StorageUtil.getTuyaDeletableCacheDirectory() + File.separator + "h5";
    }

    /** An H5 panel is present when its package holds index.html. */
    public static boolean isH5UIExists(String ui) {
        return new File(h5RootPath() + File.separator + ui, "index.html").isFile();
    }
}
