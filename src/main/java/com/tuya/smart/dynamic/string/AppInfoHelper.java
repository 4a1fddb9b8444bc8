package com.tuya.smart.dynamic.string;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;

/**
 * Keeps, in its own preferences, the app version the string patches were fetched for and the
 * language bucket the cloud gave with the last patch.
 */
public class AppInfoHelper {
  private static final String SHARED_PREF_NAME = "ty_dynamic_app_info";
  private static final String KEY_APP_VERSION = "app_version";
  private static final String KEY_LANGUAGE_BUCKET = "language_bucket";

  private static final class InstanceHolder {
    private static final AppInfoHelper INSTANCE = new AppInfoHelper();
  }

  public static AppInfoHelper getInstance() {
    return InstanceHolder.INSTANCE;
  }

  private AppInfoHelper() {
  }

  /**
   * True when the app's version differs from the one stored (or none is stored yet); the current
   * version is then stored and the language bucket dropped.
   */
  public synchronized boolean checkVersionChange() {
    SharedPreferences preferences = getPreferences();
    if (preferences == null) {
      return false;
    }
    String current = getAppVersion();
    if (TextUtils.equals(current, preferences.getString(KEY_APP_VERSION, null))) {
      return false;
    }
    preferences.edit().putString(KEY_APP_VERSION, current).remove(KEY_LANGUAGE_BUCKET).apply();
    return true;
  }

  public void cacheLanguageBucket(String languageBucket) {
    SharedPreferences preferences = getPreferences();
    if (preferences != null) {
      preferences.edit().putString(KEY_LANGUAGE_BUCKET, languageBucket).apply();
    }
  }

  public String getLanguageBucket() {
    SharedPreferences preferences = getPreferences();
    return preferences == null ? null : preferences.getString(KEY_LANGUAGE_BUCKET, null);
  }

  /**
   * versionName and versionCode, e.g. "1.2.0_12".
   */
  public String getAppVersion() {
    Context context = MicroContext.getApplication();
    if (context == null) {
      return "";
    }
    try {
      PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      return info.versionName + "_" + info.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      return "";
    }
  }

  private SharedPreferences getPreferences() {
    Context context = MicroContext.getApplication();
    return context == null ? null : context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
  }
}
