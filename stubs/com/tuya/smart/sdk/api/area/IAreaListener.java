// Stand-in for the device SDK's listener of an area's dp updates.
package com.tuya.smart.sdk.api.area;

public interface IAreaListener {
    void onDpUpdate(long areaId, String dps);
}
