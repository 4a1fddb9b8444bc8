package com.tuya.smart.dynamic.resource.configuration;

/**
 * Which string entries hold settings (ids, keys, secrets, versions, colors) rather than wording.
 */
public class ConfigCenterHelper {
  private static final String[] CONFIG_SUFFIXES = {"_id", "_key", "_secret", "_version", "_color"};

  /**
   * True for a settings entry: it keeps its value even when entry names are shown instead of
   * texts, since the app reads it as a value.
   */
  public static boolean ignoreKeyEntryName(String name) {
    if (name == null) {
      return false;
    }
    for (String suffix : CONFIG_SUFFIXES) {
      if (name.endsWith(suffix)) {
        return true;
      }
    }
    return false;
  }
}
