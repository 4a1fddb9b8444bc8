/*
 * Starts an activity of class clz with the template's title, id, JSON, data, scroll and login
 * flags, and style stored as Intent extras under fixed keys. The two full-argument methods build
 * the Intent and hand it to ActivityUtils; the shorter overloads call them with empty title, JSON
 * or style, scroll false and needLogin true.
 */
package com.tuya.smart.mistbase.utils;

import android.app.Activity;
import android.content.Intent;

import com.tuyasmart.stencil.utils.ActivityUtils;

import java.io.Serializable;

public class TemplateActivityUtils {
    /**
     * requestCode is passed on to ActivityUtils.startActivity together with false.
     */
    public static void gotoActivity(Class clz, Activity activity, String title, String templateId, String templateJson, Object templateData, boolean scroll, boolean needLogin, String style, int requestCode) {
        Intent it = new Intent(activity, clz);
        it.putExtra("_title_", title);
        it.putExtra("_template_id_", templateId);
        it.putExtra("_template_json_", templateJson);
        // templateData is cast to Serializable, so a non-serializable object throws
        // ClassCastException here; null casts and is stored as null.
        it.putExtra("_template_data_", (Serializable)templateData);
        it.putExtra("_scroll_", scroll);
        it.putExtra("_needlogin_", needLogin);
        it.putExtra("style", style);
        ActivityUtils.startActivity(activity, it, requestCode, false);
    }

    /**
     * Same extras as gotoActivity, but it starts for a result with the given Intent flags; the
     * parameter order differs, with style last.
     */
    public static void gotoActivityForResult(Class clz, Activity activity, String title, String templateId, String templateJson, Object templateData, boolean scroll, boolean needLogin, int requestCode, int flags, String style) {
        Intent it = new Intent(activity, clz);
        it.putExtra("_title_", title);
        it.putExtra("_template_id_", templateId);
        it.putExtra("_template_json_", templateJson);
        it.putExtra("_template_data_", (Serializable)templateData);
        it.putExtra("_scroll_", scroll);
        it.putExtra("_needlogin_", needLogin);
        it.putExtra("style", style);
        ActivityUtils.startActivityForResult(activity, it, requestCode, flags, false);
    }

    /**
     * Fills in empty title, JSON and style, scroll false, needLogin true and flags 0.
     */
    public static void gotoActivityForResult(Class clz, Activity activity, String templateId, Object templateData, int requestCode) {
        gotoActivityForResult(clz, activity, "", templateId, "", templateData, false, true, requestCode, 0, "");
    }

    public static void gotoActivity(Class clz, Activity activity, String title, String templateId, Object templateData, String style, int requestCode) {
        gotoActivity(clz, activity, title, templateId, "", templateData, false, true, style, requestCode);
    }

    /**
     * Uses request code 0 with the same defaults as the other short overloads.
     */
    public static void gotoActivity(Class clz, Activity activity, String templateId, Object templateData, String style) {
        gotoActivity(clz, activity, "", templateId, "", templateData, false, true, style, 0);
    }
}
