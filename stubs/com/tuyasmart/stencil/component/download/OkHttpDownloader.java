// Stand-in for the stencil's OkHttp downloader: fetches the URL with OkHttp into the folder (file named after the URL's
// last path part) off the main thread, and reports on the main thread.
package com.tuyasmart.stencil.component.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpDownloader implements Downloader {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnDownloaderListener listener;

    public OkHttpDownloader(Context context) {
    }

    /** The download under way reports nothing more. */
    public void cancelDownload() {
        listener = null;
    }

    @Override
    public void setListener(OnDownloaderListener listener) {
        this.listener = listener;
    }

    @Override
    public void download(final String url, final String fileDir, final long fileSize) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File dir = new File(fileDir);
                    dir.mkdirs();
                    String name = url.substring(url.lastIndexOf('/') + 1);
                    File file = new File(dir, name.isEmpty() ? "download" : name);
                    Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                    if (!response.isSuccessful() || response.body() == null) {
                        error(response.code(), "download failed: " + response.code());
                        return;
                    }
                    InputStream in = response.body().byteStream();
                    FileOutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        final int progress = fileSize > 0 ? (int) Math.min(100, done * 100 / fileSize) : 0;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onDownloadProgress(progress);
                                }
                            }
                        });
                    }
                    out.close();
                    in.close();
                    final String path = file.getAbsolutePath();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onDownloadFinish(path);
                            }
                        }
                    });
                } catch (Exception e) {
                    error(-1, String.valueOf(e.getMessage()));
                }
            }
        }).start();
    }

    private void error(final int code, final String msg) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDownloadError(code, msg);
                }
            }
        });
    }
}
