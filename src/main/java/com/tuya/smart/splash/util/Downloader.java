/*
 * Downloads one URL into a directory, writing to a ".part" file and renaming it to the URL's file
 * name only after the stream ends, so the final name appears only for a complete copy. Progress,
 * finish and errors go to the listener set through setmListener; with none set they are dropped.
 * The download blocks the calling thread.
 */
package com.tuya.smart.splash.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file into a directory under the URL's file name, reporting to one listener.
 */
public class Downloader {

    public static final int ERROR_NETWORK = 1;
    public static final int ERROR_FILE = 2;

    private IDownLoaderListener mListener;

    public void setmListener(IDownLoaderListener listener) {
        mListener = listener;
    }

    public void startDownLoad(String url, String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            error(ERROR_FILE, "cannot create " + dirPath);
            return;
        }
        File target = new File(dir, FileUtils.getNameFromUrl(url));
        // A target "b.png" is written as "b.png.part" first.
        File part = new File(dir, target.getName() + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // -1 when the server sends no length, in which case progress is reported as 0.
            int total = connection.getContentLength();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (mListener != null) {
                        // With total 200000 and done 50000 this reports 25.
                        mListener.onDownloadProgress(total > 0 ? (int) (done * 100 / total) : 0);
                    }
                }
            }
            if (!part.renameTo(target)) {
                error(ERROR_FILE, "cannot save " + target);
                return;
            }
            if (mListener != null) {
                mListener.onDownloadFinish();
            }
        } catch (Exception e) {
            // Any exception, including a write failure, removes the partial file and is reported
            // as ERROR_NETWORK.
            part.delete();
            error(ERROR_NETWORK, e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void error(int type, String msg) {
        if (mListener != null) {
            mListener.onDownloadError(type, msg);
        }
    }
}
