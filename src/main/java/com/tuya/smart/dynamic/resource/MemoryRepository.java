/*
 * Holds strings in memory as zone to (name to value) maps, with LinkedHashMap keeping insertion
 * order. Setters merge into an existing zone. getString returns null when nothing matches, and
 * getStrings returns a fresh copy so callers cannot alter stored maps through it.
 */
package com.tuya.smart.dynamic.resource;

import java.util.LinkedHashMap;
import java.util.Map;

class MemoryRepository implements StringRepository {
  private Map<String, Map<String, String>> strings;

  MemoryRepository() {
    this.strings = new LinkedHashMap<>();
  }

  @Override
  public void setStrings(String zone, Map<String, String> strings) {
    if (!this.strings.containsKey(zone)) {
      // The caller's map object is stored itself for a new zone, so later merges into this zone
      // write into that same map.
      this.strings.put(zone, strings);
    } else {
      // Existing names in the zone are overwritten and names not in the argument are kept.
      for (Map.Entry<String, String> stringEntry : strings.entrySet()) {
        this.strings.get(zone).put(stringEntry.getKey(), stringEntry.getValue());
      }
    }
  }

  @Override
  public void setString(String zone, String name, String string) {
    if (!strings.containsKey(zone)) {
      LinkedHashMap<String, String> values = new LinkedHashMap<>(4);
      values.put(name, string);
      strings.put(zone, values);
    } else {
      strings.get(zone).put(name, string);
    }
  }

  @Override
  public String getString(String zone, String name) {
    if (strings == null) {
      strings = new LinkedHashMap<>();
      return null;
    }
    // Returns null for a missing zone, an empty zone or a missing name. A name stored with a null
    // value also yields null.
    if (!strings.containsKey(zone)
        || strings.get(zone) == null
        || strings.get(zone).isEmpty()
        || !strings.get(zone).containsKey(name)) {
      return null;
    }
    return strings.get(zone).get(name);
  }

  @Override
  public Map<String, String> getStrings(String zone) {
    if (strings == null) {
      strings = new LinkedHashMap<>();
      return new LinkedHashMap<>();
    }
    if (!strings.containsKey(zone)) {
      return new LinkedHashMap<>();
    }
    // A copy, so changing the returned map never changes the stored zone.
    return new LinkedHashMap<>(strings.get(zone));
  }

  @Override
  public void clearString() {
    strings.clear();
  }

}
