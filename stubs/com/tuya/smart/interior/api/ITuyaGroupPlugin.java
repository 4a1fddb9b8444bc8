// Stand-in for the SDK's interior group plugin interface.
package com.tuya.smart.interior.api;

public interface ITuyaGroupPlugin {
    ITuyaGroupCache getGroupCacheInstance();

    /** Group requests to the cloud. */
    com.tuya.smart.home.sdk.api.ITuyaGroupModel newGroupModelInstance();
}
