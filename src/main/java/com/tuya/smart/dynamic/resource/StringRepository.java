package com.tuya.smart.dynamic.resource;

import java.util.Map;

/**
 * Patched strings by zone (the language they are for) and entry name.
 */
public interface StringRepository {
  void setStrings(String zone, Map<String, String> strings);

  void setString(String zone, String name, String string);

  String getString(String zone, String name);

  Map<String, String> getStrings(String zone);

  void clearString();
}
