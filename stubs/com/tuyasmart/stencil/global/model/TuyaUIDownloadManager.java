// Stand-in for the panel UI downloader (panels are not fetched here): it records what was asked, and
// copies a panel package from the package server's store (or the panels shipped in ui_store/) into place.
package com.tuyasmart.stencil.global.model;

import java.io.OutputStream;
import java.io.InputStream;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.FileInputStream;
import java.io.File;
import com.tuyasmart.stencil.utils.WebViewUtils;
import com.tuyasmart.stencil.utils.TYRCTFileUtil;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.android.base.TuyaSmartSdk;
import android.text.TextUtils;
import java.util.ArrayList;
import java.util.List;

public class TuyaUIDownloadManager {
    private static final TuyaUIDownloadManager INSTANCE = new TuyaUIDownloadManager();
    private final List<String> requested = new ArrayList<>();

    public static TuyaUIDownloadManager getInstance() {
        return INSTANCE;
    }

    public synchronized void startDownloader(String ui, String uiType, String uiPhase, String devId, long groupId, int level) {
        requested.add(devId);
    }

    public interface OnUIDownloadListener {
        void onDownloadSuccess(String devId, long groupId, int taskType);

        void onDownloadFailure(String devId, long groupId, int taskType, String errorMsg);
    }

    private static final android.os.Handler MAIN = new android.os.Handler(android.os.Looper.getMainLooper());
    private final java.util.List<OnUIDownloadListener> listeners = new ArrayList<>();

    /** Where the package server keeps the packages it can serve. */
    public static File storeDir() {
        return new File(TuyaSmartSdk.getApplication().getFilesDir(), "ui_store");
    }

    public synchronized void addListener(OnUIDownloadListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(OnUIDownloadListener listener) {
        listeners.remove(listener);
    }

    /**
     * Downloads the UI package uiId_uiVersion of a device (taskType 1) or group panel and reports
     * the result to the listeners on the main thread.
     */
    public void startDownloader(final DeviceBean deviceBean, final long groupId, final int taskType, final String uiId, final String uiVersion) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = null;
                boolean rn = deviceBean.getProductBean() != null && deviceBean.getProductBean().getUiInfo() != null
                        && TextUtils.equals("RN", deviceBean.getProductBean().getUiInfo().getType());
                File target = rn
                        ? new File(TYRCTFileUtil.rnUIStoragePath(TYRCTFileUtil.generateRNFileDirName(uiId, uiVersion, deviceBean.getAppRnVersion())))
                        : new File(WebViewUtils.h5RootPath(), uiId + "_" + uiVersion);
                File source = new File(storeDir(), uiId + "_" + uiVersion);
                // The panels of the cloud's starting products ship in ui_store/ beside this file.
                String main = rn ? TYRCTFileUtil.MAIN_BUNDLE : "index.html";
                try (InputStream shipped = TuyaUIDownloadManager.class.getResourceAsStream("ui_store/" + uiId + "_" + uiVersion + "/" + main)) {
                    if (source.isDirectory()) {
                        copy(source, target);
                    } else if (shipped != null) {
                        target.mkdirs();
                        java.nio.file.Files.copy(shipped, new File(target, main).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                    } else {
                        error = "UI package " + uiId + "_" + uiVersion + " not found";
                    }
                } catch (IOException e) {
                    error = e.getMessage();
                }
                final String errorMsg = error;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        List<OnUIDownloadListener> copy;
                        synchronized (TuyaUIDownloadManager.this) {
                            copy = new ArrayList<>(listeners);
                        }
                        for (OnUIDownloadListener l : copy) {
                            if (errorMsg == null) {
                                l.onDownloadSuccess(deviceBean.getDevId(), groupId, taskType);
                            } else {
                                l.onDownloadFailure(deviceBean.getDevId(), groupId, taskType, errorMsg);
                            }
                        }
                    }
                });
            }
        }).start();
    }

    private static void copy(File from, File to) throws IOException {
        if (from.isDirectory()) {
            to.mkdirs();
            File[] children = from.listFiles();
            if (children != null) {
                for (File child : children) {
                    copy(child, new File(to, child.getName()));
                }
            }
            return;
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }
}
