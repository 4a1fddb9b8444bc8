package com.tuya.smart.bluemesh.callback;

/**
 * The answer of a mesh group local id request: a free local id of the mesh, or the error text.
 */
public interface IMeshGetEnableGroupCallback {
    void onSuccess(String enableLocalId);

    void onFail(String error);
}
