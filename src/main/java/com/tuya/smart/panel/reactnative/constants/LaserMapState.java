/*
 * Integer codes for the laser map's modes, compared against incoming map state.
 */
package com.tuya.smart.panel.reactnative.constants;

public interface LaserMapState {
    //0代表正常，
    //1代表指定区域，2代表清扫区域，3代表禁区，4代表虚拟墙。
    int NORMAL = 0;
    int APPOINT = 1;
    int SWEEP_REGION = 2;
    int FORBIDDEN_ZONE = 3;
    int VIRTUAL_WALL = 4;
}
