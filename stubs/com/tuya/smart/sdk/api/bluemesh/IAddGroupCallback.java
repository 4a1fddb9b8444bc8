// Stand-in for the mesh SDK's callback of a mesh group creation: the new group's id, or an error.
package com.tuya.smart.sdk.api.bluemesh;

public interface IAddGroupCallback {
    void onSuccess(long groupId);

    void onError(String errorCode, String errorMsg);
}
