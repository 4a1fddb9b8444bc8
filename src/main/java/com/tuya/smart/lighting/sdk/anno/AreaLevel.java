/*
 * Source-only, deprecated integer constants for space levels: ground 1, floor 2, area 4.
 */
package com.tuya.smart.lighting.sdk.anno;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@Deprecated
public @interface AreaLevel {

    /**
     * 空间地面层级
     */
    int LEVEL_GROUND = 1;

    /**
     * 空间楼层层级
     */
    int LEVEL_FLOOR = 2;

    /**
     * 空间区域层级
     */
    int LEVEL_AREA = 4;



}
