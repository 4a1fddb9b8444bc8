package com.tuya.smart.splash.util;

import java.io.File;
import java.util.Vector;

public class FileUtils {

    /**
     * Names of the files in a directory; empty when it does not exist.
     */
    public static Vector<String> getFileName(String dirPath) {
        Vector<String> names = new Vector<>();
        File[] files = new File(dirPath).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    names.add(file.getName());
                }
            }
        }
        return names;
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /**
     * The last path segment of a URL, without its query.
     */
    public static String getNameFromUrl(String url) {
        if (url == null) {
            return "";
        }
        int query = url.indexOf('?');
        String path = query >= 0 ? url.substring(0, query) : url;
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
