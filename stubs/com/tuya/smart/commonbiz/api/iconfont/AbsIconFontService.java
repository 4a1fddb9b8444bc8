// Stand-in for the common business API's optional icon-font service: the typeface panels draw icons with.
package com.tuya.smart.commonbiz.api.iconfont;

import android.graphics.Typeface;

import com.tuya.smart.api.service.MicroService;

public abstract class AbsIconFontService extends MicroService {
    public abstract Typeface loadIconFont();
}
