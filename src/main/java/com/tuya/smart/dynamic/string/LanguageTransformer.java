package com.tuya.smart.dynamic.string;

import android.text.TextUtils;

import com.tuya.smart.dynamic.resource.ResourceUtil;

/**
 * The app's current language in the form the string patches are kept under: ISO 639 codes as
 * used today ("he", "id", "yi" rather than Java's old "iw", "in", "ji"), and Chinese with its
 * country ("zh_CN", "zh_TW").
 */
public class LanguageTransformer {

  public static String getTransformLanguage() {
    String language = ResourceUtil.getCurrentLanguage();
    if (TextUtils.isEmpty(language)) {
      return ResourceUtil.DEFAULT_EN;
    }
    switch (language) {
      case "iw":
        return "he";
      case "in":
        return "id";
      case "ji":
        return "yi";
      case "zh":
        String zone = ResourceUtil.getCurrentZone();
        return TextUtils.isEmpty(zone) ? language : language + "_" + zone;
      default:
        return language;
    }
  }
}
