/*
 * Checks whether a category string equals the type of any of five StandardCategoryHelper
 * categories; TextUtils.equals lets a null category be passed without a check, and it matches only
 * if a listed type is also null.
 */
package com.tuya.smart.lighting.widget.device.utils;

import android.text.TextUtils;

import com.tuya.smart.lighting.sdk.util.StandardCategoryHelper;

public class CategoryUtils {

    public static boolean isKnownCategory(String category) {
        return TextUtils.equals(StandardCategoryHelper.Category.ALL.getType(), category) ||
                TextUtils.equals(StandardCategoryHelper.Category.ELECTRICIAN.getType(), category) ||
                TextUtils.equals(StandardCategoryHelper.Category.GATEWAY.getType(), category)||
                TextUtils.equals(StandardCategoryHelper.Category.LIGHTING.getType(), category) ||
                TextUtils.equals(StandardCategoryHelper.Category.SECURITY_TRANSDUCE.getType(), category);
    }
}
