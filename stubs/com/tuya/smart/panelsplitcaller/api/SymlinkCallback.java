// Stand-in for the split-bundle panel service API (com.tuya.smart.panelsplitcaller.api).
package com.tuya.smart.panelsplitcaller.api;

public interface SymlinkCallback {
    void onSuccess();

    void onFailed(int errorCode);
}
