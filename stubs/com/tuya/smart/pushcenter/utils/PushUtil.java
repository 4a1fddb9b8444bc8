// Stand-in for the push centre's helpers: manifest meta-data and the parsing of a pushed link
// (SCHEME://target?msgId=..&ts=..&ct=..&title=..) into a PushBean.
package com.tuya.smart.pushcenter.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.tuya.smart.api.bean.PushBean;

public class PushUtil {

    /** The meta-data value as text, or "" when the app has none under that key. */
    public static String getMetaString(String key, Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Null for an empty link or one that is not a hierarchical URI. */
    public static PushBean parseMessage(String link) {
        if (TextUtils.isEmpty(link)) {
            return null;
        }
        Uri uri = Uri.parse(link);
        if (!uri.isHierarchical()) {
            return null;
        }
        PushBean bean = new PushBean();
        bean.setLink(link);
        bean.setMsgId(uri.getQueryParameter("msgId"));
        bean.setTs(uri.getQueryParameter("ts"));
        bean.setCt(uri.getQueryParameter("ct"));
        bean.setTitle(uri.getQueryParameter("title"));
        return bean;
    }
}
