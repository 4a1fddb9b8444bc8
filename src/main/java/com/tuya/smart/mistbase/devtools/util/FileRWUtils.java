/*
 * Writes a string to a file path and reads a whole file back as a string, both as UTF-8. Each
 * method closes its stream in a finally block, where an error from close is only logged; open,
 * read and write errors propagate to the caller as IOException.
 */
package com.tuya.smart.mistbase.devtools.util;

import com.tuya.smart.android.common.utils.L;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class FileRWUtils {
    /**
     * FileOutputStream opens without append, so any existing content at filePath is replaced.
     */
    public static void writeFile(String content, String filePath) throws IOException {
        BufferedWriter out = null;
        try {
            out = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(filePath), "utf-8"));
            out.write(content);
            out.flush();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    L.e(FileRWUtils.class.getName(), e.getMessage());
                }
            }
        }

    }

    public static String readFile(String filePath) throws IOException {
        FileInputStream inputStream = null;
        try {
            File file = new File(filePath);
            // The buffer is sized from file.length() narrowed to int; for a missing file length()
            // is 0, and the FileInputStream constructor below then throws FileNotFoundException.
            byte[] bytes = new byte[Long.valueOf(file.length()).intValue()];
            inputStream = new FileInputStream(filePath);
            inputStream.read(bytes);
            // Bytes are decoded as UTF-8 to match writeFile.
            return new String(bytes, "utf-8");
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    L.e(FileRWUtils.class.getName(), e.getMessage());
                }
            }
        }
    }
}
