// Stand-in for the device SDK's group listener (com.tuya.smart.sdk.api.IGroupListener).
package com.tuya.smart.sdk.api;

import java.util.Map;

public interface IGroupListener {
    void onDpUpdate(long groupId, String dps);

    void onGroupInfoUpdate(long groupId);

    void onDpCodeUpdate(long groupId, Map<String, Object> dpCodes);

    void onGroupRemoved(long groupId);
}
