/*
 * Works out the language, country and Locale that dynamic strings are looked up under, and gives
 * debug-mode string overrides. When DynamicResource.mDebugModeManager reports debug mode, its app
 * locale takes precedence. For language and country this applies only while entry names are not
 * being shown. Otherwise the application's configuration or the system configuration decides.
 * Without an application context, the default JVM locale is used.
 */
package com.tuya.smart.dynamic.resource;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.dynamic.resource.configuration.ConfigCenterHelper;

import java.util.Locale;

public class ResourceUtil {
  public static final String DEFAULT_EN = "en";

  public static String getCurrentLanguage() {
    Context context = MicroContext.getApplication();
    if (context == null) {
      return Locale.getDefault().getLanguage();
    }

    String language = Locale.getDefault().getLanguage();
    // If the debug manager returns a null locale, the result stays at the JVM default language,
    // not the configuration's.
    if (DynamicResource.mDebugModeManager != null
        && DynamicResource.mDebugModeManager.isDebugMode()
        && !DynamicResource.mDebugModeManager.showStringEntryName()) {
      Locale locale = DynamicResource.mDebugModeManager.getAppLocale(context);
      if (locale != null) {
        return locale.getLanguage();
      }
    } else {
      // From API 24 the configuration holds a locale list and the first entry is used. Older
      // levels only have the single locale field.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        language = context.getResources().getConfiguration().getLocales().get(0).getLanguage();
      } else {
        language = context.getResources().getConfiguration().locale.getLanguage();
      }
    }
    return language;
  }

  public static String getCurrentZone() {
    Context context = MicroContext.getApplication();
    if (context == null) {
      return Locale.getDefault().getCountry();
    }
    String country = "";
    Locale current;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      current = context.getResources().getConfiguration().getLocales().get(0);
    } else {
      current = context.getResources().getConfiguration().locale;
    }
    // The configuration's country is taken first so it remains the answer whenever the debug
    // override does not apply or gives no locale.
    country = current.getCountry();

    if (DynamicResource.mDebugModeManager != null
        && DynamicResource.mDebugModeManager.isDebugMode()
        && !DynamicResource.mDebugModeManager.showStringEntryName()) {
      Locale locale = DynamicResource.mDebugModeManager.getAppLocale(MicroContext.getApplication());
      if (locale != null) {
        // For example, a debug locale "zh" with no country yields "CN", while "zh_TW" keeps "TW".
        country = locale.getCountry();
        // Debug locales for Chinese may carry no country; default to CN.
        if (TextUtils.isEmpty(country) && "zh".equals(locale.getLanguage())) {
          country = "CN";
        }
      }
    }

    return country;
  }

  /**
   * In debug mode with entry names shown, this returns the name itself, except for names starting
   * with "ty_debug_language" and names ConfigCenterHelper.ignoreKeyEntryName accepts. Otherwise it
   * returns the debug manager's string when non-empty. It returns null when no debug value
   * applies.
   */
  static String getDebugString(String zone, String name) {
    if (DynamicResource.mDebugModeManager != null && DynamicResource.mDebugModeManager.isDebugMode()) {
      if (DynamicResource.mDebugModeManager.showStringEntryName()
          && !name.startsWith("ty_debug_language")
          && !ConfigCenterHelper.ignoreKeyEntryName(name)) {
        return name;
      }
      String string = DynamicResource.mDebugModeManager.getString(zone, name);
      if (!TextUtils.isEmpty(string)) {
        return string;
      }
    }
    return null;
  }

  public static Locale getCurrentLocale() {
    Context context = DynamicResource.getBaseOriginContext();
    // Reads the system-wide configuration from Resources.getSystem(), not the app context's
    // configuration.
    Configuration configuration = Resources.getSystem().getConfiguration();
    if (context == null) {
      return configuration.locale;
    } else if (DynamicResource.mDebugModeManager != null && DynamicResource.mDebugModeManager.isDebugMode()) {
      // Unlike the two methods above, this ignores showStringEntryName, and it may return null if
      // the debug manager has no app locale.
      return DynamicResource.mDebugModeManager.getAppLocale(context);
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      return configuration.getLocales().get(0);
    } else {
      return configuration.locale;
    }
  }
}
