/*
 * Callbacks for a download's percent progress, typed errors and completion.
 */
package com.tuya.smart.splash.util;

public interface IDownLoaderListener {

    void onDownloadProgress(int progress);

    void onDownloadError(int errorType, String errorMsg);

    void onDownloadFinish();
}
