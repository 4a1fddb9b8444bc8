// Stand-in for the device SDK's group cache (groups by id).
package com.tuya.smart.interior.api;

import com.tuya.smart.sdk.bean.GroupBean;

public interface ITuyaGroupCache {
    void addGroup(GroupBean groupBean);

    GroupBean getGroupBean(long groupId);
}
