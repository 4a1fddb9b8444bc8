// Stand-in for the stencil's file downloader interface: download a URL into a folder and report progress, error or the file.
package com.tuyasmart.stencil.component.download;

public interface Downloader {
    interface OnDownloaderListener {
        void onDownloadProgress(int progress);

        void onDownloadError(int errorCode, String msg);

        void onDownloadFinish(String filePath);
    }

    void setListener(OnDownloaderListener listener);

    void download(String url, String fileDir, long fileSize);
}
